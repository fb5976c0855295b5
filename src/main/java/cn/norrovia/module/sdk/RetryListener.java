package cn.norrovia.module.sdk;

import android.content.DialogInterface;

/**
 * The "yes" button of the player-info retry dialog: fetches the player again.
 */
class RetryListener implements DialogInterface.OnClickListener {
    final PlayerInfoFailureListener owner;

    RetryListener(PlayerInfoFailureListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Fetches again with the owner's activity and account. The button index that was passed in
        // is ignored.
        owner.huawei.fetchPlayerInfo(owner.activity, owner.account);
    }
}
