/*
 * Redeems a gift code over HTTP when the host sends the "/c/useCdkey" JSON-RPC command.
 * onJsonRpcCall parses the message and passes its data to useCdkey. useCdkey first offers the
 * redemption to other modules on the event bus, then builds a GET URL from the request fields and
 * config. It sends the server's JSON reply, or an error object, back through
 * NorroViaManager.JsonRpcCall under the same command name.
 */
package cn.norrovia.module.sdk;

import android.net.Uri;

import app.event.DefaultEventBus;
import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.utils.HttpUtils;
import cn.norrovia.utils.JsonUtil;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULCdk extends ModuleBase {

    private static final String TAG = "ULCdk";
    /**
     * Endpoint used when config has no s_sdk_common_cdk_url.
     */
    private static final String CDK_URL = "https://common.sdk-service.example/cdk/usecdkv8";

    @Override
    public void onInitModule() {
        Logger.info(TAG, "init");
    }

    @Override
    public void release() {

    }

    @Override
    public JsonObject handleRequest(JsonObject request) {
        return null;
    }

    @Override
    public String getParam(String key) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String message) {
        // Commands other than "/c/useCdkey" are ignored; null is always returned because the
        // answer arrives later through NorroViaManager.JsonRpcCall.
        final JsonObject jobj = JsonObject.readFrom(message);
        final String cmd = jobj.get("cmd").asString();
        final JsonValue valueData = jobj.get("data");
        switch (cmd){
            case "/c/useCdkey":
                useCdkey(valueData);
                break;
        }
        return null;
    }

    public static void useCdkey(final JsonValue value) {
        // A true return from postEvent means another module took the redemption, so this one stops
        // before any request is sent.
        if (DefaultEventBus.getInstance().postEvent("eventUseCdkey", null)) {
            Logger.warn(TAG, "检测到有其他模块的cdk兑换,本模块兑换功能不予以使用.");
            return;
        }
        Logger.debug(TAG, "useCdkey -----> " + value.toString());

        final JsonObject jObject = value.asObject();
        // Missing fields fall back to fixed defaults instead of failing.
        final String userId = JsonUtil.getString(jObject, "userId","000");
        final String cdkStr = JsonUtil.getString(jObject, "cdkStr","000");
        final String gameVersion = JsonUtil.getString(jObject, "gameVersion","0");

        final String channelId = JsonUtil.getString(ULConfig.getConfig(), "cop_channel_id","0");
        final String gameId = JsonUtil.getString(ULConfig.getConfig(), "s_prj_id","2");
        final String businessCdkUrl = JsonUtil.getString(ULConfig.getConfig(), "s_sdk_common_cdk_url",CDK_URL);

        // Only the caller-supplied userId, cdkStr and gameVersion are URL-encoded; gameId and
        // channelId come from config and go into the query unencoded.
        final String requestUrl = String.format("%s?platform=android&userId=%s&cdkStr=%s&gameId=%s&channelId=%s&gameVersion=%s", businessCdkUrl, Uri.encode(userId), Uri.encode(cdkStr), gameId, channelId, Uri.encode(gameVersion));
        Logger.debug(TAG, "useCdkey -----> requestUrl: " + requestUrl);
        HttpUtils.execute(new HttpUtils.HttpRequest(requestUrl), new HttpUtils.HttpCallback.JsonCallback() {
            @Override
            public void onError(String error) {
                Logger.warn(TAG, "onError:" + error);
                // A failed request is answered with code -1, so the host hears back on the same
                // command whether or not the request succeeds.
                NorroViaManager.JsonRpcCall("/c/useCdkey", new JsonObject().add("code", -1).add("msg", "请求失败"));
            }

            @Override
            public void onResult(JsonValue result) {
                Logger.info(TAG, "useCdkey:onResult:" + result);
                NorroViaManager.JsonRpcCall("/c/useCdkey", result);
                Logger.warn(TAG, "useCdkey -----> finish1! ");
            }
        });
    }
}
