package cn.norrovia.module.sdk;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Pay results from HuaweiSdkHelper to the module.
 */
public interface PayCallback {
    void onChannelPayInfo(JsonValue value);

    void onChannelSubscription(JsonValue value);

    JsonObject findPayInfo(String msg);

    void onPayCancel(JsonObject payInfo, boolean stopDispatch);

    void onPayFailed(JsonObject payInfo, boolean stopDispatch);

    /**
     * There are two success forms: one with pay info and a message, one with only a pay result.
     */
    void onPaySuccessWithMessage(JsonObject payInfo, String msg, boolean stopDispatch);

    void onPaySuccess(JsonObject payResult, boolean stopDispatch);
}
