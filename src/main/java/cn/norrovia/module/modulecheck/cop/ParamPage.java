/*
 * Shows one of four parameter JSON objects from ConfigSource (default, remote, override or
 * effective) as one "name:value" line per member, filtered by a case-insensitive substring match
 * between the keyword field and each member name. createView builds the panel once and wires its
 * listeners. Each mode button recolors the buttons, stores the mode and calls loadParams, and
 * every keyword edit re-runs loadParams with the current mode. loadParams picks the source and
 * showParams renders it, reading both keywordInput and paramText, so both views must exist before
 * the first loadParams call.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.ConfigSource;
import cn.norrovia.module.modulecheck.ViewFactory;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Iterator;

/**
 * 参数查看面板
 */
public class ParamPage extends BaseCopPanel {
    /**
     * Cached panel; createView returns it on later calls, so views and listeners are built only
     * once.
     */
    private View rootView;
    private Button defaultButton;
    private Button remoteButton;
    private Button overrideButton;
    private Button effectiveButton;
    private TextView paramText;
    private EditText keywordInput;
    // 默认使用显示生效的cop参数
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_REMOTE = 2;
    private static final int MODE_OVERRIDE = 3;
    private static final int MODE_EFFECTIVE = 4;
    /**
     * Starts as MODE_EFFECTIVE, matching the button labelled as the default and the initial
     * highlight set in createView.
     */
    private int mode = MODE_EFFECTIVE;

    @Override
    public View createView(Activity activity) {
        // Reuse the cached panel instead of building a second one with duplicate listeners.
        if (rootView != null)
            return rootView;
        // 主布局，所有视图都加在这里
        LinearLayout mainView = ViewFactory.createRootLayout(activity);

        LinearLayout keywordRow = ViewFactory.createRow(activity);
        keywordInput = ViewFactory.createEditText(activity, "参数关键词", 1, true);
        Button closeButton = ViewFactory.createButton(activity, "关闭");
        keywordRow.addView(keywordInput);
        keywordRow.addView(closeButton);

        LinearLayout modeRow = ViewFactory.createRow(activity);
        defaultButton = ViewFactory.createButton(activity, "默认cop");
        remoteButton = ViewFactory.createButton(activity, "远程cop");
        overrideButton = ViewFactory.createButton(activity, "覆盖cop");
        effectiveButton = ViewFactory.createButton(activity, "生效cop(默)");
        // Only the first argument is drawn red; the effective button is highlighted to match the
        // initial mode.
        updateButtonColors(effectiveButton, defaultButton, remoteButton, overrideButton);
        modeRow.addView(defaultButton);
        modeRow.addView(remoteButton);
        modeRow.addView(overrideButton);
        modeRow.addView(effectiveButton);

        paramText = ViewFactory.createTextView(activity, "这里显示参数配置信息", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Runs after keywordInput and paramText exist; the keyword is still empty here, so every
        // member is shown.
        loadParams(mode);

        mainView.addView(keywordRow);
        mainView.addView(modeRow);
        mainView.addView(paramText);

        // 添加事件监听器
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-fetches the current source from ConfigSource and rebuilds the whole
                // text.
                loadParams(mode);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rootView is assigned at the end of createView, before any click can reach this
                // listener.
                closeView(rootView);
            }
        });
        defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first argument matters, since it is the one colored red; the other
                // three only need to cover the remaining buttons.
                updateButtonColors(defaultButton, remoteButton, effectiveButton, overrideButton);
                mode = MODE_DEFAULT;
                loadParams(mode);
            }
        });
        remoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonColors(remoteButton, defaultButton, effectiveButton, overrideButton);
                mode = MODE_REMOTE;
                loadParams(mode);
            }
        });
        overrideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonColors(overrideButton, remoteButton, defaultButton, effectiveButton);
                mode = MODE_OVERRIDE;
                loadParams(mode);
            }
        });
        effectiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonColors(effectiveButton, defaultButton, remoteButton, overrideButton);
                mode = MODE_EFFECTIVE;
                loadParams(mode);
            }
        });
        // Cache the panel so later createView calls return it.
        rootView = mainView;
        return mainView;
    }

    private void appendMember(StringBuilder builder, JsonObject.Member member) {
        JsonValue v = member.getValue();
        // Strings are printed without JSON quotes, other values as JSON text; name "a" with string
        // "x" gives "a:x", with number 3 gives "a:3".
        String valueStr = v.isString() ? v.asString() : v.toString();
        builder.append(String.format("%s:%s\n", member.getName(), valueStr));
    }

    private void updateButtonColors(Button selectedButton, Button otherButton1, Button otherButton2, Button otherButton3) {
        Button[] buttons = new Button[]{selectedButton, otherButton1, otherButton2, otherButton3};
        for (int i = 0; i < buttons.length; i++) {
            // Index 0 is the selected button and is drawn red; the other three are drawn black.
            int color = i == 0 ? Color.RED : Color.BLACK;
            buttons[i].setTextColor(color);
        }
    }

    private void loadParams(int mode) {
        JsonObject params;
        switch (mode) {
            case MODE_DEFAULT:
                params = ConfigSource.getDefaultCop();
                break;
            case MODE_REMOTE:
                params = ConfigSource.getRemoteCop();
                break;
            case MODE_OVERRIDE:
                params = ConfigSource.getCoverCop();
                break;
            case MODE_EFFECTIVE:
                params = ConfigSource.getEffectiveCop();
                break;
            // Unknown modes return without touching paramText, so the previous text stays.
            default:
                return;
        }
        showParams(params);
    }

    private void showParams(JsonObject params) {
        String str = "";

        // A null source clears the text to an empty string.
        if (params != null) {
            // Both keyword and member name are lowercased, so keyword "Time" matches member
            // "timeout".
            String keyword = keywordInput.getText().toString().toLowerCase();
            Iterator<JsonObject.Member> iterator = params.iterator();
            StringBuilder builder = new StringBuilder();

            // An empty keyword shows every member in the object's iteration order.
            if (keyword == null || keyword.isEmpty()) {
                while (iterator.hasNext()) {
                    JsonObject.Member member = iterator.next();
                    appendMember(builder, member);
                }
            } else {
                while (iterator.hasNext()) {
                    JsonObject.Member member = iterator.next();
                    String name = member.getName().toLowerCase();
                    if (name.contains(keyword)) {
                        appendMember(builder, member);
                    }
                }
            }
            // Puts a line break after every comma, so nested arrays and objects wrap; commas
            // inside string values are split the same way.
            str = builder.toString().replace(",", ",\n");
        }
        paramText.setText(str);
    }
}
