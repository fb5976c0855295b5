// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * The player is the signed-in account's, unless a test makes the request fail.
 */
public class PlayersClient {
    private static int errorCode;

    /**
     * The test's call: player requests fail with this status code; 0 lets them succeed.
     */
    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public Task<Player> getGamePlayer() {
        if (errorCode != 0) {
            return new Task<>(null, new ApiException(new Status(errorCode, null)));
        }
        AuthAccount account = AccountAuthManager.getAccount();
        return new Task<>(new Player(account.getUnionId(), account.getDisplayName()), null);
    }
}
