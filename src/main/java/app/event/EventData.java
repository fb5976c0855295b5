/*
 * Carries one posted event: its name, which the bus uses as a map key, an arbitrary data object, a
 * sticky flag, and an abort flag a callback sets to stop further delivery. The constants supply
 * the names that posters and listeners share. Matching in the bus is exact and case-sensitive, so
 * both sides should use the same constant rather than retyping its text. The nested callback
 * interface is what listeners implement; the bus calls it synchronously in priority order and
 * checks the abort flag after each call.
 */
package app.event;

/**
 * Each constant is static final and set from a literal, so it is a compile-time constant that Java
 * copies into every class using it; a changed value only reaches classes compiled again
 * afterwards.
 */
public class EventData {
    /**
     * Most values are built from the constant's name by dropping underscores, lower-casing the
     * first word and capitalising only the first letter of each later word:
     * EVENT_ON_ACTIVITY_RESULT gives event, On, Activity, Result, that is eventOnActivityResult.
     * Several values below depart from this rule, so a value should be copied, never rebuilt from
     * the name.
     */
    final public static String EVENT_ON_ACTIVITY_RESULT = "eventOnActivityResult";
    final public static String EVENT_ON_PERMISSION_ACTIVITY_JUMP = "eventOnPermissionActivityJump";
    final public static String EVENT_ON_NEW_INTENT = "eventOnNewIntent";
    final public static String EVENT_ON_CONFIGURATION_CHANGED = "eventOnConfigurationChanged";
    final public static String EVENT_ON_BACK_PRESSED  = "eventOnBackPressed";
    /**
     * These lifecycle names and the patch and splash names further down are separate strings, so
     * posting one never reaches callbacks registered under another, even where the words overlap.
     */
    final public static String EVENT_ON_CREATE = "eventOnCreate";
    final public static String EVENT_ON_START = "eventOnStart";
    final public static String EVENT_ON_RESTART = "eventOnRestart";
    final public static String EVENT_ON_RESUME  = "eventOnResume";
    final public static String EVENT_ON_PAUSE  = "eventOnPause";
    final public static String EVENT_ON_STOP  = "eventOnStop";
    final public static String EVENT_ON_DESTROY  = "eventOnDestroy";
    final public static String EVENT_ON_INIT_SDK_IN_MAIN_ACTIVITY  = "eventOnInitSdkInMainActivity";
    final public static String EVENT_SET_VERSION  = "eventSetVersion";
    final public static String EVENT_SHOW_IDENTITY_DIALOG  = "eventShowIdentityDialog";
    final public static String EVENT_CLOSE_IDENTITY_DIALOG  = "eventCloseIdentityDialog";
    final public static String EVENT_INIT_IDENTITY_CHECK_BY_THIRD  = "eventInitIdentityCheckByThird";
    final public static String EVENT_CHECK_IDENTITY_STATUS  = "eventCheckIdentityStatus";
    final public static String EVENT_LOAD_IDENTITY_INFO  = "eventLoadIdentityInfo";
    /**
     * Here the second word keeps both letters upper case, giving eventULAccountTask instead of the
     * Ul the usual rule would produce.
     */
    final public static String EVENT_UL_ACCOUNT_TASK  = "eventULAccountTask";
    final public static String EVENT_WEBVIEW_CLOSE  = "eventWebviewClose";
    final public static String EVENT_CREATE_REQUEST_TASK  = "eventCreateRequestTask";
    final public static String EVENT_DESTROY_REQUEST_TASK  = "eventDestroyRequestTask";
    final public static String EVENT_JUMP_LEISURE_SUBJECT  = "eventJumpLeisureSubject";
    final public static String EVENT_ON_NETWORK_CHANGED  = "eventOnNetworkChanged";
    final public static String EVENT_GET_USER_INFO_MSG  = "eventGetUserInfoMsg";
    final public static String EVENT_SHOW_WEB_VIEW  = "eventShowWebView";
    final public static String EVENT_OPEN_ULMARRS_ONLINE_PAY  = "eventOpenUlmarrsOnlinePay";
    final public static String EVENT_OPEN_BAIDU_PAY  = "eventOpenBaiduPay";
    final public static String EVENT_OPEN_UC_PAY  = "eventOpenUcPay";
    final public static String EVENT_OPEN_ANZHI_PAY  = "eventOpenAnzhiPay";
    final public static String EVENT_OPEN_DEMO_PAY  = "eventOpenDemoPay";
    final public static String EVENT_OPEN_QIHOO_PAY  = "eventOpenQihooPay";
    final public static String EVENT_OPEN_TENGXUN_PAY  = "eventOpenTengxunPay";
    /**
     * The last word depends on the name: CALL_BACK usually becomes CallBack, as here, while
     * CALLBACK becomes Callback, as on the next line; the two spellings are different keys.
     */
    final public static String EVENT_OPEN_ULMARRS_ONLINE_PAY_CALL_BACK  = "eventOpenUlmarrsOnlinePayCallBack";
    final public static String EVENT_OPEN_BAIDU_PAY_CALLBACK  = "eventOpenBaiduPayCallback";
    final public static String EVENT_OPEN_ANZHI_PAY_CALLBACK  = "eventOpenAnzhiPayCallback";
    final public static String EVENT_OPEN_UC_PAY_CALL_BACK  = "eventOpenUcPayCallBack";
    final public static String EVENT_OPEN_QIHOO_PAY_CALL_BACK  = "eventOpenQihooPayCallBack";
    final public static String EVENT_OPEN_TENGXUN_PAY_CALL_BACK  = "eventOpenTengxunPayCallBack";
    final public static String EVENT_OPEN_UNIPAY_PAY  = "eventOpenUnipayPay";
    final public static String EVENT_SHOW_BILIBILI_PAY  = "eventShowBilibiliPay";
    final public static String EVENT_SHOW_BILIBILI_PAY_CALL_BACK  = "eventShowBilibiliPayCallBack";
    final public static String EVENT_SHOW_DOUYIN_PAY_CALL_BACK  = "eventShowDouyinPayCallBack";
    final public static String EVENT_SHOW_DOUYIN_PAY  = "eventShowDouyinPay";
    final public static String EVENT_OPEN_UNIPAY_PAY_CALL_BACK  = "eventOpenUnipayPayCallBack";
    /**
     * This value keeps UL upper case, eventOpenULPay, while the constant with the _2 suffix
     * further down holds eventOpenUlPay. Lookup in the bus map is case-sensitive, so these are two
     * distinct events with separate listener lists.
     */
    final public static String EVENT_OPEN_UL_PAY  = "eventOpenULPay";
    /**
     * Unlike the line above, this value writes Ul, following the usual rule instead of its
     * neighbour's capitalisation.
     */
    final public static String EVENT_OPEN_UL_PAY_CALLBACK  = "eventOpenUlPayCallback";
    final public static String EVENT_OPEN_CKSDK_PAY  = "eventOpenCksdkPay";
    final public static String EVENT_OPEN_CKSDK_PAY_CALLBACK  = "eventOpenCksdkPayCallback";
    final public static String EVENT_OPEN_JINLI_PAY  = "eventOpenJinliPay";
    final public static String EVENT_OPEN_JINKE_PAY  = "eventOpenJinkePay";
    final public static String EVENT_OPEN_YISDK_PAY  = "eventOpenYisdkPay";
    final public static String EVENT_OPEN_YISDK_PAY_CALL_BACK  = "eventOpenYisdkPayCallBack";
    final public static String EVENT_OPEN_HUAWEI_PAY  = "eventOpenHuaweiPay";
    final public static String EVENT_OPEN_HUAWEI_PAY_CALL_BACK  = "eventOpenHuaweiPayCallBack";
    final public static String EVENT_OPEN_QUICK_SDK_PAY  = "eventOpenQuickSdkPay";
    final public static String EVENT_OPEN_QUICK_SDK_PAY_CALL_BACK  = "eventOpenQuickSdkPayCallBack";
    /**
     * Each request name in this run is paired with a separate callback name; they are distinct
     * keys, so a listener for one receives nothing posted under the other.
     */
    final public static String EVENT_OPEN_OPPO_PAY  = "eventOpenOppoPay";
    final public static String EVENT_OPEN_OPPO_PAY_CALL_BACK  = "eventOpenOppoPayCallBack";
    final public static String EVENT_OPEN_XIAOMI_PAY  = "eventOpenXiaomiPay";
    final public static String EVENT_OPEN_XIAOMI_PAY_CALL_BACK  = "eventOpenXiaomiPayCallBack";
    final public static String EVENT_OPEN_VIVO_PAY  = "eventOpenVivoPay";
    final public static String EVENT_OPEN_VIVO_PAY_CALL_BACK  = "eventOpenVivoPayCallBack";
    final public static String EVENT_OPEN_CTCC_PAY  = "eventOpenCtccPay";
    final public static String EVENT_OPEN_CTCC_PAY_CALLBACK  = "eventOpenCtccPayCallback";
    final public static String EVENT_OPEN_233_UNION_PAY  = "eventOpen233UnionPay";
    final public static String EVENT_OPEN_233_UNION_PAY_CALL_BACK  = "eventOpen233UnionPayCallBack";
    final public static String EVENT_OPEN_NET3CMGC_PAY  = "eventOpenNet3cmgcPay";
    final public static String EVENT_OPEN_NET3CMGC_PAY_CALL_BACK  = "eventOpenNet3cmgcPayCallBack";
    final public static String EVENT_OPEN_HXSDK_PAY  = "eventOpenHxsdkPay";
    final public static String EVENT_OPEN_HXSDK_PAY_CALL_BACK  = "eventOpenHxsdkPayCallBack";
    final public static String EVENT_OPEN_JINLI_PAY_CALL_BACK  = "eventOpenJinliPayCallBack";
    final public static String EVENT_OPEN_JINKE_PAY_CALL_BACK  = "eventOpenJinkePayCallBack";
    final public static String EVENT_OPEN_PAY  = "eventOpenPay";
    final public static String EVENT_OPEN_INVITE_COMMENT = "eventOpenInviteComment";
    /**
     * The _2 suffix does not appear in the value; only the capitalisation of the second word sets
     * this string apart from eventOpenULPay.
     */
    final public static String EVENT_OPEN_UL_PAY_2  = "eventOpenUlPay";
    final public static String EVENT_SHOW_DEMO_ADV_CALLBACK  = "eventShowDemoAdvCallback";
    final public static String EVENT_SHOW_QIHOO_ADV_CALL_BACK  = "eventShowQihooAdvCallBack";
    final public static String EVENT_SHOW_TOUTIAO_ADV_CALL_BACK  = "eventShowToutiaoAdvCallBack";
    final public static String EVENT_SHOW_BAIDU_ADV_CALL_BACK  = "eventShowBaiduAdvCallBack";
    final public static String EVENT_SHOW_GDT_ADV_CALL_BACK  = "eventShowGdtAdvCallBack";
    final public static String EVENT_SHOW_API_ADV_CALL_BACK  = "eventShowApiAdvCallBack";
    final public static String EVENT_SHOW_QYSDK_ADV_CALL_BACK  = "eventShowQysdkAdvCallBack";
    final public static String EVENT_SHOW_IRON_SOURCE_ADV_CALL_BACK  = "eventShowIronSourceAdvCallBack";
    final public static String EVENT_SHOW_APPLOVIN_ADV_CALL_BACK  = "eventShowApplovinAdvCallBack";
    final public static String EVENT_SHOW_OPPO_ADV_CALL_BACK  = "eventShowOppoAdvCallBack";
    final public static String EVENT_SHOW_ADMOB_ADV_CALL_BACK  = "eventShowAdmobAdvCallBack";
    final public static String EVENT_SHOW_HMEDIA_ADV_CALL_BACK  = "eventShowHmediaAdvCallBack";
    final public static String EVENT_SHOW_VIDEO_ADV  = "eventShowVideoAdv";
    /**
     * Tokens mixing letters and digits keep the digit and capitalise only the first letter, so T3
     * stays T3 and the value reads eventCheckT3GdprConsent.
     */
    final public static String EVENT_CHECK_T3_GDPR_CONSENT  = "eventCheckT3GdprConsent";
    final public static String EVENT_CHECK_T3_GDPR_CONSENT_CALLBACK  = "eventCheckT3GdprConsentCallback";
    final public static String EVENT_SHOW_URL_ADV  = "eventShowUrlAdv";
    final public static String EVENT_SHOW_BANNER_ADV  = "eventShowBannerAdv";
    final public static String EVENT_SHOW_EMBEDDED_ADV  = "eventShowEmbeddedAdv";
    /**
     * The prepare names are separate keys from the show names above them; a callback registered
     * for one is not called when the other is posted.
     */
    final public static String EVENT_PREPARE_SHOW_URL_ADV = "eventPrepareShowUrlAdv";
    final public static String EVENT_PREPARE_SHOW_BANNER_ADV = "eventPrepareShowBannerAdv";
    final public static String EVENT_PREPARE_SHOW_EMBEDDED_ADV = "eventPrepareShowEmbeddedAdv";
    /**
     * The value repeats the constant's spelling letter for letter, so a hand-typed literal must
     * match it exactly; the same holds for the prepare variant further down.
     */
    final public static String EVENT_SHOW_INTERSITITIAL_ADV  = "eventShowIntersititialAdv";
    final public static String EVENT_SHOW_FEED_ADV  = "eventShowFeedAdv";
    final public static String EVENT_PREPARE_SHOW_INTERSITITIAL_ADV  = "eventPrepareShowIntersititialAdv";
    final public static String EVENT_PREPARE_SHOW_FEED_ADV  = "eventPrepareShowFeedAdv";
    final public static String EVENT_PREPARE_SHOW_VIDEO_ADV  = "eventPrepareShowVideoAdv";
    final public static String EVENT_PREPARE_SHOW_SPLASH_ADV  = "eventPrepareShowSplashAdv";
    final public static String EVENT_SHOW_SPLASH_ADV  = "eventShowSplashAdv";
    final public static String EVENT_CHANGE_HOT_SPLASH_LOCK  = "eventChangeHotSplashLock";
    final public static String EVENT_SHOW_MOMOYU_ADV_CALL_BACK  = "eventShowMomoyuAdvCallBack";
    final public static String EVENT_SHOW_ANGOUGOU_ADV_CALL_BACK  = "eventShowAngougouAdvCallBack";
    final public static String EVENT_SHOW_JINLI_ADV_CALL_BACK  = "eventShowJinliAdvCallBack";
    final public static String EVENT_SHOW_JINKE_ADV_CALL_BACK  = "eventShowJinkeAdvCallBack";
    final public static String EVENT_SHOW_ANZHI_ADV_CALL_BACK  = "eventShowAnzhiAdvCallBack";
    final public static String EVENT_SHOW_LENOVO_ADV_CALL_BACK  = "eventShowLenovoAdvCallBack";
    final public static String EVENT_SHOW_M4399_ADV_CALL_BACK  = "eventShowM4399AdvCallBack";
    final public static String EVENT_SHOW_VIVO_GDT_ADV_CALL_BACK  = "eventShowVivoGdtAdvCallBack";
    final public static String EVENT_SHOW_VIVO_ADV_CALL_BACK  = "eventShowVivoAdvCallBack";
    final public static String EVENT_SHOW_XIAOMI_ADV_CALL_BACK  = "eventShowXiaomiAdvCallBack";
    final public static String EVENT_SHOW_OPPO_GO_ADV_CALL_BACK  = "eventShowOppoGoAdvCallBack";
    final public static String EVENT_SHOW_ATTACHES_ADV_CALL_BACK  = "eventShowAttachesAdvCallBack";
    final public static String EVENT_SHOW_HUAWEI_ATTACHES_ADV_CALL_BACK  = "eventShowHuaweiAttachesAdvCallBack";
    /**
     * The name says OPEN but the value starts with eventShow, so it cannot be rebuilt from the
     * name by the usual rule; listeners must use this constant or its exact text.
     */
    final public static String EVENT_OPEN_233_ATTACHES_ADV_CALL_BACK  = "eventShow233AttachesAdvCallBack";
    final public static String EVENT_SHOW_HUAWEI_ADV_CALL_BACK  = "eventShowHuaweiAdvCallBack";
    final public static String EVENT_SHOW_233_UNION_ADV_CALL_BACK  = "eventShow233UnionAdvCallBack";
    final public static String EVENT_SHOW_ULTRALISK_ADV_CALL_BACK  = "eventShowUltraliskAdvCallBack";
    final public static String EVENT_SHOW_TOPON_ADV_CALL_BACK  = "eventShowToponAdvCallBack";
    final public static String EVENT_SHOW_SIGMOB_UNION_ADV_CALL_BACK = "eventShowSigmobUnionAdvCallBack";
    final public static String EVENT_SHOW_KUPAI_PAY = "eventShowKupaiPay";
    final public static String EVENT_SHOW_KUPAI_PAY_CALL_BACK = "eventShowKupaiPayCallBack";
    final public static String EVENT_SHOW_LENOVO_PAY = "eventShowLenovoPay";
    final public static String EVENT_SHOW_SOUGOU_PAY = "eventShowSougouPay";
    final public static String EVENT_SHOW_SOUGOU_PAY_CALL_BACK = "eventShowSougouPayCallBack";
    final public static String EVENT_SHOW_LENOVO_PAY_CALL_BACK = "eventShowLenovoPayCallBack";
    final public static String EVENT_SHOW_SAMSUNG_PAY = "eventShowSamsungPay";
    final public static String EVENT_SHOW_SAMSUNG_PAY_CALL_BACK = "eventShowSamsungPayCallBack";
    final public static String EVENT_OPEN_ADVANCED_SETTING = "eventOpenAdvancedSetting";
    final public static String EVENT_OPEN_PERMISSION_SETTING = "eventOpenPermissionSetting";
    final public static String EVENT_OPEN_MORE_GAME = "eventOpenMoreGame";
    final public static String EVENT_USE_CDKEY = "eventUseCdkey";
    final public static String EVENT_EXIT_GAME = "eventExitGame";
    final public static String EVENT_EXIT_GAME_WITHOUT_THIRD = "eventExitGameWithoutThird";
    final public static String EVENT_PREPARE_OPEN_PAY = "eventPrepareOpenPay";
    final public static String EVENT_SHOW_PREPARE_ADV = "eventShowPrepareAdv";
    final public static String EVENT_MODULE_CHECK_REMOVE_VIEW = "eventModuleCheckRemoveView";
    final public static String EVENT_SHOW_XIAOQI_PAY = "eventShowXiaoqiPay";
    final public static String EVENT_SHOW_XIAOQI_PAY_CALL_BACK = "eventShowXiaoqiPayCallBack";
    final public static String EVENT_EXCHANGE_GIFT = "eventExchangeGift";
    /**
     * These four values begin with exent rather than event, matching names that begin with EXENT_;
     * a search for names starting with event misses them.
     */
    final public static String EXENT_OPEN_GOOGLE_PLAY_PAY = "exentOpenGooglePlayPay";
    final public static String EXENT_OPEN_GOOGLE_PLAY_PAY_CALL_BACK = "exentOpenGooglePlayPayCallBack";
    final public static String EXENT_OPEN_IYIQI_PAY_CALL_BACK = "exentOpenIyiqiPayCallBack";
    final public static String EXENT_OPEN_IQIYI_PAY = "exentOpenIqiyiPay";
    final public static String EVENT_REPORT_GAME_ROLE_INFO  = "eventReportGameRoleInfo";
    final public static String EVENT_START_TIMEOUT_TASK  = "eventStartTimeoutTask";
    final public static String EVENT_STOP_TIMEOUT_TASK  = "eventStopTimeoutTask";
    /**
     * This constant has neither the EVENT_ prefix nor an event prefix in its value; the key is the
     * plain text onWindowFocusChanged.
     */
    final public static String ON_WINDOW_FOCUS_CHANGED  = "onWindowFocusChanged";
    final public static String EVENT_SHOW_MEIZU_ADV_CALL_BACK  = "eventShowMeizuAdvCallBack";
    final public static String EVENT_OPEN_HONOR_PAY  = "eventOpenHonorPay";
    final public static String EVENT_OPEN_HONOR_PAY_CALL_BACK  = "eventOpenHonorPayCallBack";
    final public static String EVENT_SHOW_HONOR_ADV_CALL_BACK  = "eventShowHonorAdvCallBack";
    final public static String EVENT_OPEN_MEIZU_PAY  = "eventOpenMeizuPay";
    /**
     * Here CALL_BACK in the name becomes Callback with a lower-case b, unlike the usual CallBack.
     */
    final public static String EVENT_OPEN_MEIZU_PAY_CALL_BACK  = "eventOpenMeizuPayCallback";
    final public static String EVENT_SHOW_CHANNEL_PAY  = "eventShowChannelPay";
    final public static String EVENT_OPEN_MIGU_PAY  = "eventOpenMiguPay";
    /**
     * Again CALL_BACK turns into Callback with a lower-case b, so the usual rule does not give
     * this value.
     */
    final public static String EVENT_OPEN_MIGU_PAY_CALL_BACK  = "eventOpenMiguPayCallback";
    final public static String EVENT_FIREBASE_LOG_AD_IMPRESSION_REVENUE  = "eventFirebaseLogAdImpressionRevenue";
    final public static String EVENT_SINGULAR_TRACK_AD_REVENUE  = "eventSingularTrackAdRevenue";
    final public static String EVENT_ADJUST_TRACK_AD_REVENUE  = "eventAdjustTrackAdRevenue";
    final public static String EVENT_OPEN_M4399_PAY  = "eventOpenM4399Pay";
    final public static String EVENT_OPEN_M4399_PAY_CALL_BACK  = "eventOpenM4399PayCallBack";
    final public static String EVENT_APPSFLYER_EVENT_REPORT  = "eventAppsflyerEventReport";
    final public static String EVENT_ON_FACEBOOK_EVENT_REPORT  = "eventOnFacebookEventReport";
    /**
     * The value carries an On after event that the constant's name lacks.
     */
    final public static String EVENT_SINGULAR_EVENT_REPORT  = "eventOnSingularEventReport";
    final public static String EVENT_SHOW_HAIXIN_PAY  = "eventShowHaixinPay";
    final public static String EVENT_HAS_THIRD_EXIT  = "eventHasThirdExit";
    final public static String EVENT_SHOW_HAIXIN_PAY_CALL_BACK  = "eventShowHaixinPayCallBack";
    final public static String EVENT_OPEN_SUPERERA_PAY  = "eventOpenSupereraPay";
    final public static String EVENT_OPEN_SUPERERA_PAY_CALLBACK  = "eventOpenSupereraPayCallback";
    final public static String EVENT_PAY_SUCCESSFULLY  = "eventPaySuccessfully";
    final public static String EVENT_CLICK_NATIVE_ADV  = "eventClickNativeAdv";
    final public static String EVENT_CLOSE_NATIVE_ADV  = "eventCloseNativeAdv";
    final public static String EVENT_SHOW_HTC_PAY  = "eventShowHtcPay";
    final public static String EVENT_SHOW_HTC_PAY_CALL_BACK  = "eventShowHtcPayCallBack";
    final public static String EVENT_ON_TOPON_NATIVE_SPLASH_CLICK  = "eventOnToponNativeSplashClick";
    final public static String EVENT_ON_SIGMOB_NATIVE_SPLASH_CLICK  = "eventOnSigmobNativeSplashClick";
    final public static String EVENT_ON_TOUTIAO_NATIVE_SPLASH_CLICK  = "eventOnToutiaoNativeSplashClick";
    final public static String EVENT_ON_ADMOB_NATIVE_SPLASH_CLICK  = "eventOnAdmobNativeSplashClick";
    final public static String EVENT_ON_MODOOPLAY_ADV_VIDEO_COUNT_INCREASE  = "eventOnModooplayAdvVideoCountIncrease";
    final public static String EVENT_SHOW_MODOOPLAY_UNION_ADV_CALL_BACK  = "eventShowModooplayUnionAdvCallBack";
    final public static String EVENT_SHOW_SUPERERA_ADV_CALL_BACK  = "eventShowSupereraAdvCallBack";
    final public static String EVENT_SHOW_APPLOVIN_DEBUGGER  = "eventShowApplovinDebugger";
    final public static String EVENT_OPEN_MM_PAY  = "eventOpenMmPay";
    final public static String EVENT_OPEN_MM_PAY_CALLBACK  = "eventOpenMmPayCallback";
    final public static String EVENT_JUDGE_IDENTITY_CHECK_INIT  = "eventJudgeIdentityCheckInit";
    final public static String EVENT_SHOW_LEDOU_ADV_CALL_BACK  = "eventShowLedouAdvCallBack";
    final public static String EVENT_SHOW_KUAISHOU_ALLIN_ADV_CALL_BACK  = "eventShowKuaishouAllinAdvCallBack";
    /**
     * The value capitalises a letter in the middle of a token the name writes as one word, so it
     * too cannot be rebuilt from the name.
     */
    final public static String EVENT_SHOW_ADFLY_ADV_CALL_BACK  = "eventShowAdFlyAdvCallBack";
    final public static String EVENT_DISPOSE_MODULE  = "eventDisposeModule";
    final public static String EVENT_FIREBASE_LOG_AD_REWARD_LIMITED_COUNT  = "eventFirebaseLogAdRewardLimitedCount";
    final public static String EVENT_WIPE_ACCOUNT = "eventWipeAccount";
    /**
     * The patch names run parallel to the lifecycle names near the top but are distinct strings,
     * so a callback registered for one set is never called for the other.
     */
    final public static String EVENT_PATCH_ON_CREATE = "eventPatchOnCreate";
    final public static String EVENT_PATCH_ON_START = "eventPatchOnStart";
    final public static String EVENT_PATCH_ON_RESUME = "eventPatchOnResume";
    final public static String EVENT_PATCH_ON_PAUSE = "eventPatchOnPause";
    final public static String EVENT_PATCH_ON_STOP = "eventPatchOnStop";
    final public static String EVENT_PATCH_ON_RESTART = "eventPatchOnRestart";
    final public static String EVENT_PATCH_ON_DESTROY = "eventPatchOnDestroy";
    final public static String EVENT_PATCH_ON_NEW_INTENT = "eventPatchOnNewIntent";
    final public static String EVENT_PATCH_ON_ACTIVITY_RESULT = "eventPatchOnActivityResult";
    final public static String EVENT_PATCH_ON_CONFIGURATION_CHANGED = "eventPatchOnConfigurationChanged";
    final public static String EVENT_PATCH_ON_DISPATCH_KEY_EVENT = "eventPatchOnDispatchKeyEvent";
    final public static String EVENT_SHOW_UNITY_ADV_CALL_BACK  = "eventShowUnityAdvCallBack";
    final public static String EVENT_ON_ADV_SHOW  = "eventOnAdvShow";
    final public static String EVENT_ON_ADV_CLICK  = "eventOnAdvClick";
    final public static String EVENT_ON_ADV_REWARD  = "eventOnAdvReward";
    final public static String EVENT_NATIVE_AD_RENDER  = "eventNativeAdRender";
    final public static String EVENT_NATIVE_AD_RENDER_CLICK_CALL_BACK  = "eventNativeAdRenderClickCallBack";
    final public static String EVENT_NATIVE_AD_RENDER_CLOSE  = "eventNativeAdRenderClose";
    final public static String EVENT_OPEN_MODOOPLAY_UNION_PAY  = "eventOpenModooplayUnionPay";
    final public static String EVENT_OPEN_MODOOPLAY_UNION_PAY_CALL_BACK  = "eventOpenModooplayUnionPayCallBack";
    final public static String EVENT_CLOSE_HXSDK_FEED_ADV  = "eventCloseHxsdkFeedAdv";
    final public static String EVENT_SHOW_HXSDK_FEED_ADV  = "eventShowHxsdkFeedAdv";
    final public static String EVENT_SHOW_HXSDK_ADV_CALL_BACK  = "eventShowHxsdkAdvCallBack";
    final public static String EVENT_ON_MODOOPLAY_PAYMENT_REPORT  = "eventOnModooplayPaymentReport";
    final public static String EVENT_SHOW_ULURL_URL_ADV  = "eventShowUlurlUrlAdv";
    final public static String EVENT_ON_CHECK_REAL_NAME_RESULT  = "eventOnCheckRealNameResult";
    final public static String EVENT_ON_OCEAN_ENGINE_API_VIDEO_ECPM_REPORT  = "eventOnOceanEngineApiVideoEcpmReport";
    final public static String EVENT_ON_JSON_RPC_CALL = "eventOnJsonRpcCall";
    /**
     * The last token keeps API fully upper case instead of becoming Api.
     */
    final public static String EVENT_ON_JSON_API = "eventOnJsonAPI";
    final public static String EVENT_GET_CUTOUT_SIZE = "eventGetCutoutSize";
    final public static String EVENT_ON_USER_LOGIN = "eventOnUserLogin";
    final public static String EVENT_ON_USER_LOGIN_CALLBACK = "eventOnUserLoginCallback";
    final public static String EVENT_REPORT_PAYMENT_TO_THIRD = "eventReportPaymentToThird";
    final public static String EVENT_REPORT_PAYMENT_TO_THIRD_WITH_PURCHASE = "eventReportPaymentToThirdWithPurchase";
    final public static String EVENT_HAS_HOOK_MODULE = "eventHasHookModule";
    final public static String EVENT_EXPORT_HOOK_RESULT_INFO_TO_JSON = "eventExportHookResultInfoToJson";
    final public static String EVENT_EXPORT_HOOK_RESULT_INFO_TO_CSV = "eventExportHookResultInfoToCsv";
    final public static String EVENT_ON_HOOK_ENABLED_STATUS_CHANGED = "eventOnHookEnabledStatusChanged";
    final public static String EVENT_OPEN_SHARE = "eventOpenShare";
    final public static String EVENT_CALL_INIT_ADV_TASK  = "eventCallInitAdvTask";
    final public static String EVENT_JINKE_ALIYUN_TASK  = "eventJinkeAliyunTask";
    /**
     * The splash names form a further parallel set; eventOnSplashCreate and eventOnCreate are
     * unrelated keys in the bus map.
     */
    final public static String EVENT_ON_SPLASH_CREATE  = "eventOnSplashCreate";
    final public static String EVENT_ON_SPLASH_RESUME  = "eventOnSplashResume";
    final public static String EVENT_ON_SPLASH_START  = "eventOnSplashStart";
    final public static String EVENT_ON_SPLASH_PAUSE  = "eventOnSplashPause";
    final public static String EVENT_ON_SPLASH_STOP  = "eventOnSplashStop";
    final public static String EVENT_ON_SPLASH_RESTART  = "eventOnSplashRestart";
    final public static String EVENT_ON_SPLASH_DESTROY  = "eventOnSplashDestroy";
    final public static String EVENT_ON_SPLASH_ACTIVITY_RESULT  = "eventOnSplashActivityResult";
    final public static String EVENT_ON_SPLASH_DISPATCH_TOUCH_EVENT  = "eventOnSplashDispatchTouchEvent";
    final public static String EVENT_SHOW_CHARTBOOST_ADV_CALL_BACK  = "eventShowChartboostAdvCallBack";
    final public static String EVENT_SHOW_UL_ADV_CALL_BACK  = "eventShowUlAdvCallBack";
    final public static String EVENT_SHOW_TOAST_WHEN_ADV_FAILED  = "eventShowToastWhenAdvFailed";
    final public static String EVENT_ON_PERMISSION_ACTIVITY_LAUNCH  = "eventOnPermissionActivityLaunch";
    final public static String EVENT_SHOW_UC_ADV_CALL_BACK  = "eventShowUcAdvCallBack";
    final public static String EVENT_PRIVACY_POLICY_CONSENT  = "eventPrivacyPolicyConsent";
    final public static String EVENT_PREPARE_EXIT_GAME  = "eventPrepareExitGame";
    final public static String EVENT_SHOW_GAME_SDK_COMMUNICATIONS  = "eventShowGameSdkCommunications";
    final public static String EVENT_SHOW_MODOOPLAY_ADV_CALL_BACK  = "eventShowModooplayAdvCallBack";
    final public static String EVENT_ON_COP_UPDATE  = "eventOnCopUpdate";
    final public static String EVENT_SHOW_ADV_RECORD  = "eventShowAdvRecord";
    final public static String EVENT_IDENTITY_CHECK_CALL_BACK  = "eventIdentityCheckCallBack";
    final public static String EVENT_SHOW_BYTE_DANCE_HUME_SDK_INFO  = "eventShowByteDanceHumeSdkInfo";
    final public static String EVENT_SHOW_BYTE_DANCE_HUME_SDK_INFO_CALL_BACK  = "eventShowByteDanceHumeSdkInfoCallBack";
    final public static String EVENT_SHOW_2345_ADV_CALL_BACK  = "eventShow2345AdvCallBack";
    final public static String EVENT_SHOW_MINI_GAME_SDK_ADV_CALL_BACK  = "eventShowMiniGameSdkAdvCallBack";
    final public static String EVENT_OPEN_MEITU_PAY  = "eventOpenMeituPay";
    final public static String EVENT_OPEN_MEITU_PAY_CALLBACK  = "eventOpenMeituPayCallback";
    final public static String EVENT_SHOW_ADV  = "eventShowAdv";
    final public static String EVENT_SHOW_ALX_SDK_ADV_CALL_BACK  = "eventShowAlxSdkAdvCallBack";
    final public static String EVENT_OPEN_NET2CMGC_NO_UNIPAY_PAY  = "eventOpenNet2cmgcNoUnipayPay";
    final public static String EVENT_OPEN_NET2CMGC_NO_UNIPAY_PAY_CALL_BACK  = "eventOpenNet2cmgcNoUnipayPayCallBack";
    final public static String EVENT_OPEN_APP_STORE  = "eventOpenAppStore";
    /**
     * Ends CALLBACK in the name and Callback in the value, matching the general rule for that
     * spelling.
     */
    final public static String EVENT_OPEN_APP_STORE_CALLBACK  = "eventOpenAppStoreCallback";
    final public static String EVENT_OPEN_NET2CTCC_NOCMGC_PAY  = "eventOpenNet2ctccNocmgcPay";
    final public static String EVENT_OPEN_NET2CTCC_NOCMGC_PAY_CALL_BACK  = "eventOpenNet2ctccNocmgcPayCallBack";
    final public static String EVENT_ON_ATTACHED_TO_WINDOW  = "eventOnAttachedToWindow";
    final public static String EVENT_SHOW_ONEWAY_ADV_CALL_BACK  = "eventShowOnewayAdvCallBack";
    final public static String EVENT_SHOW_ONEWAY_INTER_ADV  = "eventShowOnewayInterAdv";
    final public static String EVENT_SHOW_ONEWAY_VIDEO_ADV  = "eventShowOnewayVideoAdv";
    /**
     * A new name needs a value distinct from every existing one; two constants with equal text
     * would share one listener list, since the bus keys on string equality.
     */
    final public static String EVENT_SHOW_SIGMOB_ADV_CALL_BACK  = "eventShowSigmobAdvCallBack";

    /**
     * 是否终止传递
     */
    boolean aborted = false;

    /**
     * 名称
     */
    public String eventName;

    /**
     * 是否粘性
     */
    public boolean sticky;

    /**
     * 事件的数据
      */
    public Object data;

    /**
     * 事件的取消
     */
    public void abort() {
        // The bus reads this flag only after the current callback returns, then ends the pass;
        // later entries are skipped and, if sticky, stay registered because they were never marked
        // done. Nothing clears the flag, so posting the same object again still runs the first
        // pending entry before stopping.
        aborted = true;
    }

    /**
     * Package-private, so code outside app.event cannot create events directly; the bus's
     * postEvent(String, Object) builds one with sticky set to false.
     */
    EventData(String eventName, boolean sticky, Object data) {
        this.eventName = eventName;
        this.sticky = sticky;
        this.data = data;
    }

    /**
     * 监听事件
     */
    public interface EventCallback {
        /**
         * Called synchronously on the posting thread inside dispatchEvent; a callback may abort
         * its argument, post further events or remove listeners, since the pass iterates over a
         * copy of the list.
         */
        void onEvent(EventData event);
    }
}
