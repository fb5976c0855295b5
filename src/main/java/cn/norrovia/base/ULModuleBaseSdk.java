package cn.norrovia.base;

import android.app.Activity;
import android.content.DialogInterface;

import app.event.DefaultEventBus;
import app.event.EventData;

import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Base of a channel module that signs in and takes payments. Pay results go to the game as
 * "/c/payResult" {payId, userData, code, msg} (code 1 success, 0 failed, -1 cancelled), unless the
 * request asked to stop dispatch.
 */
public abstract class ULModuleBaseSdk extends ModuleBase {
    /**
     * The module entry's "payConfig" object, if it has one.
     */
    public JsonObject payConfig;

    public enum PayResult {
        /**
         * Each constant's name is also the default msg sent to the game, so renaming one changes
         * what the game receives.
         */
        payCancel(-1), payFailed(0), paySuccess(1);

        final int code;

        PayResult(int code) {
            this.code = code;
        }
    }

    public enum PayState {
        success, failed
    }

    public enum ExitType {
        exitConfirm
    }

    public static class ChannelInfo {
    }

    public abstract String getPayInfoConfigKey();

    public abstract void onOpenPay(JsonValue jsonParam);

    public abstract void onPayResult(PayResult event);

    public abstract void onExit(ExitType exitType);

    public abstract ChannelInfo getChannelInfo();

    public abstract void onGetChannelPayInfo(JsonValue jsonParam);

    public abstract void onCheckChannelSubscription(JsonValue jsonParam);

    /**
     * The configured pay ids: the object under getPayInfoConfigKey() in the effective config.
     */
    public JsonObject getPayInfoConfig() {
        // Null when the key is absent or does not hold an object.
        return JsonUtil.getObject(ULConfig.getConfig(), getPayInfoConfigKey(), null);
    }

    public void notifyPayResult(PayResult result, JsonObject payInfo, boolean stopDispatch) {
        notifyPayResultWithMessage(result, payInfo, result.name(), stopDispatch);
    }

    public void notifyPayResultWithMessage(PayResult result, JsonObject payInfo, String msg, boolean stopDispatch) {
        // The module hears the result even when stopDispatch keeps it from the game.
        onPayResult(result);
        if (stopDispatch) {
            return;
        }
        JsonObject data = new JsonObject();
        // A missing payId or userData is sent as an empty string.
        data.set("payId", JsonUtil.getString(payInfo, "payId", ""));
        data.set("userData", JsonUtil.getString(payInfo, "userData", ""));
        data.set("code", result.code);
        data.set("msg", msg);
        NorroViaManager.JsonRpcCall("/c/payResult", data);
    }

    /**
     * The pay info a message carries, or null.
     */
    public static JsonObject findPayInfo(String msg) {
        // Null unless the text parses to a JSON object.
        return JsonUtil.asObject(JsonUtil.parseObject(msg), null);
    }

    public static boolean isRealNameCheckEnabled() {
        // On unless the value is configured to something other than 1. A missing value counts as
        // 1.
        return ULTool.getConfigInt("i_sdk_common_real_name_check", 1) == 1;
    }

    /**
     * Tells the identity check that the channel checks the real name.
     */
    public static void startRealNameCheck() {
        // Posts with no data.
        DefaultEventBus.getInstance().postEvent(EventData.EVENT_INIT_IDENTITY_CHECK_BY_THIRD, null);
    }

    public static boolean isLoginRetryEnabled() {
        // On unless the value is configured to something other than 1. A missing value counts as
        // 1.
        return ULTool.getConfigInt("i_sdk_common_login_retry", 1) == 1;
    }

    public static void showLoginRetryDialog(Activity activity, DialogInterface.OnClickListener retry, DialogInterface.OnClickListener exit) {
        ULTool.showChoiceDialog(activity, "提示", "登录失败，是否重试？", "退出", "重试", exit, retry);
    }

    public static boolean isAutoLoginAllowed(Activity activity) {
        // Only checks that the activity is not finishing.
        return !activity.isFinishing();
    }

    public void handleExit(ExitType exitType, JsonObject data) {
        // The module's own exit handling runs before the activity is finished.
        onExit(exitType);
        NorroViaManager.exitGame();
    }
}
