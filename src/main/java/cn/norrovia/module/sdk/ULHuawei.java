/*
 * Connects the HMS game and payment SDK to the module framework, wiring event-bus events, SDK
 * callbacks and activity results into login, user-info and payment flows. startLogin asks
 * HuaweiSdkHelper to initialise; the SignInCallback registered here fetches player info on
 * success, and that success stores the profile and calls sendLoginResult. Payments pass a
 * three-second request gate before HuaweiSdkHelper.startPay, and every PayCallback outcome reopens
 * the gate. Login and pay state live in static fields shared by all instances, and onInitModule
 * must run first because it registers the listeners and callbacks the flows depend on.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.event.DefaultEventBus;
import app.event.EventData;
import app.payment.PlayerProfile;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ModuleBase;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.PrefsHelper;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;

public class ULHuawei extends ULModuleBaseSdk {
    private static final String TAG = "ULHuawei";
    /**
     * Read from i_sdk_common_auto_login in onInitModule; 1, the default, enables login at init
     * when isAutoLoginAllowed also agrees.
     */
    private static boolean autoLogin = true;
    /**
     * True from startLogin until player info arrives, or until a sign-in fails with retry off;
     * while it is true, startLogin only logs.
     */
    private static boolean loggingIn = false;
    /**
     * Last eventOnUserLogin payload; sendLoginResult echoes its userData back to the caller.
     */
    private static JsonObject loginData = null;
    /**
     * Set when any login request since the last reply had fromGame true. sendLoginResult sends
     * /c/userLoginResult only while this is set and then clears it, whereas the event-bus post
     * happens on every call.
     */
    private static boolean pendingLoginResult = false;
    /**
     * Profile of the signed-in player. Null means no login has completed, which makes
     * eventOnUserLogin start a login and makes eventGetUserInfoMsg answer with code 0.
     */
    private static PlayerProfile huaweiUser = null;
    /**
     * Order of the last pay request that passed the gate; onPaySuccessWithMessage reports this
     * object rather than the order it is handed.
     */
    private static JsonObject payInfo = null;
    /**
     * isStopDispatch flag of that saved order, used when a pay fails because no one is signed in.
     */
    private static boolean stopDispatch = false;
    /**
     * Pay gate: false from a granted request until resetRequestGate runs, either on a pay outcome
     * or when the three-second timer fires.
     */
    private static boolean requestAllowed = true;
    /**
     * True only when n_sdk_pay_huawei_pms_mode is 1; onInitModule also saves it to preferences.
     */
    private static boolean payPmsMode = false;
    /**
     * Main-looper handler that holds the pending gate-reset timer; it is null whenever no timer is
     * pending.
     */
    private Handler timeoutHandler = null;

    public boolean isPayPmsMode() {
        return payPmsMode;
    }

    /**
     * Reopens the pay gate and cancels the pending timer. Setting the handler to null matters
     * because acquireRequestSlot posts a new timer only when the handler is null.
     */
    private void resetRequestGate() {
        requestAllowed = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;
    }

    /**
     * Installs the sign-in outcome handler on HuaweiSdkHelper; on success it moves on to
     * fetchPlayerInfo with the manager's current activity.
     */
    public void registerLoginCallback() {
        HuaweiSdkHelper.SignInCallback callback = new HuaweiSdkHelper.SignInCallback() {
            @Override
            public void onSignInSuccess(AuthAccount authAccount) {
                Logger.info(TAG, "Login Success");
                fetchPlayerInfo(NorroViaManager.getActivity(), authAccount);
            }

            @Override
            public void onSignInFailed(String error) {
                Logger.error(TAG, "Login Failed:" + error);
                // With retry disabled, a failed sign-in reports "skip", no dialog is shown and a
                // later login request may start again.
                if (!isLoginRetryEnabled()) {
                    loggingIn = false;
                    ModuleBase.reportStatus("skip");
                    return;
                }
                // With retry on, loggingIn stays true, so login requests remain blocked while this
                // dialog is shown. The first listener runs the real-name check again; the second
                // reports fail and exits the game.
                showLoginRetryDialog(NorroViaManager.getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuaweiSdkHelper.getInstance().handleRealNameCheck(NorroViaManager.getActivity());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ModuleBase.reportStatus("fail");
                        NorroViaManager.exitGame();
                    }
                });
            }
        };
        HuaweiSdkHelper.getInstance().setSignInCallback(callback);
    }

    /**
     * Runs after sign-in succeeds. Only the success listener clears loggingIn, so a player-info
     * failure leaves later startLogin calls blocked until a retry succeeds.
     */
    final void fetchPlayerInfo(final Activity activity, final AuthAccount authAccount) {
        // 登录成功，获取用户信息
        HuaweiSdkHelper.getInstance().fetchGamePlayer(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Logger.info(TAG, "getPlayerInfo:onSuccess:" + player.getDisplayName());
                Logger.info(TAG, "unionId:" + player.getUnionId());
                ULTool.hideLoadingDialog();
                loggingIn = false;
                // The profile object is reused across logins: each field below is overwritten, and
                // gender is always set to 0.
                if (huaweiUser == null) {
                    huaweiUser = new PlayerProfile();
                }
                huaweiUser.setUnionId(player.getUnionId());
                huaweiUser.setNickName(player.getDisplayName());
                huaweiUser.setGender(0);
                // The avatar comes from the hi-res image first, then from the icon image, and from
                // the account's avatar URI only when the player has neither.
                if (player.hasHiResImage()) {
                    huaweiUser.setAvatarUrl(player.getHiResImageUri().toString());
                } else if (!player.hasIconImage()) {
                    huaweiUser.setAvatarUrl(authAccount.getAvatarUriString());
                } else {
                    huaweiUser.setAvatarUrl(player.getIconImageUri().toString());
                }
                Logger.info(TAG, huaweiUser.toString());
                // openId must be set before sendLoginResult, which reads it back through
                // NorroViaManager.getOpenId to build loginData.
                NorroViaManager.setOpenId(player.getUnionId());
                // 登录成功后显示悬浮按钮
                HuaweiSdkHelper.getInstance().showBuoy();
                ModuleBase.reportStatus("succ");
                sendLoginResult();
            }
        }, new PlayerInfoFailureListener(this, activity, authAccount));
    }

    /**
     * Guards against double sign-in. The loading dialog and the flag are cleared on player-info
     * success, or on a failed sign-in with retry off.
     */
    private void startLogin() {
        if (loggingIn) {
            Logger.info(TAG, "登录中...");
            return;
        }
        // The flag is set before the loading dialog and the init call, so any login request made
        // while sign-in is under way is turned away.
        loggingIn = true;
        ULTool.showLoadingDialog(NorroViaManager.getActivity());
        HuaweiSdkHelper.getInstance().initGameSdk(NorroViaManager.getActivity());
    }

    /**
     * Builds the /c/getUserInfoMsgResult reply; userInfo is attached only when code is 1.
     */
    private void sendUserInfoResult(int code, String message, String userData, String nickname, String gender, String avatarUrl) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.set("code", code);
        jsonParam.set("msg", message);
        jsonParam.set("userData", userData);
        if (1 == code) {
            JsonObject userInfo = new JsonObject();
            userInfo.set("nickName", nickname);
            userInfo.set("gender", gender);
            userInfo.set("avatarUrl", avatarUrl);
            jsonParam.set("userInfo", userInfo);
        }
        NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", jsonParam);
    }

    /**
     * Always reports code 1. Both callers reach it only once huaweiUser is set: straight after
     * player info arrives, or when a non-forced login finds an existing profile. Every call posts
     * eventOnUserLoginCallback.
     */
    private void sendLoginResult() {
        String userData = JsonUtil.getString(loginData, "userData", "");
        JsonObject result = new JsonObject();
        result.set("userData", userData);
        result.set("code", 1);
        result.set("msg", "登录成功");

        JsonObject loginInfo = new JsonObject();
        loginInfo.set("gameId", ULConfig.getGameId());
        loginInfo.set("channel", "huawei");
        loginInfo.set("openId", NorroViaManager.getOpenId());

        result.set("loginData", loginInfo);
        DefaultEventBus.getInstance().postEvent("eventOnUserLoginCallback", result);
        // 游戏回调
        if (pendingLoginResult) {
            pendingLoginResult = false;
            NorroViaManager.JsonRpcCall("/c/userLoginResult", result);
        }
    }

    /**
     * Each outcome handler reports the result first and then reopens the pay gate, so the next pay
     * need not wait out the three seconds.
     */
    private void registerPayCallback() {
        PayCallback payCallback = new PayCallback() {
            @Override
            public void onChannelPayInfo(JsonValue value) {
            }

            @Override
            public void onChannelSubscription(JsonValue value) {
            }

            @Override
            public JsonObject findPayInfo(String msg) {
                return ULModuleBaseSdk.findPayInfo(msg);
            }

            @Override
            public void onPayCancel(JsonObject payInfo, boolean stopDispatch) {
                notifyPayResult(PayResult.payCancel, payInfo, stopDispatch);
                resetRequestGate();
            }

            @Override
            public void onPayFailed(JsonObject payInfo, boolean stopDispatch) {
                notifyPayResult(PayResult.payFailed, payInfo, stopDispatch);
                resetRequestGate();
            }

            @Override
            public void onPaySuccessWithMessage(JsonObject order, String msg, boolean stopDispatch) {
                // 使用发起支付时保存的支付信息
                notifyPayResultWithMessage(PayResult.paySuccess, payInfo, msg, stopDispatch);
                resetRequestGate();
            }

            @Override
            public void onPaySuccess(JsonObject payResult, boolean stopDispatch) {
                notifyPayResult(PayResult.paySuccess, payResult, stopDispatch);
                resetRequestGate();
            }
        };
        HuaweiSdkHelper.getInstance().setPayCallback(payCallback);
    }

    /**
     * Every listener is added at priority -1, and all except the eventSetVersion one call abort on
     * the event before handling it.
     */
    private void registerEventListeners() {
        // 支付事件
        DefaultEventBus.getInstance().addListener("eventShowChannelPay", -1, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData eventData) {
                eventData.abort();
                onOpenPay((JsonValue) eventData.data);
            }
        });

        DefaultEventBus.getInstance().addListener("eventOpenHuaweiPay", -1, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData eventData) {
                eventData.abort();
                onOpenPay((JsonValue) eventData.data);
            }
        });

        DefaultEventBus.getInstance().addListener("eventSetVersion", -1, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData eventData) {
                // 查询未完成的支付订单
                HuaweiSdkHelper.getInstance().queryUndeliveredPurchases(true, NorroViaManager.getActivity());
            }
        });

        DefaultEventBus.getInstance().addListener("eventOnUserLogin", -1, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData eventData) {
                eventData.abort();
                loginData = (JsonObject) eventData.data;
                // Once set, the flag stays set until a reply is sent. For example, a fromGame
                // request followed by one without fromGame still ends in a single
                // /c/userLoginResult.
                pendingLoginResult = pendingLoginResult || JsonUtil.getBoolean(loginData, "fromGame", false);
                // A forced request, or any request made before a profile exists, starts a fresh
                // login, which startLogin drops if one is already running; otherwise the cached
                // profile is reported at once.
                if (JsonUtil.getBoolean(loginData, "force", false) || huaweiUser == null) {
                    startLogin();
                } else {
                    sendLoginResult();
                }
            }
        });

        DefaultEventBus.getInstance().addListener("eventGetUserInfoMsg", -1, new EventData.EventCallback() {
            @Override
            public void onEvent(EventData eventData) {
                eventData.abort();
                JsonObject jsonParam = JsonUtil.asObject((JsonValue) eventData.data, null);
                String userData = JsonUtil.getString(jsonParam, "userData", "");
                JsonObject result = new JsonObject();
                result.set("userData", userData);
                // The reply echoes the caller's userData, and it includes userInfo only when a
                // profile exists.
                if (huaweiUser != null) {
                    result.set("code", 1);
                    result.set("msg", "华为用户授权成功");
                    JsonObject userInfo = new JsonObject();
                    userInfo.set("nickName", huaweiUser.getNickName());
                    // Gender is sent as text, for example "0" for the value that fetchPlayerInfo
                    // stores.
                    userInfo.set("gender", String.valueOf(huaweiUser.getGender()));
                    userInfo.set("avatarUrl", huaweiUser.getAvatarUrl());
                    result.set("userInfo", userInfo);
                } else {
                    result.set("code", 0);
                    result.set("msg", "华为用户授权失败");
                }
                NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", result);
            }
        });
    }

    /**
     * Config and event listeners are set up before the SDK is initialised, and the pay and login
     * callbacks are registered before initialize and any auto-login, so they are in place before a
     * sign-in can start.
     */
    @Override
    public void onInitModule() {
        Logger.info(TAG, "onInitModule");
        HuaweiConfig.setModuleConfig(moduleConfig);
        HuaweiConfig.setPayConfig(payConfig);
        registerEventListeners();
        // Only the value 1 enables PMS mode. The result is written to preferences under
        // ul_mc_config / isChannelPMS.
        payPmsMode = ULTool.getConfigInt("n_sdk_pay_huawei_pms_mode", 0) == 1;
        // 本地持久化
        PrefsHelper.getInstance().putBoolean(NorroVia.getApplication(), "ul_mc_config", "isChannelPMS", payPmsMode);
        // 是否强制实名信息
        String force_real_name = ULTool.getConfigString("s_sdk_huawei_force_check_real_name", "1");
        // Any value other than exactly "1" turns the requirement off; for example, "true" counts
        // as off.
        HuaweiSdkHelper.getInstance().setRealNameRequired(force_real_name.equals("1"));
        Logger.info(TAG, "强制实名:" + (force_real_name.equals("1")));
        // 是否强制防沉迷
        String force_anti_addiction = ULTool.getConfigString("s_sdk_huawei_force_anti_addiction", "1");
        // Same rule as above: only "1" enables exit on anti-addiction.
        HuaweiSdkHelper.getInstance().setExitOnAntiAddiction(force_anti_addiction.equals("1"));
        Logger.info(TAG, "强制防沉迷:" + (force_anti_addiction.equals("1")));
        registerPayCallback();
        // 注册登录回调
        registerLoginCallback();
        // 初始化SDK
        HuaweiSdkHelper.getInstance().initialize(NorroViaManager.getActivity(), this);

        autoLogin = ULTool.getConfigInt("i_sdk_common_auto_login", 1) == 1;
        // Auto-login needs both the config flag and isAutoLoginAllowed for the current activity.
        // It shows the base loading view, then goes through startLogin's double-login guard.
        if (autoLogin && isAutoLoginAllowed(NorroViaManager.getActivity())) {
            ModuleBase.showLoading();
            startLogin();
        }
    }

    @Override
    public void onDisposeModule() {
        Logger.error(TAG, "onDisposeModule");
    }

    @Override
    public void onPause() {
        // 隐藏悬浮按钮
        HuaweiSdkHelper.getInstance().hideBuoy();
    }

    @Override
    public void onResume() {
        // 显示悬浮按钮
        HuaweiSdkHelper.getInstance().showBuoy();
    }

    /**
     * Adds store package names and a payInfo object to the caller's map and always returns null,
     * so the result exists only in jsonParam. An existing payInfo is merged with the configured
     * one, passing false to mergeObjects. When there is neither an existing nor a configured
     * payInfo, the method returns before payInfo is set.
     */
    @Override
    public JsonObject addModuleInfo(JsonObject jsonParam) {
        jsonParam.set("app_market", "com.huawei.appmarket");
        jsonParam.set("game_center", "com.huawei.gamebox");
        jsonParam.set("isSupportOpenAppStore", true);
        JsonObject hmsInfo = JsonUtil.getObject(jsonParam, "payInfo", null);
        if (hmsInfo != null) {
            hmsInfo = JsonUtil.mergeObjects(hmsInfo, getPayInfoConfig(), false);
        } else {
            if (getPayInfoConfig() == null) return null;
            hmsInfo = getPayInfoConfig();
        }
        jsonParam.set("payInfo", hmsInfo);
        return null;
    }

    @Override
    public String onSyncJsonRpcCall(String message) {
        return null;
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1002 goes to sign-in result handling and 4001 to pay result handling;
        // resultCode is not checked here.
        switch (requestCode) {
            case 1002:
                HuaweiSdkHelper.getInstance().handleSignInResult(NorroViaManager.getActivity(), data);
                break;
            case 4001:
                HuaweiSdkHelper.getInstance().handlePayResult(NorroViaManager.getActivity(), data);
                break;
            default:
                Logger.info(TAG, "unknown requestCode in onActivityResult:" + requestCode);
                break;
        }
    }

    @Override
    public String onJsonRpcCall(String message) {
        return null;
    }

    @Override
    public void onExit(ExitType exitType) {
    }

    @Override
    public void onPayResult(PayResult event) {
    }

    @Override
    public String getPayInfoConfigKey() {
        return "o_sdk_pay_huawei_pay_info";
    }

    // 限制支付请求频率，3秒内只允许一次
    private boolean acquireRequestSlot() {
        if (!requestAllowed) {
            ULTool.showToast(NorroViaManager.getActivity(), "请求太频繁，请稍后再试");
            return requestAllowed;
        }
        requestAllowed = false;
        // Only one timer is posted per window; resetRequestGate clears the handler so that the
        // next grant posts a fresh one.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetRequestGate();
                }
            }, 3000L);
        }
        return true;
    }

    @Override
    public void onOpenPay(JsonValue jsonParam) {
        Logger.info(TAG, "onOpenPay");
        // payInfo and stopDispatch are saved after the gate check, so a rejected request leaves
        // the saved pay used by onPaySuccessWithMessage as it is.
        if (!acquireRequestSlot()) {
            // A rejected request is reported as a cancel, using the incoming order and its own
            // isStopDispatch flag.
            notifyPayResult(PayResult.payCancel, jsonParam.asObject(), JsonUtil.getBoolean(jsonParam.asObject(), "isStopDispatch", false));
            return;
        }
        payInfo = jsonParam.asObject();
        stopDispatch = JsonUtil.getBoolean(payInfo, "isStopDispatch", false);
        // When no one is signed in, a silent sign-in is started and the pay fails at once. This
        // path does not reset the gate, so the next request waits for the timer unless a pay
        // callback fires.
        if (!HuaweiSdkHelper.getInstance().isSignedIn()) {
            HuaweiSdkHelper.getInstance().signInSilently(NorroViaManager.getActivity());
            ULTool.showToast(NorroViaManager.getActivity(), "支付前需要登录");
            notifyPayResult(PayResult.payFailed, payInfo, stopDispatch);
            return;
        }
        HuaweiSdkHelper.getInstance().startPay(NorroViaManager.getActivity(), payInfo);
    }

    @Override
    public void onGetChannelPayInfo(JsonValue jsonParam) {
    }

    @Override
    public void onCheckChannelSubscription(JsonValue jsonParam) {
    }
}
