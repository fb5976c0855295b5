package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norrovia.base.ConfigSource;
import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * The "测试cop" panel: a cop key and its value, kept in the cover cop, which takes effect at the
 * next start.
 */
public class CopOverridePanel extends BaseCopPanel {
    private View rootView;

    @Override
    public View createView(final Activity activity) {
        // The view is built once and reused, so reopening the panel keeps what was typed. It stays
        // bound to the first activity passed in.
        if (rootView != null) {
            return rootView;
        }
        LinearLayout root = ViewFactory.createRootLayout(activity);
        Button closeButton = ViewFactory.createButton(activity, "关闭", ViewGroup.LayoutParams.MATCH_PARENT, 0);
        LinearLayout row = ViewFactory.createRow(activity);
        final EditText keyInput = ViewFactory.createEditText(activity, "cop键");
        final EditText valueInput = ViewFactory.createEditText(activity, "cop值");
        Button saveButton = ViewFactory.createButton(activity, "保存");
        row.addView(keyInput);
        row.addView(valueInput);
        row.addView(saveButton);
        root.addView(closeButton);
        root.addView(row);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only detaches the view; createView hands back the same one next time.
                closeView(rootView);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing cover starts empty. An existing cover keeps its other keys, and only
                // this key is overwritten.
                JsonObject cover = ConfigSource.getCoverCop();
                if (cover == null) {
                    cover = new JsonObject();
                }
                // The key is trimmed, but the value is stored exactly as typed, spaces included.
                cover.set(keyInput.getText().toString().trim(), valueInput.getText().toString());
                ConfigSource.setCoverCop(cover);
                ULTool.showToast(activity, "覆盖COP设置成功，将在下次启动游戏时生效");
            }
        });
        rootView = root;
        return root;
    }
}
