/*
 * Builds a scrollable COP debug panel with four sections: saved COP debug settings (operator,
 * city, template id and an on/off switch), buttons that open the override and parameter
 * sub-panels, a request to set or clear a server cover COP, and a pay debug form. All settings go
 * to the "ul_mc_config" preferences. createView builds the view tree once and caches it in
 * rootView; later calls only update the pay-debug row's visibility from the whitelist flag. The
 * spinner and text-field listeners fill providerId, cityId and templateId, and the debug switch
 * writes all three together when it is turned on.
 */
package cn.norrovia.module.modulecheck.cop;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.base.ConfigSource;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.module.modulecheck.MCULDefaultLayout;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.utils.DialogHelper;
import cn.norrovia.utils.HttpUtils;
import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.PrefsHelper;
import cn.norrovia.utils.ResourceHelper;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Cop调试面板
 */
public class CopDebugPanel extends BaseCopPanel {

    /**
     * Numeric prefix of the chosen operator entry, such as 2 for "2_联通". Set only by the provider
     * spinner callback.
     */
    private int providerId;
    /**
     * Numeric prefix of the chosen "ul_city_id" entry. Set only by the city spinner callback, so
     * it stays 0 until a city selection has been reported, and the debug switch refuses to turn on
     * while it is 0.
     */
    private int cityId;
    /**
     * Starts as the saved template id, or the configured default when the saved one is empty. Each
     * edit in the template field then replaces it with the trimmed text.
     */
    private String templateId;
    private String defaultTemplateId;

    /**
     * Cached result of buildDebugLayout, so a repeat call returns the same view instead of
     * building a new one.
     */
    private View debugView;
    /**
     * Cached panel root. createView returns it on reuse, and the close button passes it to
     * closeView.
     */
    private View rootView;
    /**
     * Kept as a field because createView must toggle this row's visibility when it returns the
     * cached rootView.
     */
    private LinearLayout payDebugView;

    /**
     * Created lazily on the first click and reused afterwards; each click still calls createView
     * and adds the result to the MCULManager container.
     */
    private CopOverridePanel coverPanel;
    private ParamPage paramPanel;

    /**
     * Builds one row with two buttons that open the override and parameter sub-panels, followed by
     * a divider. Both sub-panels are built with the manager's current activity, not the activity
     * passed in here.
     */
    private View buildTestLayout(Activity activity) {
        LinearLayout root = ViewFactory.createRow(activity);

        Button testCopBtn = ViewFactory.createButton(activity, "测试cop");
        testCopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == coverPanel) {
                    coverPanel = new CopOverridePanel();
                }
                View testCopLayout = coverPanel.createView(NorroViaManager.getActivity());
                MCULManager.getContainer().addView(testCopLayout);
            }
        });

        Button copParamBtn = ViewFactory.createButton(activity, "cop参数配置");
        copParamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == paramPanel) {
                    paramPanel = new ParamPage();
                }
                View copParamLayout = paramPanel.createView(NorroViaManager.getActivity());
                MCULManager.getContainer().addView(copParamLayout);
            }
        });

        root.addView(testCopBtn);
        root.addView(copParamBtn);
        root.addView(ViewFactory.createDivider(activity));
        return root;
    }

    /**
     * Builds the cover row. One button asks the server for a cover COP and stores it; the other
     * clears the stored one. Both buttons do nothing but show a toast until the whitelist check
     * has passed.
     */
    private View buildCoverLayout(Activity activity) {
        LinearLayout root = ViewFactory.createRow(activity);

        Button coverBtn = ViewFactory.createButton(activity, "cop覆盖");
        coverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MCULDefaultLayout.isWhiteListPassed) {
                    ULTool.showToast(activity, "请先验证并通过白名单校验");
                    return;
                }
                ULTool.showToast(activity, "开始请求服务器覆盖COP，请稍后");
                // The GET request carries only the game id from ULConfig as its query parameter.
                final String gameId = ULConfig.getGameId();
                Map<String, String> params = new HashMap<String, String>();
                params.put("gameId", gameId);
                HttpUtils.execute(new HttpUtils.HttpRequest(
                        "https://common.sdkvendor.example/sdkserver/getCoverCop",
                        null,
                        params,
                        HttpUtils.HttpMethod.GET), new HttpUtils.HttpCallback.JsonCallback() {

                    @Override
                    public void onResult(JsonValue jsonValue) {
                        JsonObject jsonObject = jsonValue.asObject();
                        // A missing "code" reads as -1, so the response is treated as a failure,
                        // and the whole raw JSON is shown in the dialog.
                        int code = JsonUtil.getInt(jsonObject, "code", -1);
                        if (code == 0) {
                            JsonObject data = JsonUtil.getObject(jsonObject, "data", null);
                            // A null or empty "data" object is treated as nothing to apply, and
                            // any cover already stored is left unchanged.
                            if (data == null || data.size() == 0) {
                                ULTool.showToast(activity, "覆盖内容为空，功能不启用");
                                return;
                            }
                            // The data is wrapped in a new JsonObject before ConfigSource stores
                            // it; as the toast says, it is only applied on the next launch.
                            ConfigSource.setCoverCop(new JsonObject(data));
                            ULTool.showToast(activity, "覆盖COP设置成功，将在下次启动游戏时生效");
                        } else {
                            // 失败情况下
                            DialogHelper.getInstance().showSimpleDialog(activity,
                                    "服务器覆盖COP请求失败:"
                                            + jsonValue.toString(),
                                    "OK", null) ;
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Transport or parse errors reach this callback instead of onResult, and
                        // only the error message is shown.
                        DialogHelper.getInstance().showSimpleDialog(activity,
                                "服务器覆盖COP请求失败:"
                                        + msg,
                                "OK", null) ;
                    }
                }) ;

            }
        });
        Button cancelCoverBtn = ViewFactory.createButton(activity, "取消cop覆盖");
        cancelCoverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MCULDefaultLayout.isWhiteListPassed) {
                    ULTool.showToast(activity, "请先验证并通过白名单校验");
                    return;
                }
                // A null cover means none is active, so clearing is skipped; otherwise setting
                // null turns the cover off for the next launch.
                if (ConfigSource.getCoverCop() == null) {
                    ULTool.showToast(activity, "覆盖内容为空，功能不启用");
                } else {
                    ConfigSource.setCoverCop(null);
                    ULTool.showToast(activity, "覆盖COP已关闭，将在下次启动游戏时生效");
                }
            }
        });
        root.addView(coverBtn);
        root.addView(cancelCoverBtn);
        root.addView(ViewFactory.createDivider(activity));
        return root;
    }

    /**
     * Builds the pay debug row from saved preferences: isSupportDebugPrice (default true),
     * debugPayPrice in cents (default 0), isChannelPMS (default false) and debugPayCode.
     */
    private View buildPayDebugLayout(Activity activity) {
        LinearLayout root = ViewFactory.createRow(activity);
        payDebugView = root;
        // Visibility is set here when the row is first built, and createView updates it again each
        // time the cached panel is reused.
        if (MCULDefaultLayout.isWhiteListPassed) {
            payDebugView.setVisibility(View.VISIBLE);
        } else {
            payDebugView.setVisibility(View.GONE);
        }
        TextView tips = ViewFactory.createLabel(activity, "支付调试");
        boolean supportDebugPrice = PrefsHelper.getInstance().getBoolean(NorroVia.getApplication(),
                "ul_mc_config", "isSupportDebugPrice", true);
        int debugPayPrice = PrefsHelper.getInstance().getInt(NorroVia.getApplication(),
                "ul_mc_config", "debugPayPrice", 0);
        EditText etPrice = ViewFactory.createEditText(activity, "价格（分）");
        // A saved price of 0 or less leaves the field empty, so its hint shows instead of a value.
        if (debugPayPrice > 0) {
            etPrice.setText(String.valueOf(debugPayPrice));
        }
        boolean isSendChannelPMS = PrefsHelper.getInstance().getBoolean(NorroVia.getApplication(),
                "ul_mc_config", "isChannelPMS", false);
        EditText etPayCode = null;
        // The channel product id field is added only when isChannelPMS is true. It is prefilled
        // with the saved code, or "ul_test" when the saved code is empty.
        if (isSendChannelPMS) {
            String payCode = PrefsHelper.getInstance().getString(NorroVia.getApplication(),
                    "ul_mc_config", "debugPayCode", "");
            etPayCode = ViewFactory.createEditText(activity, "渠道商品id");
            etPayCode.setText(TextUtils.isEmpty(payCode) ? "ul_test" : payCode);
        }
        Button btnSave = ViewFactory.createButton(activity, "保存");
        // etPayCode is reassigned above, so a final copy is needed for the click listener to
        // capture it.
        final EditText finalEtPayCode = etPayCode;
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                int callPrice = 0;
                // Empty, non-numeric or out-of-range text leaves callPrice at 0, which takes the
                // clear path. For example, "abc" gives 0 and the clear message, while "600" gives
                // a price of 600 cents.
                try {
                    String priceStr = etPrice.getText().toString().trim();
                    callPrice = Integer.parseInt(priceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The pay code is read only when the price is positive and the field exists.
                // Otherwise an empty code is saved, so clearing the price also clears the code.
                String callPayCode = "";
                if (callPrice > 0) {
                    if (finalEtPayCode != null) {
                        callPayCode = finalEtPayCode.getText().toString();
                        if (!TextUtils.isEmpty(callPayCode)) {
                            sb.append(String.format("将设置所有计费点payCode为【%s】,如果不生效请检查是否在渠道后台配置相关计费点\n", callPayCode));
                        } else {
                            sb.append("渠道商品id未配置，将不会修改计费点payCode\n");
                        }
                    }
                    sb.append(String.format("将设置支付调试价格为【%d】分\n", callPrice));
                } else {
                    sb.append("将清空支付调试价格配置并关闭支付调试模式\n");
                }

                sb.append("\n重启生效");
                // 提示效果
                final int finalCallPrice = callPrice > 0 ? callPrice : 0;
                final String finalCallPayCode = callPayCode;
                // Preferences are written only when the confirm button is pressed, and both keys
                // are always written together; dismissing the dialog saves nothing.
                DialogHelper.getInstance().showSimpleDialog(activity,
                        sb.toString(),
                        "确定",
                        new DialogHelper.ButtonClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 记录数据
                                PrefsHelper.getInstance().putInt(NorroVia.getApplication(),
                                        "ul_mc_config", "debugPayPrice",
                                        finalCallPrice);
                                PrefsHelper.getInstance().putString(NorroVia.getApplication(),
                                        "ul_mc_config", "debugPayCode",
                                        finalCallPayCode);
                            }
                        });
            }
        });
        // When debug pricing is unsupported, the row stays visible with a changed label, but
        // saving is disabled.
        if (!supportDebugPrice) {
            tips.setText("支付调试(不支持)");
            btnSave.setEnabled(false);
        }
        payDebugView.addView(tips);
        // Children are added in a fixed order: label, optional pay code field, price field, then
        // the save button.
        if (etPayCode != null) {
            payDebugView.addView(etPayCode);
        }
        payDebugView.addView(etPrice);
        payDebugView.addView(btnSave);
        return payDebugView;
    }

    /**
     * Returns the cached view when one exists; otherwise builds the warning title, the operator
     * and city row, and the template id row with the debug switch.
     */
    private View buildDebugLayout(final Activity activity) {
        if (null != debugView) {
            return debugView;
        }
        LinearLayout ret = new LinearLayout(activity);
        ViewGroup.LayoutParams retLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ret.setOrientation(LinearLayout.VERTICAL);
        ret.setLayoutParams(retLP);

        TextView tips = new TextView(activity);
        LinearLayout.LayoutParams tipsLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsLP.setMargins(ViewFactory.dp2px(activity, 15f), ViewFactory.dp2px(activity, 20f),
                ViewFactory.dp2px(activity, 15f), 0);
        tips.setText("开启cop调试模式(慎用!)");
        tips.setTextColor(Color.RED);
        tips.setTextSize(20);
        tips.setGravity(Gravity.CENTER);
        tips.setLayoutParams(tipsLP);
        ret.addView(tips);

        //----------------------行--------------------------------
        LinearLayout rowLayout = ViewFactory.createRow(activity);
        tips = ViewFactory.createLabel(activity, "选择运营商和城市id");
        tips.setTextColor(Color.RED);
        // Maps each city id prefix of an "id_name" entry to its array index so the saved id can be
        // reselected. When ids repeat, the first index is kept; for example, two "5_…" entries at
        // indices 3 and 7 map 5 to 3.
        Map<Integer, Integer> city2Index = new HashMap<Integer, Integer>();
        // cityNames is assigned here because the city spinner callback reads it by position.
        cityNames = activity.getResources().getStringArray(ResourceHelper.getArrayId(activity, "ul_city_id"));
        for (int i = 0; i < cityNames.length; i++) {
            Integer entryCityId = Integer.valueOf(cityNames[i].split("_")[0]);
            if (!city2Index.containsKey(entryCityId)) {
                city2Index.put(entryCityId, i);
            }
        }

        Map<Integer, Integer> provider2Index = new HashMap<Integer, Integer>();
        // Operator choices are fixed in code rather than loaded from resources, and they use the
        // same "id_name" form as the city entries.
        final String[] providerNames = new String[]{"0_未知", "1_移动", "2_联通", "3_电信"};
        for (int i = 0; i < providerNames.length; i++) {
            Integer entryProviderId = Integer.valueOf(providerNames[i].split("_")[0]);
            if (!provider2Index.containsKey(entryProviderId)) {
                provider2Index.put(entryProviderId, i);
            }
        }
        // An empty saved template id falls back to the "s_sdk_default_cop_debug_template_id"
        // config value.
        templateId = PrefsHelper.getInstance().getString(activity, "ul_mc_config", "copDebugTemplateId", "");
        defaultTemplateId = ULTool.getConfigString("s_sdk_default_cop_debug_template_id", "");
        if ("".equals(templateId)) {
            templateId = defaultTemplateId;
        }

        // Saved ids default to 0 and are turned back into spinner positions through the index maps
        // below.
        int city = PrefsHelper.getInstance().getInt(activity, "ul_mc_config", "copDebugCityId", 0);
        int provider = PrefsHelper.getInstance().getInt(activity, "ul_mc_config", "copDebugProviderId", 0);
        Spinner spinnerProvider = ViewFactory.createSpinner(activity, providerNames);
        spinnerProvider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Restyles the view of the selected item. This assumes the spinner's item view is
                // a TextView.
                TextView tv = ((TextView) view);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(tvlp);
                String[] val = providerNames[position].split("_");
                providerId = Integer.valueOf(val[0]);
                // While debug mode is on, a new selection is saved immediately; while it is off,
                // the value is held only in the field until the switch is turned on.
                if (PrefsHelper.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false)) {
                    PrefsHelper.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    PrefsHelper.getInstance().putInt(activity, "ul_mc_config", "copDebugProviderId", providerId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logger.log("onNothingSelected");
            }
        });
        // A saved operator id that is not in the list falls back to the first entry.
        Integer selection = provider2Index.get(provider);
        if (selection == null) {
            spinnerProvider.setSelection(0);
        } else {
            spinnerProvider.setSelection(selection);
        }
        //城市id选择
        Spinner spinnerCity = ViewFactory.createSpinner(activity, cityNames);
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = ((TextView) view);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(tvlp);
                String[] val = cityNames[position].split("_");
                cityId = Integer.valueOf(val[0]);
                if (PrefsHelper.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false)) {
                    PrefsHelper.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    PrefsHelper.getInstance().putInt(activity, "ul_mc_config", "copDebugCityId", cityId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logger.log("onNothingSelected");
            }
        });
        // Same fallback for cities: the default saved id 0, when no entry has prefix 0, selects
        // the first entry.
        selection = city2Index.get(city);
        if (selection == null) {
            spinnerCity.setSelection(0);
        } else {
            spinnerCity.setSelection(selection);
        }


        LinearLayout rowTemplateId = ViewFactory.createRow(activity);
        TextView tipsCopTemplateId = ViewFactory.createLabel(activity, "输入cop模板id");
        tipsCopTemplateId.setTextColor(Color.RED);
        EditText etCopTemplateId = ViewFactory.createEditText(activity, "输入cop模板id");
        etCopTemplateId.setText(templateId);
        etCopTemplateId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, but the value is saved only while debug mode is on, as
                // with the spinners.
                templateId = s.toString().trim();
                // shareprefs
                if (PrefsHelper.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false)) {
                    PrefsHelper.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    PrefsHelper.getInstance().putString(activity, "ul_mc_config", "copDebugTemplateId",
                            templateId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Pair<View, Switch> switchLayoutPair = ViewFactory.createSwitchRow(activity, "cop调试开关", 1.0f);
        final Switch debugSwitch = switchLayoutPair.second;
        // The initial state is set before the listener is attached, so restoring a saved "on"
        // state does not rerun the enable checks or show the dialog.
        debugSwitch.setChecked(PrefsHelper.getInstance().getBoolean(activity, "ul_mc_config", "isCopDebugOpen", false));
        debugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Turning the switch back off calls this listener again with false, which
                    // shows the "closed" tip and resets all four preferences to their off values.
                    if (cityId == 0) {
                        ULTool.showTip(activity, "测试界面", "请选择要测试的城市id");
                        debugSwitch.setChecked(false);
                        return;
                    }
                    // 使用提示
                    DialogHelper.getInstance().showSimpleDialog(activity,
                            "你已开启cop调试模式,请谨慎使用该功能,策略将在下次启动应用时生效",
                            "知道了",
                            null);
                    // 记录数据
                    PrefsHelper.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", true);
                    // Saves the current field values, not values read back from preferences, so
                    // whatever was last selected or typed is what the next launch uses.
                    PrefsHelper.getInstance().putInt(activity, "ul_mc_config",
                            "copDebugCityId", cityId);
                    PrefsHelper.getInstance().putInt(activity, "ul_mc_config",
                            "copDebugProviderId", providerId);
                    PrefsHelper.getInstance().putString(activity, "ul_mc_config",
                            "copDebugTemplateId", templateId);
                } else {
                    // Turning the switch off writes false, 0, 0 and an empty string, so the next
                    // enable must take new values from the spinners and field.
                    ULTool.showTip(activity, "测试界面", "cop测试模式已关闭");
                    // 记录数据
                    PrefsHelper.getInstance().putBoolean(activity, "ul_mc_config", "isCopDebugOpen", false);
                    PrefsHelper.getInstance().putInt(activity, "ul_mc_config",
                            "copDebugCityId", 0);
                    PrefsHelper.getInstance().putInt(activity, "ul_mc_config",
                            "copDebugProviderId", 0);
                    PrefsHelper.getInstance().putString(activity, "ul_mc_config",
                            "copDebugTemplateId", "");
                }
            }
        });

        // The operator and city row and the template row are added to the outer layout under the
        // warning title.
        rowLayout.addView(tips);
        rowLayout.addView(spinnerProvider);
        rowLayout.addView(spinnerCity);
        rowTemplateId.addView(tipsCopTemplateId);
        rowTemplateId.addView(etCopTemplateId);
        rowTemplateId.addView(switchLayoutPair.first);
        ret.addView(rowLayout);
        ret.addView(rowTemplateId);
        debugView = ret;
        return ret;
    }

    private String[] cityNames;

    /**
     * The first call builds and caches the whole panel. Later calls return the cache after syncing
     * the pay-debug row with the current whitelist flag, which can change between openings.
     */
    @Override
    public View createView(Activity activity) {
        if (rootView != null) {
            if (MCULDefaultLayout.isWhiteListPassed) {
                payDebugView.setVisibility(View.VISIBLE);
            } else {
                payDebugView.setVisibility(View.GONE);
            }
            return rootView;
        }
        // Scroll
        ScrollView ret = ViewFactory.createScrollView(activity);
        //-------------------------------关闭----------------------------------
        LinearLayout parent = ViewFactory.createContainer(activity);

        // The close button hands the cached rootView to closeView in the base panel.
        Button btn = ViewFactory.createSizedButton(activity, "关闭", ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView(rootView);
            }
        });
        parent.addView(btn);
        //-------------------------------debug设置----------------------------------
        parent.addView(buildDebugLayout(activity));
        //-------------------------------测试-----------------------------------
        parent.addView(buildTestLayout(activity));
        //-------------------------------覆盖-----------------------------------
        parent.addView(buildCoverLayout(activity));
        //-------------------------------支付调试----------------------------------
        parent.addView(buildPayDebugLayout(activity));
        // The four sections sit inside one container, in order: debug settings, test buttons,
        // cover, pay debug. That container is the scroll view's single child.
        ret.addView(parent);
        rootView = ret;
        return ret;
    }

}
