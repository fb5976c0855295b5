/*
 * Serves two game commands, fetching a user's mail list and sending mail to users, by calling an
 * HTTP service and replying through NorroViaManager.JsonRpcCall. onInitModule reads the service
 * URL and an on/off switch from config. With the switch off, both commands answer code 0 with
 * "unsupported" and make no request. Replies use code 1 for success and 0 otherwise, and they
 * always carry back the caller's userData so the game can match them.
 */
package cn.norrovia.module.sdk;

import android.text.TextUtils;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.HttpUtils;
import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ULModuleEmail extends ModuleBase {
    private final static String TAG = "ULModuleEmail";
    private static boolean emailSwitch = false;
    private static String serverUrl = "https://common.game-service.example/email2";

    /**
     * Expects {cmd, data}. Unknown commands produce no reply, exceptions thrown while parsing or
     * dispatching are swallowed, and the return is always null, so results arrive only through the
     * asynchronous reply calls.
     */
    @Override
    public String onJsonRpcCall(String message) {
        try {
            JsonObject messageObj = JsonObject.readFrom(message);
            String cmd = JsonUtil.getString(messageObj, "cmd", "");
            JsonObject jsonDataObj = JsonUtil.getObject(messageObj, "data", null);
            switch (cmd) {
                case "/c/sendEmailToUser":
                    sendEmailToUser(jsonDataObj);
                    break;
                case "/c/getUserEmail":
                    queryUserEmail(jsonDataObj);
                    break;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String onSyncJsonRpcCall(String message) {
        return null;
    }

    @Override
    public void onInitModule() {
        Logger.info(TAG, "onInitModule");
        // The server URL is replaced from config at init.
        serverUrl = ULTool.getConfigString("s_sdk_email_server_url", "https://common.game-service.example/email2");
        // Only the value 1 turns the service on; the default of 0 leaves it off.
        emailSwitch = ULTool.getConfigInt("n_sdk_ul_email_switch", 0) == 1;
    }

    @Override
    public void onDisposeModule() {
    }

    @Override
    public JsonObject addModuleInfo(JsonObject info) {
        // Reports the switch by writing it into info; the null return carries nothing.
        info.set("isSupportULEmail", emailSwitch);
        return null;
    }

    /**
     * Form-encodes a query value as UTF-8; for example, "a b&c" becomes "a+b%26c". A null value
     * stays null.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void queryUserEmail(JsonObject jsonObject) {
        String openId = JsonUtil.getString(jsonObject, "userId", "");
        String gameId = JsonUtil.getString(jsonObject, "gameId", "");
        String userData = JsonUtil.getString(jsonObject, "userData", "");
        if (!emailSwitch) {
            sendQueryEmailResult(0, "unsupported", gameId, openId, null, userData);
            return;
        }
        // A blank gameId falls back to the configured game id for the request, while the reply
        // still carries gameId as it was received.
        final String finalGameId = TextUtils.isEmpty(gameId) ? ULConfig.getGameId() : gameId;
        String requestUrl = String.format("%s/getUserEmail?gameId=%s&userId=%s", serverUrl, encodeParam(finalGameId), encodeParam(openId));
        // 发起请求
        HttpUtils.HttpRequest request = new HttpUtils.HttpRequest(requestUrl);
        Logger.info(TAG, "url:" + requestUrl);

        HttpUtils.execute(request, new HttpUtils.HttpCallback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Logger.info(TAG, "onResult:" + value);

                JsonObject jsonResult = JsonUtil.asObject(value, null);
                int code = JsonUtil.getInt(jsonResult, "code", -1);
                String msg = JsonUtil.getString(jsonResult, "msg", "");
                JsonArray data = JsonUtil.getArray(jsonResult, "data", new JsonArray());
                // The service signals success with code 0, which is mapped to reply code 1 with
                // the data array as emailData. Any other code, including a missing one read as -1,
                // becomes code 0 with the server's msg.
                if (0 == code) {
                    sendQueryEmailResult(1, "success", gameId, openId, data, userData);
                } else {
                    sendQueryEmailResult(0, msg, gameId, openId, null, userData);
                }
            }
            @Override
            public void onError(String message) {
                Logger.error(TAG, "onError:" + message);
                sendQueryEmailResult(0, "请求失败", gameId, openId, null, userData);
            }
        });
    }

    private void sendQueryEmailResult(int code, String msg, String gameId, String userId, JsonArray data, String userData) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.set("code", code);
        jsonParam.set("msg", msg);
        jsonParam.set("gameId", gameId);
        jsonParam.set("userId", userId);
        // emailData is present only on a successful reply.
        if (data != null) {
            jsonParam.set("emailData", data);
        }
        jsonParam.set("userData", userData);
        NorroViaManager.JsonRpcCall("/c/getUserEmailResult", jsonParam);
    }

    private void sendEmailToUserResult(int code, String msg, String gameId, int expiration, String title, String content, JsonArray attachment, JsonArray userIds, String userData) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.set("code", code);
        jsonParam.set("msg", msg);
        jsonParam.set("gameId", gameId);
        jsonParam.set("expiration", expiration);
        jsonParam.set("title", title);
        jsonParam.set("content", content);
        jsonParam.set("attachment", attachment);
        jsonParam.set("userIds", userIds);
        jsonParam.set("userData", userData);
        NorroViaManager.JsonRpcCall("/c/sendEmailToUserResult", jsonParam);
    }

    /**
     * Sends the mail to serverUrl/sendEmailToUser as a JSON POST with bAll fixed at 0. Every
     * reply, success or failure, repeats the request's fields back to the game.
     */
    private void sendEmailToUser(JsonObject jsonObject) {
        String userData = JsonUtil.getString(jsonObject, "userData", "");
        String title = JsonUtil.getString(jsonObject, "title", "");
        String content = JsonUtil.getString(jsonObject, "content", "");
        JsonArray attachment = JsonUtil.getArray(jsonObject, "attachment", new JsonArray());
        JsonArray userIds = JsonUtil.getArray(jsonObject, "userIds", new JsonArray());
        int expiration = JsonUtil.getInt(jsonObject, "expiration", 0);
        String gameId = JsonUtil.getString(jsonObject, "gameId", "");

        if (!emailSwitch) {
            sendEmailToUserResult(0, "unsupported", gameId, expiration, title, content, attachment, userIds, userData);
            return;
        }

        final String finalGameId = TextUtils.isEmpty(gameId) ? ULConfig.getGameId() : gameId;
        // A gameId that does not parse as an integer is sent as 0; for example, "abc" gives 0,
        // while "1024" gives 1024.
        int nGameId = 0;
        try {
            nGameId = Integer.parseInt(finalGameId);
        } catch (Exception e) {
        }

        JsonObject postData = new JsonObject();
        postData.set("gameId", nGameId);
        postData.set("bAll", 0);
        postData.set("expiration", expiration);
        postData.set("title", title);
        postData.set("content", content);
        postData.set("attachment", attachment);
        postData.set("userIds", userIds);
        Logger.info(TAG, "postData:" + postData.toString());
        // On Android the default charset is UTF-8, so these bytes match the JSON content type set
        // below.
        byte[] postDataBytes = postData.toString().getBytes();
        String requestUrl = String.format("%s/sendEmailToUser", serverUrl);

        // 请求头
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HttpUtils.HEADER_CONTENT_TYPE, HttpUtils.JSON_TYPE);

        // 发起请求
        HttpUtils.HttpRequest request = new HttpUtils.HttpRequest(requestUrl, headers, postDataBytes, HttpUtils.HttpMethod.POST);
        HttpUtils.execute(request, new HttpUtils.HttpCallback.JsonCallback() {
            @Override
            public void onResult(JsonValue value) {
                Logger.info(TAG, "onResult:" + value);

                JsonObject jsonResult = JsonUtil.asObject(value, null);
                int code = JsonUtil.getInt(jsonResult, "code", -1);
                // When the response has no msg, the text of the whole response object is used as
                // the message instead.
                String msg = JsonUtil.getString(jsonResult, "msg", String.valueOf(jsonResult));
                if (0 == code) {
                    sendEmailToUserResult(1, "success", gameId, expiration, title, content, attachment, userIds, userData);
                } else {
                    sendEmailToUserResult(0, msg, gameId, expiration, title, content, attachment, userIds, userData);
                }
            }

            @Override
            public void onError(String message) {
                Logger.error(TAG, "onError:" + message);
                sendEmailToUserResult(0, "请求失败", gameId, expiration, title, content, attachment, userIds, userData);
            }
        });
    }
}
