/*
 * Wires the Huawei ad SDK into the module system. onInitModule registers the event-bus show
 * listeners, creates a fresh shared AdvDataManager, turns on SDK logging, reports that step, and
 * then puts every registered Huawei ad object into test mode. Each show listener builds a key from
 * this class's simple name, the show tag and the request's "param" value. It looks up the ad
 * object under that key and forwards the request to it, or shows a toast when no object matches.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.Logger;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.AdvDataManager;
import cn.norrovia.base.adv.AdvReporter;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.ULTool;

import app.event.DefaultEventBus;
import app.event.EventData;

import com.eclipsesource.json.JsonObject;
import com.huawei.openalliance.ad.inter.HiAd;

import java.util.ArrayList;

public class ULAdvHuawei extends ULAdvBase {

    private static final String TAG = "ULAdvHuawei";
    public static final String HUAWEI_ADV_NAME = "ULHuaweiAdv";
    public static final String HUAWEI_NATIVE_ADV_NAME = "ULHuaweiNativeAdv";

    /**
     * Example: formatResultCode(-1) returns "code=-1".
     */
    public static String formatResultCode(int code) {
        return String.format("code=%d", code);
    }

    /**
     * This field is static, so every instance shares the one manager, and a later onInitModule
     * replaces it.
     */
    private static AdvDataManager advManager;

    private void initManager() {
        advManager = new AdvDataManager();
    }

    public static AdvDataManager getManager() {
        return advManager;
    }

    @Override
    public String getInfo(String moduleClassName) {
        return null;
    }

    @Override
    public void onInitModule() {
        Logger.info(TAG, "onInitModule!");

        registerEvents();

        initManager();

        HiAd.getInstance(NorroVia.getApplication()).initLog(true, 4);
        AdvReporter.getInstance().report(
                AdvReporter.getInstance().buildEvent(TAG, "onInitModule", "initLog")
        );

        setModuleTestMode(true);
    }

    @Override
    public void registerEvents() {
        // Each tag produces one event name, for example "Banner" gives "eventShowHuaweiBannerAdv",
        // so seven listeners are added per call.
        String[] advShowTagList = new String[]{
                "Inter",
                "Video",
                "Banner",
                "InterVideo",
                "NativeInter",
                "NativeBanner",
                "NativeEmbed"
        };
        for (final String advShowTag :
                advShowTagList) {
            DefaultEventBus.getInstance().addListener("eventShowHuawei" + advShowTag + "Adv", -1, new EventData.EventCallback() {
                @Override
                public void onEvent(EventData eventData) {
                    eventData.abort();

                    // The event payload must be a JsonObject; any other payload type throws
                    // ClassCastException here.
                    JsonObject jsonObject = (JsonObject) eventData.data;

                    String id = JsonUtil.getString(jsonObject, "param", "");

                    // Example: tag "Banner" and param "123" give "ULAdvHuaweiBanner_123", the same
                    // key ULAdvHuaweiBanner passes to its superconstructor for id "123". A missing
                    // param gives an empty id and the key "ULAdvHuaweiBanner_".
                    String key = ULAdvHuawei.class.getSimpleName() + advShowTag + "_" + id;

                    cn.norrovia.base.adv.AdvObject advObject = cn.norrovia.base.adv.AdvHelper.getAdvObject(key);

                    if (null == advObject) {
                        ULTool.showToast(NorroViaManager.getActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                        return;
                    }
                    advObject.showAdv(jsonObject);
                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getExtraInfo(String key) {
        return null;
    }

    @Override
    public JsonObject processRequest(JsonObject jsonObject) {
        return null;
    }

    @Override
    public void setModuleTestMode(boolean isTest) {
        // The list is stored under "ULAdvHuawei", the name ULAdvHuaweiBanner.getModuleName
        // returns; null means no objects are registered yet, so there is nothing to switch.
        ArrayList<ULAdvObjectBase> advObjects = cn.norrovia.base.adv.AdvHelper.advObjectMap.get(ULAdvHuawei.class.getSimpleName());
        if (null == advObjects) {
            return;
        }

        for (ULAdvObjectBase advObjectBase :
                advObjects) {
            // For a banner, setTestMode(true) also runs initAdv, which builds its views if they
            // are not built already.
            advObjectBase.setTestMode(isTest);
        }
    }

}
