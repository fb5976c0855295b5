/*
 * Retries game SDK initialization when the confirm button of the network-error alert is clicked,
 * using the helper and activity held by the init failure listener.
 */
package cn.norrovia.module.sdk;

import android.content.DialogInterface;

class NetworkRetryListener implements DialogInterface.OnClickListener {
    final InitFailureListener initFailureListener;

    NetworkRetryListener(InitFailureListener initFailureListener) {
        this.initFailureListener = initFailureListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.initFailureListener.helper.initGameSdk(this.initFailureListener.activity);
    }
}
