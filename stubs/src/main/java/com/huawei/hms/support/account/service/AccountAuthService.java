// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public Task<AuthAccount> silentSignIn() {
        return AccountAuthManager.parseAuthResultFromIntent(null);
    }

    /**
     * The stand-in sign-in screen.
     */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }

    public Task<Void> signOut() {
        AccountAuthManager.setAccount(null);
        return new Task<>(null, null);
    }
}
