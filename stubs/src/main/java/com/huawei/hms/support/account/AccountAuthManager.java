// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * The stand-in device has one signed-in account until a test takes it away.
 */
public class AccountAuthManager {
    private static AuthAccount account = new AuthAccount("union-0001", "Player", "file:///avatar.png");

    /**
     * The test's call: the account signed in on the device; null takes it away.
     */
    public static void setAccount(AuthAccount signedIn) {
        account = signedIn;
    }

    public static AuthAccount getAccount() {
        return account;
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    /**
     * The sign-in screen's answer: the device's account, or cancelled (2012) when it has none.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<>(account, account == null ? new ApiException(new Status(2012, null)) : null);
    }
}
