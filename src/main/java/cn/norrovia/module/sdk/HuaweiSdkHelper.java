/*
 * Wraps Huawei HMS game services for the app: game initialization, account sign-in, real-name
 * checks, update checks, the floating buoy, and in-app payment with signature checking and later
 * redelivery of unfinished orders. initialize must run first, because it sets the account service,
 * the player and buoy clients, the auth parameters and the payment public key that the other
 * methods use. A payment starts in startPay and passes through PayEnvReadyListener and the
 * purchase-intent listeners to handlePayResult and processPurchaseData. Along the way the order
 * JSON sits in the static payParams and stopDispatch fields, and a copy is cached in preferences
 * under its product id. Sign-in outcomes go to the registered SignInCallback and payment outcomes
 * to the registered PayCallback.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;

import cn.norrovia.base.Logger;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.JsonUtil;
import cn.norrovia.utils.PrefsHelper;
import cn.norrovia.utils.ULTool;

import app.event.DefaultEventBus;

import com.eclipsesource.json.JsonObject;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 华为SDK相关操作封装
 */
public class HuaweiSdkHelper {

    private static final String TAG = "ULHuaweiSdk";
    /**
     * Created on the first getInstance call; startPay and processPurchaseData reach checkEnvReady
     * and consumePurchase through getInstance, so those steps run on this shared instance
     * whichever instance they were called on.
     */
    private static HuaweiSdkHelper instance;
    public static final String PAY_INFO_KEY = "o_sdk_pay_huawei_pay_info";
    /**
     * Set by initialize; its getPayInfoConfig maps a payId to a config object holding "price",
     * "proName" and "payCode", and isPayPmsMode picks the request type, both read here and by the
     * payment listeners.
     */
    ULHuawei huaweiModule;
    /**
     * Must be set through setPayCallback before any payment path runs, since every failure and
     * success branch calls it without a null check.
     */
    PayCallback payCallback;
    private PlayersClient playersClient;
    private BuoyClient buoyClient;
    /**
     * Order JSON of the payment most recently started by startPay; the listener classes read it
     * directly and every PayCallback call passes it back, so starting a second payment before the
     * first finishes replaces it for both.
     */
    static JsonObject payParams;
    private SignInCallback signInCallback;
    /**
     * Copied from the order's "isStopDispatch" flag by PayEnvReadyListener and handed to every
     * PayCallback call together with payParams.
     */
    static boolean stopDispatch;
    public static final String PAY_CACHE_NAME = "huawei_pay_cache_info";// 华为支付的缓存名称
    /**
     * Loaded in initialize and used by CipherUtil.verifySignature both here and in
     * PurchaseIntentSuccessListener.
     */
    static String payPublicKey = "";// 华为支付的公钥，用于验签
    private boolean signedIn = false;
    /**
     * "1" keeps the game auth parameters in initialize and selects service catalog "X6" in the
     * priced purchase request; any other value selects the plain auth parameters and "X5".
     */
    static String payGameFlag = "0"; // 配置项 s_sdk_pay_huawei_isgame 的值
    /**
     * When true, a sign-in that fails with status 7021 shows the real-name failure dialog instead
     * of continuing login.
     */
    private boolean realNameRequired = true;
    /**
     * When true, the anti-addiction onExit callback registered in initGameSdk exits the game;
     * otherwise it only logs.
     */
    private boolean exitOnAntiAddiction = true;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static HuaweiSdkHelper getInstance() {
        if (instance == null) {
            instance = new HuaweiSdkHelper();
        }
        return instance;
    }

    /**
     * Receives the outcomes of silentSignIn and of handleSignInResult; a 7021 failure that opens
     * the real-name dialog never reaches onSignInFailed.
     */
    interface SignInCallback {
        void onSignInSuccess(AuthAccount authAccount);

        void onSignInFailed(String msg);
    }


    /**
     * Starts as the game parameters; initialize replaces it with the plain parameters when
     * payGameFlag is not "1", and nothing shown sets it back, so the switch lasts for the whole
     * process. initGameSdk reuses it for AppParams.
     */
    private static AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

    // 上报实名认证结果
    protected void reportRealNameStatus(String status) {
        // Posts {"realNameStatus": status} on eventOnCheckRealNameResult; this class sends "skip"
        // when the check is disabled and "fail" when the user exits from the failure dialog.
        JsonObject objData = new JsonObject();
        objData.set("realNameStatus", status);
        DefaultEventBus.getInstance().postEvent("eventOnCheckRealNameResult", objData);
    }

    /**
     * Null until initialize runs; silent sign-in, the interactive sign-in intent and signOut all
     * go through it.
     */
    private AccountAuthService authService;

    /**
     * Reads s_sdk_pay_huawei_isgame with a default of "1", so a missing key means game mode, then
     * builds the account service with an authorization code on top of the chosen base parameters
     * and creates the player and buoy clients. A missing public key leaves payPublicKey empty.
     */
    public void initialize(Activity activity, ULHuawei module) {
        this.huaweiModule = module;
        payGameFlag = JsonUtil.getString(ULConfig.getConfig(), "s_sdk_pay_huawei_isgame", "1");
        boolean isGamePay = "1".equals(payGameFlag);
        if (!isGamePay) {
            // 非游戏类则配置为DEFAULT_AUTH_REQUEST_PARAM参数
            authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM;
        }
        AccountAuthParams accountAuthParams = new AccountAuthParamsHelper(authParams)
                .setAuthorizationCode()
                .createParams();
        authService = AccountAuthManager.getService(activity, accountAuthParams);
        playersClient = Games.getPlayersClient(activity);
        buoyClient = Games.getBuoyClient(activity);
        payPublicKey = JsonUtil.getString(ULConfig.getConfig(), "s_sdk_pay_huawei_paypublickey", "");
    }

    /**
     * 初始化游戏 SDK
     *
     * @param activity
     */
    public void initGameSdk(Activity activity) {
        // Registers the anti-addiction callback with the authParams chosen in initialize and
        // starts JOS initialization. Failures go to InitFailureListener, which may call this
        // method again to retry.
        JosAppsClient client = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity);
        AppParams appParams = new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // Anti-addiction callback
                Logger.info(TAG, "AntiAddictionCallback:onExit");
                if (isExitOnAntiAddiction())
                    NorroViaManager.exitGame();
            }
        });
        Task<Void> initTask = client.init(appParams);
        // On success the buoy is shown first, then the update check runs, then the real-name
        // handling starts, which leads into login, so login begins only after initialization
        // succeeds.
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.info(TAG, "initTask:onSuccess");
                showBuoy();
                checkAppUpdate(activity);
                handleRealNameCheck(activity);
            }
        }).addOnFailureListener(new InitFailureListener(this, activity));
    }

    public boolean isExitOnAntiAddiction() {
        return exitOnAntiAddiction;
    }

    public boolean isRealNameRequired() {
        return realNameRequired;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /**
     * Used by startPay to make sure in-app payment is available before a purchase intent is built.
     */
    public void checkEnvReady(Activity activity, OnSuccessListener<IsEnvReadyResult> listener, OnFailureListener failureListener) {
        Iap.getIapClient(activity).isEnvReady().addOnSuccessListener(listener).addOnFailureListener(failureListener);
    }


    /**
     * When the real-name check is enabled, the check is started and a silent sign-in follows, so
     * the result comes back through the sign-in callbacks and the 7021 handling. Otherwise login
     * continues at once and "skip" is reported.
     */
    public void handleRealNameCheck(Activity activity) {
        // 实名检测:判断是否需要校验实名信息
        if (ULModuleBaseSdk.isRealNameCheckEnabled()) { // 是否启动华为实名
            ULModuleBaseSdk.startRealNameCheck();
            // 执行游戏静默登陆
            signInSilently(activity);
        } else {
            ULTool.continueLogin();
            // 华为实名跳过
            reportRealNameStatus("skip");
        }
    }

    /**
     * On success it marks the user as signed in and notifies the callback. An ApiException falls
     * back to the interactive sign-in activity under request code 1002. Any other exception is
     * dropped and no callback runs.
     */
    public void signInSilently(Activity activity) {
        Task<AuthAccount> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                // Obtain the user's signin information.
                Logger.info(TAG, "silentSignIn success");
                setSignedIn(true);
                if (signInCallback != null) {
                    signInCallback.onSignInSuccess(authAccount);
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    Logger.debug(TAG, "silentSignIn failed:" + ((ApiException) e).getStatusCode());
                    Intent signInIntent = authService.getSignInIntent();
                    activity.startActivityForResult(signInIntent, 1002);
                }
            }
        });

    }

    /**
     * The listener runs on completion whether sign-out succeeded or failed; signedIn is left as it
     * was, and with signInAfter a silent sign-in starts straight away.
     */
    public void signOut(final Activity activity, final boolean signInAfter) {
        Task<Void> task = this.authService.signOut();
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Logger.info(TAG, "logout:onComplete");
                if (signInAfter)
                    signInSilently(activity);
            }
        });
    }


    /**
     * Stores payInfo in the static payParams before the environment check, because
     * PayEnvReadyListener reads the order from there when the environment is ready and goes on to
     * build and launch the purchase intent.
     */
    public void startPay(final Activity activity, JsonObject payInfo) {
        payParams = payInfo;
        getInstance().checkEnvReady(activity,
                new PayEnvReadyListener(this, activity),
                new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = status.getStatusCode();
                            // 60054 is logged as an account region that does not support payment
                            // and 60050 as a user who is not signed in; the latter starts the
                            // status resolution under request code 1002, the same code the sign-in
                            // fallback uses. Any other code posts its number as text.
                            switch (returnCode) {
                                case 60054:
                                    Logger.debug(TAG, "账号区域不支持支付");
                                    DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "账号区域不支持支付");
                                    break;
                                case 60050:
                                    Logger.debug(TAG, "用户未登录,不支持支付");
                                    DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "not login");
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(activity, 1002);
                                        } catch (IntentSender.SendIntentException exp) {
                                            exp.printStackTrace();
                                        }
                                    }
                                    break;
                                default:
                                    Logger.debug(TAG, "其它错误，状态码:" + status.getStatusCode());
                                    DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "其它错误，状态码:" + status.getStatusCode());
                                    break;
                            }
                        }
                        // Runs for every failure, including exceptions that are not
                        // IapApiException; stopDispatch here still holds whatever the previous
                        // successful environment check stored, since only PayEnvReadyListener
                        // assigns it.
                        payCallback.onPayFailed(payParams,stopDispatch);
                    }
                }
        );

    }


    /**
     * Does nothing before initialize has created the buoy client; hideBuoy behaves the same way.
     */
    public void showBuoy() {
        if (buoyClient != null)
            buoyClient.showFloatWindow();
    }

    public void hideBuoy() {
        if (buoyClient != null)
            buoyClient.hideFloatWindow();
    }

    // 未获取到防沉迷信息时的提示弹窗
    private void showAntiAddictionWaitDialog() {
        // The "重新登录" button retries silent sign-in on the manager's current activity; the "继续等待"
        // handler takes no action.
        ULTool.showChoiceDialog(NorroViaManager.getActivity(),
                "温馨提示",
                "未获取到您的防沉迷信息是否继续等待或重新登录",
                "重新登录", "继续等待",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signInSilently(NorroViaManager.getActivity());
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    public void showRealNameFailDialog(final Activity activity) {
        // Shown on the manager's current activity; "退出" reports "fail" and exits, while "确定"
        // retries silent sign-in with the passed activity, so a user stays in this loop until
        // sign-in succeeds or they exit.
        ULTool.showChoiceDialog(NorroViaManager.getActivity(),
                "提示",
                "实名认证失败，请点击确定后进行实名认证,成功实名后才能进入游戏",
                "退出", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportRealNameStatus("fail");
                        NorroViaManager.exitGame();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signInSilently(activity);
                    }
                });

    }


    /**
     * Reads status, fail cause and fail reason from the result intent, using -99 when a number is
     * missing, and only logs them; a null intent is ignored. The other three callbacks only log.
     */
    public void checkAppUpdate(Activity activity) {
        final AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                Logger.info(TAG, "checkUpdate:onUpdateInfo");
                if (intent != null) {
                    int status = intent.getIntExtra("status", -99);
                    int rtnCode = intent.getIntExtra("failcause", -99);
                    Logger.info(TAG, "checkUpdate:statsu=" + status + ";rtnCode=" + rtnCode);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Logger.debug(TAG, "checkUpdate:fail reason:" + rtnMessage);
                    // Checked even when no ApkUpgradeInfo came back, so cancelling a compulsory
                    // update always exits the game.
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    Logger.info(TAG, "checkUpdate:" + info);
                    if (info instanceof ApkUpgradeInfo) {
                        Logger.info(TAG, "checkUpdate:检查更新成功");
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                        int oldVersion = upgradeInfo.getOldVersionCode_();
                        int newVersion = upgradeInfo.getVersionCode_();
                        Logger.info(TAG, "checkUpdate:old version:" + oldVersion + ";new version:" + newVersion);
                        // The dialog appears only for a strictly newer version code: old 5 and new
                        // 6 shows it, while 6 and 6 shows nothing.
                        if (newVersion > oldVersion)
                            client.showUpdateDialog(activity, upgradeInfo, false);
                    }
                    if (isExit) {
                        // 取消强制更新后退出
                        NorroViaManager.exitGame();
                    }
                }

            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Logger.info(TAG, "onMarketInstallInfo");
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                Logger.info(TAG, "onMarketStoreError");
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                Logger.info(TAG, "onUpdateStoreError");
            }
        });
    }

    //华为消耗型商品
    public void consumePurchase(final Activity activity, final String purchaseToken) {
        // Results are only logged; if consumption fails, the purchase stays owned and can come
        // back later through queryUndeliveredPurchases.
        Task task = Iap.getIapClient(activity).consumeOwnedPurchase(createConsumeRequest(purchaseToken));
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                // Obtain the execution result.
                Logger.info(TAG, "consumeOwnedPurchase success");
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            Logger.debug(TAG,
                                    "consumeOwnedPurchase fail, IapApiException returnCode: " + ((IapApiException) e)
                                            .getStatusCode());
                        } else {
                            Logger.debug(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the consume request from the token with a fixed developer challenge string.
     */
    private ConsumeOwnedPurchaseReq createConsumeRequest(String purchaseToken) {
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        consumeOwnedPurchaseReq.setDeveloperChallenge("testConsume");
        return consumeOwnedPurchaseReq;
    }

    /**
     * 构建支付参数对象-不需要填价格
     *
     * @param proID
     * @return
     */
    public PurchaseIntentReq buildPurchaseIntentReq(String proID) {
        // Used in PMS mode, where proID is the configured payCode, so price and name come from the
        // product set up on the Huawei side rather than from this request.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(proID);
        req.setPriceType(0);
        req.setDeveloperPayload("payload");
        return req;
    }

    /**
     * 构建支付参数对象-需要填价格
     * payGameFlag 为"1"时使用X6支付服务，否则使用X5
     *
     * @param proID
     * @return
     */
    public PurchaseIntentWithPriceReq buildPurchaseIntentWithPriceReq(String proID, String proName, String proPrice, String payGameFlag) {
        // Fixed to CNY and country CN; proPrice arrives already formatted by PayEnvReadyListener,
        // for example "6.00", and the catalog follows the flag passed in, "1" giving "X6" and
        // anything else "X5".
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setCurrency("CNY");
        req.setDeveloperPayload("payload");
        req.setPriceType(0);
        req.setSdkChannel("1");
        req.setProductName(proName);
        req.setAmount(proPrice);
        req.setProductId(proID);
        Logger.info(TAG, "proName;" + proName);
        Logger.info(TAG, "proPrice:" + proPrice);
        String serviceCatalog = "1".equals(payGameFlag) ? "X6" : "X5";
        req.setServiceCatalog(serviceCatalog);
        // 设置国家码
        req.setCountry("CN");
        return req;
    }


    /**
     * Handles the result of the interactive sign-in started by signInSilently. A null intent fails
     * straight away; otherwise the parsed account goes to the callback, or the failure status is
     * mapped to a toast or to the real-name flow.
     */
    public void handleSignInResult(final Activity activity, Intent data) {
        // 登录结果处理
        if (data == null) {
            Logger.debug(TAG, "signIn intent is null");
            if (signInCallback != null)
                signInCallback.onSignInFailed("signIn intent is null");
            return;
        }
        Task<AuthAccount> authAccountTask =
                AccountAuthManager.parseAuthResultFromIntent(data);
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Logger.info(TAG, "handleSignInResult:sign in success:" + authAccount.toString());
                setSignedIn(true);
                if (signInCallback != null)
                    signInCallback.onSignInSuccess(authAccount);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.debug(TAG, "sign in failed:parseAuthResultFromIntent failed:" + e.getMessage());
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    String msg = "登录失败";
                    // 2005 gets a network toast and 2012 a cancel toast; codes other than 7021 get
                    // the generic "登录失败" toast.
                    if (statusCode == 2005) {
                        msg = "登录失败，请检查网络";
                        ULTool.showToast(activity, msg);
                    } else if (statusCode == 2012) {
                        msg = "登录取消";
                        ULTool.showToast(activity, msg);
                    } else if (statusCode == 7021) {
                        // With real-name required, the dialog's retry restarts sign-in and the
                        // return skips onSignInFailed below; without it, login continues but the
                        // failure is still reported below.
                        if (isRealNameRequired()) {
                            showRealNameFailDialog(activity);
                            return;
                        } else {
                            ULTool.continueLogin();
                        }
                    } else {
                        ULTool.showToast(activity, msg);
                    }
                } else {
                    ULTool.showToast(activity, "登录失败");
                }
                // Every failure except the 7021 dialog path reaches this point, including
                // exceptions that are not ApiException.
                if (signInCallback != null)
                    signInCallback.onSignInFailed("sign in failed:parseAuthResultFromIntent:" + e.getMessage());
            }
        });
    }


    public SignInCallback getSignInCallback() {
        return signInCallback;
    }

    /**
     * isRepost is true only for redelivery confirmed in the dialog of PurchaseItemConfirmListener;
     * fresh payments and owned purchases fetched with isReissue false use false. Only the false
     * path calls PayCallback, while the repost path reports to the server through /c/prePayResult
     * and an account-task event and stays silent on parse and cache failures.
     */
    final void processPurchaseData(Activity activity, boolean isRepost, String inAppPurchaseDataStr, String inAppPurchaseDataSignature, String signatureAlgorithm) {
        Logger.info(TAG, "inAppPurchaseDataStr:" + inAppPurchaseDataStr);
        Logger.info(TAG, "inAppPurchaseDataSignature:" + inAppPurchaseDataSignature);
        Logger.info(TAG, "signatureAlgorithm:" + signatureAlgorithm);
        InAppPurchaseData inAppPurchaseData = null;
        try {
            inAppPurchaseData = new InAppPurchaseData(inAppPurchaseDataStr);
        } catch (JSONException e) {
            e.printStackTrace();
            if (!isRepost) {
                payCallback.onPayFailed(payParams,stopDispatch);
                DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "支付数据解析失败");
            }
            return;
        }
        int purchaseState = inAppPurchaseData.getPurchaseState();
        // Only purchase state 0 proceeds to verification and delivery; any other state counts as
        // not purchased.
        if (purchaseState == 0) {
            // 验证支付数据，获取商品购买状态
            String purchaseToken = inAppPurchaseData.getPurchaseToken();
            String productId = inAppPurchaseData.getProductId();
            // PayEnvReadyListener cached the order under the id it sent in the purchase request
            // (payCode in PMS mode, payId otherwise), and the purchase reports that same id as its
            // product id, so a missing entry means the order cannot be matched and the purchase
            // fails.
            String payInfo = getCachedPayInfo(activity, productId);
            if(payInfo == null){
                if (!isRepost) {
                    payCallback.onPayFailed(payParams,stopDispatch);
                }
                return;
            }
            JsonObject jsonObject = null;
            try {
                jsonObject = JsonObject.readFrom(payInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                if (!isRepost) {
                    payCallback.onPayFailed(payParams,stopDispatch);
                }
                return;
            }
            Logger.info(TAG, "支付数据：" + jsonObject.toString());
            String payId = JsonUtil.getString(jsonObject, "payId", "");
            String userData = JsonUtil.getString(jsonObject, "userData", "");
            // Config price divided by 100: "600" gives 6.0, and a missing entry gives 0; a
            // non-numeric price throws NumberFormatException out of this method.
            float payPrice = Float.parseFloat(JsonUtil.getString(JsonUtil.getObject(huaweiModule.getPayInfoConfig(), payId, null), "price", "0")) / 100F;
            String ext1 = JsonUtil.getString(jsonObject, "orderId", "");
            // Verifies the raw purchase JSON against its signature with the configured public key
            // and the algorithm the purchase reported.
            if(CipherUtil.verifySignature(inAppPurchaseDataStr, inAppPurchaseDataSignature, payPublicKey, signatureAlgorithm)){
                Logger.info(TAG, "验签成功");
                if (isRepost) {
                    Logger.info(TAG, "进行补单");
                    JsonObject postParams = new JsonObject();
                    postParams.add("userData",userData);
                    postParams.add("payId",payId);
                    postParams.add("code",1);
                    postParams.add("msg","补发成功");
                    Logger.debug(TAG, "补发成功");
                    NorroViaManager.JsonRpcCall("/c/prePayResult",postParams);
                    DefaultEventBus.getInstance().postEvent("eventULAccountTask",
                            ULTool.buildAccountTaskData(String.valueOf(2), ULHuawei.class.getSimpleName(), "",
                                    String.valueOf(payPrice), ULModuleBaseSdk.PayState.success.name(), payId, inAppPurchaseData.getOrderID(), ext1));
                } else {
                    Logger.info(TAG, "直接发奖");
                    payCallback.onPaySuccessWithMessage(payParams,  inAppPurchaseData.getOrderID(),stopDispatch);
                }
                // Only after a verified delivery is the cache entry removed and the purchase
                // consumed, so it is not delivered twice; a failed verification skips both,
                // leaving the purchase owned and its order cached.
                cacheProductId(activity,productId);
                getInstance().consumePurchase(activity, purchaseToken);
            }else{
                Logger.info(TAG, "验签失败");
                if (isRepost) {
                    JsonObject postParams = new JsonObject();
                    postParams.add("userData",userData);
                    postParams.add("payId",payId);
                    postParams.add("code",-1);
                    postParams.add("msg","补发失败");
                    Logger.debug(TAG, "补发失败");
                    NorroViaManager.JsonRpcCall("/c/prePayResult",postParams);
                    DefaultEventBus.getInstance().postEvent("eventULAccountTask",
                            ULTool.buildAccountTaskData(String.valueOf(2), ULHuawei.class.getSimpleName(), "",
                                    String.valueOf(payPrice), ULModuleBaseSdk.PayState.failed.name(), payId, inAppPurchaseData.getOrderID(), ext1));
                }else{
                    payCallback.onPayFailed(payParams,stopDispatch);
                }
            }


        } else {
            if (!isRepost) {
                payCallback.onPayFailed(payParams,stopDispatch);
                DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "未购买");
            }
        }
    }


    /**
     * Removes the cached order stored under proId from the payment cache.
     */
    public void cacheProductId(Activity activity, String proId) {
        PrefsHelper.getInstance().remove(activity, PAY_CACHE_NAME, proId);
    }


    /**
     * 缓存支付数据，用于补单
     */
    public void cachePayInfo(Activity activity,String payKey, String payInfo) {
        // Writes under payKey and replaces any earlier entry with the same key, so two pending
        // orders for one product keep only the latest order JSON.
        PrefsHelper.getInstance().putString(activity, PAY_CACHE_NAME, payKey, payInfo);
    }


    // 执行操作查询未发货商品数据
    public void queryUndeliveredPurchases(final boolean isReissue, final Activity activity) {
        // Fetches owned purchases with price type 0 and hands them to OwnedPurchasesListener,
        // which either delivers them at once or asks the user first, depending on isReissue; a
        // failed query is only logged.
        IapClient mClient = Iap.getIapClient(activity);
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task task = mClient.obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OwnedPurchasesListener(this, isReissue, activity)).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.info(TAG, "请求未发放商品失败");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });

    }

    /**
     * 读取指定缓存
     */
    public String getCachedPayInfo(Activity activity,String payKey) {
        // Returns null when nothing is cached under payKey, which processPurchaseData treats as a
        // failed order.
        return PrefsHelper.getInstance().getString(activity, PAY_CACHE_NAME, payKey, null);
    }


    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void fetchGamePlayer(
            OnSuccessListener<Player> onSuccessListener,
            OnFailureListener onFailureListener) {
        // playersClient is created in initialize, so this must not run before it.
        Task<Player> task = playersClient.getGamePlayer();
        task.addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * Maps the return code of the payment activity to the outcome of the pending order; a null
     * intent fails straight away.
     */
    public void handlePayResult(Activity activity, Intent payIntent) {
        if (payIntent == null) {
            Logger.info(TAG, "pay result is null");
            payCallback.onPayFailed(payParams,stopDispatch);
            return;
        }
        IapClient mClient = Iap.getIapClient(activity);
        PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(payIntent);
        Logger.info(TAG, "Purchase Return Code:" + purchaseResultInfo.getReturnCode());
        Logger.info(TAG, "Purchase Return Msg:" + purchaseResultInfo.getErrMsg());
        // 60000 cancels and 0 hands the signed data to processPurchaseData as a fresh payment.
        // 60051 ("商品已拥有") makes no PayCallback call here but queries owned purchases with
        // isReissue false, so the pending purchase is delivered through processPurchaseData
        // instead. Any other code fails.
        switch (purchaseResultInfo.getReturnCode()) {
            case 60000:
                Logger.info(TAG, "支付取消");
                DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "支付取消");
                payCallback.onPayCancel(payParams,stopDispatch);
                break;
            case 0:
                Logger.info(TAG, "支付成功");
                String inAppPurchaseDataStr = purchaseResultInfo.getInAppPurchaseData();
                String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                String signatureAlgorithm = purchaseResultInfo.getSignatureAlgorithm();
                processPurchaseData(activity, false, inAppPurchaseDataStr, inAppPurchaseDataSignature, signatureAlgorithm);
                break;
            case 60051:
                Logger.info(TAG, "商品已拥有，未发放");
                ULTool.showToast(activity, "商品已拥有");
                DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "商品已拥有");
                queryUndeliveredPurchases(false, activity);
                break;
            default:
                Logger.info(TAG, "支付失败");
                DefaultEventBus.getInstance().postEvent("eventOpenHuaweiPayCallBack", "支付失败");
                payCallback.onPayFailed(payParams,stopDispatch);
                break;
        }

    }


    public void setExitOnAntiAddiction(boolean exitOnAntiAddiction) {
        this.exitOnAntiAddiction = exitOnAntiAddiction;
    }

    public void setRealNameRequired(boolean required) {
        this.realNameRequired = required;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public void setSignInCallback(SignInCallback callback) {
        this.signInCallback = callback;
    }

    /**
     * Must be called before startPay, since the payment paths call the callback without checking
     * for null.
     */
    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }
}
