/*
 * Retries game SDK initialization when the retry button of the init-failure choice dialog is
 * clicked, using the helper and activity held by the init failure listener.
 */
package cn.norrovia.module.sdk;

import android.content.DialogInterface;

class InitRetryClickListener implements DialogInterface.OnClickListener {
    final InitFailureListener initFailureListener;

    InitRetryClickListener(InitFailureListener initFailureListener) {
        this.initFailureListener = initFailureListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.initFailureListener.helper.initGameSdk(this.initFailureListener.activity);
    }
}
