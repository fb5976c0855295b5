/*
 * Exits the game whenever the exit button of the initialization-failure retry dialog is clicked;
 * the stored init failure listener plays no part in the click.
 */
package cn.norrovia.module.sdk;

import android.content.DialogInterface;

import cn.norrovia.base.NorroViaManager;

class ExitClickListener implements DialogInterface.OnClickListener {
    final InitFailureListener initFailureListener;

    ExitClickListener(InitFailureListener initFailureListener) {
        this.initFailureListener = initFailureListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        NorroViaManager.exitGame();
    }
}
