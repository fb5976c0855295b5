package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.norrovia.utils.PrefsHelper;

/**
 * The test statistics switch: switched on, it stores the switch and the panel's three fields;
 * switched off, it stores the switch off.
 */
public class TestAccountSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final TestAccountView panel;
    private final Activity activity;

    /**
     * switchView is not kept; only the panel and the activity are.
     */
    public TestAccountSwitchListener(TestAccountView panel, Activity activity, Switch switchView) {
        this.panel = panel;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // The switch state is written on every change, but the fields only when it turns on.
        // Turning it off leaves the last stored fields in place.
        prefs.putBoolean(activity, "ul_mc_config", "isTestAccountOpen", isChecked);
        if (isChecked) {
            // Reads the panel's fields at this moment; later edits are stored only when the switch
            // is turned on again.
            prefs.putString(activity, "ul_mc_config", "testAccountAddr", panel.testAccountAddr);
            prefs.putString(activity, "ul_mc_config", "testAccountId", panel.testAccountId);
            prefs.putString(activity, "ul_mc_config", "testUserId", panel.testUserId);
        }
    }
}
