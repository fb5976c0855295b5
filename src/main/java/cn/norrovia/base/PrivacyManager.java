package cn.norrovia.base;

import android.content.Context;

import cn.norrovia.utils.PrefsHelper;

/**
 * The player's privacy consent: the flag the game's privacy dialog keeps in the preferences named
 * "ul_privacy_policy_sp".
 */
public class PrivacyManager {
    public static final String SP_NAME = "ul_privacy_policy_sp";
    public static final String KEY_AGREED = "agreed";
    /**
     * One shared instance. It keeps no state and reads the preferences on every call.
     */
    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public boolean isPrivacyAgreed(Context context) {
        // False when nothing has been stored, and false until true is stored under "agreed".
        return PrefsHelper.getInstance().getBoolean(context, SP_NAME, KEY_AGREED, false);
    }
}
