/*
 * Builds, once per panel instance, a scrollable settings panel with a toggle and three text
 * inputs: a test account address, a test account id and a test user id. Start values are read from
 * the "ul_mc_config" preferences, with ULAccountTask defaults as the fallback, and are copied into
 * the three package-private fields. Each input's text watcher keeps its field equal to the current
 * text. It writes that text back to preferences only while the switch is checked, so edits made
 * with the switch off stay in memory. The switch's own handling is left to
 * TestAccountSwitchListener, which receives this panel, the activity and the switch.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.PrefsHelper;

public class TestAccountView extends BaseCopPanel {
    private View rootView;

    @Override
    public View createView(final Activity activity) {
        // The view tree is cached, so a second call returns the same panel without re-reading
        // preferences, and the fields keep whatever was last typed.
        if (null != rootView) {
            return rootView;
        }

        boolean isOpen = PrefsHelper.getInstance().getBoolean(activity, "ul_mc_config", "isTestAccountOpen", false);
        String addr = PrefsHelper.getInstance().getString(activity, "ul_mc_config", "testAccountAddr", ULAccountTask.DEFAULT_TEST_ACCOUNT_ADDR);
        String id = PrefsHelper.getInstance().getString(activity, "ul_mc_config", "testAccountId", ULAccountTask.DEFAULT_TEST_ACCOUNT_ID);
        String userId = PrefsHelper.getInstance().getString(activity, "ul_mc_config", "testUserId", ULAccountTask.DEFAULT_TEST_USER_ID);
        // Seeding the fields here means they hold the stored or default values even if the user
        // never edits an input.
        testAccountAddr = addr;
        testAccountId = id;
        testUserId = userId;

        ScrollView scrollView = ViewFactory.createScrollView(activity);
        LinearLayout contentView = ViewFactory.createLinearLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button closeButton = ViewFactory.createButton(activity,
                "关闭", ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rootView is only assigned at the end of createView, but a click can only arrive
                // after the view has been returned and shown, so it is set by then.
                closeView(rootView);
            }
        });

        contentView.addView(closeButton);

        LinearLayout switchRow = ViewFactory.createRow(activity);

        TextView switchLabel = ViewFactory.createLabel(activity, "测试统计");
        switchLabel.setGravity(Gravity.LEFT);

        // The pair carries the wrapping view in first, which goes into the row, and the Switch
        // itself in second, which gets the state and the listener.
        Pair<View, Switch> pair = ViewFactory.createSwitchRow(activity, "测试统计开关", 1.0f);
        final Switch switchView = pair.second;
        // The stored state is applied before the listener is attached, so restoring it does not
        // invoke TestAccountSwitchListener.
        switchView.setChecked(isOpen);
        switchView.setOnCheckedChangeListener(new TestAccountSwitchListener(this, activity, switchView));

        switchRow.addView(switchLabel);
        switchRow.addView(ViewFactory.createSpace(activity));
        switchRow.addView(pair.first);

        LinearLayout addrRow = ViewFactory.createRow(activity);
        TextView addrLabel = ViewFactory.createLabel(activity, "测试统计地址");
        addrLabel.setGravity(Gravity.LEFT);

        EditText addrInput = ViewFactory.createEditText(activity, "输入测试统计地址", 3F);
        addrInput.setBackgroundColor(Color.WHITE);
        addrInput.setTextColor(Color.BLACK);
        // The text is filled in before the watcher is added, so the initial value neither triggers
        // a preference write nor passes through the watcher.
        addrInput.setText(addr);

        addrInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This sees the text before the edit; onTextChanged then overwrites the field with
                // the new text, so after each change the field matches the input.
                testAccountAddr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                testAccountAddr = s.toString();
                // The write happens on every change, so each keystroke stores the current text
                // while the switch is on. With it off, only testAccountAddr changes and the stored
                // value is left as it was.
                if (switchView.isChecked()) {
                    PrefsHelper.getInstance().putString(activity, "ul_mc_config", "testAccountAddr", testAccountAddr);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addrRow.addView(addrLabel);
        addrRow.addView(addrInput);

        LinearLayout accountIdRow = ViewFactory.createRow(activity);
        TextView accountIdLabel = ViewFactory.createLabel(activity, "测试统计id");
        accountIdLabel.setGravity(Gravity.LEFT);

        EditText accountIdInput = ViewFactory.createEditText(activity, "输入测试统计id", 3F);
        // As with the address, setText runs before the watcher is attached, so loading the stored
        // id does not write it back.
        accountIdInput.setText(id);
        accountIdInput.setBackgroundColor(Color.WHITE);
        accountIdInput.setTextColor(Color.BLACK);
        accountIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                testAccountId = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                testAccountId = s.toString();
                if (switchView.isChecked()) {
                    PrefsHelper.getInstance().putString(activity, "ul_mc_config", "testAccountId", testAccountId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        accountIdRow.addView(accountIdLabel);
        accountIdRow.addView(accountIdInput);

        LinearLayout userIdRow = ViewFactory.createRow(activity);
        TextView userIdLabel = ViewFactory.createLabel(activity, "测试用户id");
        userIdLabel.setGravity(Gravity.LEFT);

        EditText userIdInput = ViewFactory.createEditText(activity, "输入测试用户id", 3F);
        userIdInput.setText(userId);
        userIdInput.setBackgroundColor(Color.WHITE);
        userIdInput.setTextColor(Color.BLACK);
        userIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the new text is recorded; beforeTextChanged for this input does nothing,
                // and the end result is the same as for the other two inputs.
                testUserId = s.toString();
                if (switchView.isChecked()) {
                    PrefsHelper.getInstance().putString(activity, "ul_mc_config", "testUserId", testUserId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        userIdRow.addView(userIdLabel);
        userIdRow.addView(userIdInput);

        // Rows stack below the close button in this order: switch, address, account id, user id.
        contentView.addView(switchRow);


        contentView.addView(addrRow);
        contentView.addView(accountIdRow);
        contentView.addView(userIdRow);

        scrollView.addView(contentView);

        // Storing the root here is what lets the early return at the top reuse the panel.
        rootView = scrollView;
        return rootView;
    }

    /**
     * Package-private, so other classes in this package can read the current address, which is the
     * loaded value until the first edit.
     */
    String testAccountAddr;

    String testAccountId;

    String testUserId;
}
