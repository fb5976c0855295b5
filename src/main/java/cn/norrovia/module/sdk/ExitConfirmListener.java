/*
 * Button handler for the exit choice in the player-info retry dialog: pressing it asks the owner's
 * ULHuawei to handle an exitConfirm exit with no extra data.
 */
package cn.norrovia.module.sdk;

import android.content.DialogInterface;

import cn.norrovia.base.ULModuleBaseSdk;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PlayerInfoFailureListener owner;

    ExitConfirmListener(PlayerInfoFailureListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.huawei.handleExit(ULModuleBaseSdk.ExitType.exitConfirm, null);
    }
}
