/*
 * Exercises the Huawei channel module's sign-in, player check, game login, user info, payment and
 * purchase reissue flows under Robolectric. Stubbed AccountAuthManager, PlayersClient, IapClient
 * and BuoyClient classes have static setters that pick each outcome. Tests post bus events or
 * answer the activity's startActivityForResult launches through Robolectric shadows, then wait for
 * the JSON messages the SDK sends the game via SdkTestSupport. Dialogs are driven by clicking
 * their buttons, and paid results are checked against RSA signatures made with a test key
 * resource.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.event.DefaultEventBus;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULHuaweiTest {
    private final SdkTestSupport sdk = new SdkTestSupport();
    /**
     * Default signed-in account. Tests swap it through AccountAuthManager.setAccount to make
     * sign-in fail or to present a different user.
     */
    private final AuthAccount account = new AuthAccount("union-1", "Nick", "file:///nick.png");
    /**
     * Turns off the login done at start, so tests can act before any login.
     */
    private final JsonObject autoLoginOff = new JsonObject().add("i_sdk_common_auto_login", 0);

    @Before
    public void reset() throws Exception {
        AccountAuthManager.setAccount(account);
        PlayersClient.setErrorCode(0);
        // No paid purchase by default, so a checkout that returns OK with nothing set is reported
        // as unpaid.
        IapClient.setPaidPurchase(null, null, null);
        // the module and its helper keep their state in statics, which nothing in the program resets
        setStatic(HuaweiSdkHelper.class, "instance", null);
        setStatic(ULHuawei.class, "huaweiUser", null);
        setStatic(ULHuawei.class, "loggingIn", false);
        setStatic(ULHuawei.class, "pendingLoginResult", false);
        setStatic(ULHuawei.class, "requestAllowed", true);
    }

    @Test
    public void autoLoginThenGameLoginGetsThePlayerCachedUnlessForced() throws Exception {
        sdk.start(null);
        // The auto login at start reports loginStatus succ but sends no userLoginResult until the
        // game asks for one.
        assertEquals("succ", sdk.await("/c/loginStatus").getString("status", ""));
        assertNull(sdk.find("/c/userLoginResult"));
        final List<Object> callbacks = new ArrayList<>();
        DefaultEventBus.getInstance().addListener("eventOnUserLoginCallback", 0, e -> callbacks.add(e.data));
        post("eventOnUserLogin", new JsonObject().add("fromGame", true).add("userData", "u1"));
        JsonObject result = sdk.await("/c/userLoginResult");
        assertEquals("u1", result.getString("userData", ""));
        assertEquals("huawei", result.get("loginData").asObject().getString("channel", ""));
        assertEquals("union-1", result.get("loginData").asObject().getString("openId", ""));
        // Switching the account does not change the cached player. An unforced login keeps union-1
        // and only a forced one fetches union-2, yet each of the three logins fires
        // eventOnUserLoginCallback.
        AccountAuthManager.setAccount(new AuthAccount("union-2", "Other", null));
        post("eventOnUserLogin", new JsonObject());
        assertEquals("union-1", NorroViaManager.getOpenId());
        post("eventOnUserLogin", new JsonObject().add("force", true));
        assertEquals("union-2", NorroViaManager.getOpenId());
        assertEquals(3, callbacks.size());
    }

    @Test
    public void signInFailureAsksToRetryAndRetrySignsIn() throws Exception {
        AccountAuthManager.setAccount(null);
        Activity activity = sdk.start(null);
        // Cancelling the sign-in launch with no account makes sign-in fail and shows the retry
        // dialog. The account is restored before clicking so that the retry succeeds.
        returnFromSignIn(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败，是否重试？", shadowOf(dialog).getMessage().toString());
        AccountAuthManager.setAccount(account);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("succ", sdk.await("/c/loginStatus").getString("status", ""));
    }

    @Test
    public void signInFailureWithLoginRetryOffReportsSkip() throws Exception {
        AccountAuthManager.setAccount(null);
        // With login_retry set to 0, the failure reports skip instead of showing a dialog, and a
        // later game login still signs in.
        returnFromSignIn(sdk.start(new JsonObject().add("i_sdk_common_login_retry", 0)));
        assertEquals("skip", sdk.await("/c/loginStatus").getString("status", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AccountAuthManager.setAccount(account);
        post("eventOnUserLogin", new JsonObject().add("fromGame", true));
        assertEquals("union-1", sdk.await("/c/userLoginResult").get("loginData").asObject().getString("openId", ""));
    }

    @Test
    public void playerFailureAsksToRetryOrExitAndRetryFetchesThePlayerAgain() throws Exception {
        // Error 7006 from PlayersClient fails the player check. Retrying while it still fails
        // shows a new dialog, and clearing the error before the second retry lets login finish.
        PlayersClient.setErrorCode(7006);
        Activity activity = sdk.start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未获取到用户防沉迷信息，是否重新获取？", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog);
        PlayersClient.setErrorCode(0);
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals("succ", sdk.await("/c/loginStatus").getString("status", ""));
        PlayersClient.setErrorCode(7006);
        // A forced login fetches the player again. The negative button on its failure dialog
        // finishes the activity.
        post("eventOnUserLogin", new JsonObject().add("force", true));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userInfoIsGivenOnlyAfterLogin() throws Exception {
        sdk.start(autoLoginOff);
        post("eventGetUserInfoMsg", new JsonObject().add("userData", "x"));
        // Before login the user info reply has code 0. After login it has code 1, the echoed
        // userData, and the player's nick and avatar.
        assertEquals(0, sdk.await("/c/getUserInfoMsgResult").getInt("code", -9));
        sdk.messages.clear();
        post("eventOnUserLogin", new JsonObject());
        post("eventGetUserInfoMsg", new JsonObject().add("userData", "x"));
        JsonObject result = sdk.await("/c/getUserInfoMsgResult");
        assertEquals(1, result.getInt("code", -9));
        assertEquals("x", result.getString("userData", ""));
        assertEquals("Nick", result.get("userInfo").asObject().getString("nickName", ""));
        assertEquals("file:///nick.png", result.get("userInfo").asObject().getString("avatarUrl", ""));
    }

    @Test
    public void payBeforeSignInFailsAndSignsInThenRequestsWithinThreeSecondsAreCancelled() throws Exception {
        Activity activity = sdk.start(autoLoginOff);
        // Paying before sign-in answers code 0 and starts sign-in, which succeeds because the
        // account is set.
        post("eventOpenHuaweiPay", pay("1"));
        assertPayResult(0, "1");
        assertEquals("succ", sdk.await("/c/loginStatus").getString("status", ""));
        sdk.messages.clear();
        // A pay right after the previous one is cancelled with -1 and starts no checkout. After 3
        // seconds a pay is allowed and opens checkout with request code 4001.
        post("eventShowChannelPay", pay("2"));
        assertPayResult(-1, "2");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        post("eventShowChannelPay", pay("2"));
        assertEquals(4001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void checkoutCarriesTheConfiguredProductAndUnpaidIsCancelled() throws Exception {
        Activity activity = sdk.start(null);
        // Checkout extras come from the configured pay info for payId 1. Returning OK without a
        // paid purchase reports -1.
        post("eventShowChannelPay", pay("1"));
        IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4001, checkout.requestCode);
        assertEquals("1", checkout.intent.getStringExtra("productId"));
        assertEquals("60 Gems", checkout.intent.getStringExtra("productName"));
        assertEquals("6.00", checkout.intent.getStringExtra("amount"));
        assertEquals("X6", checkout.intent.getStringExtra("serviceCatalog"));
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, new Intent());
        assertPayResult(-1, "1");
    }

    @Test
    public void pmsModeRequestsTheProductByItsPayCode() throws Exception {
        // In PMS mode the product is requested by its pay code, gem_60 for payId 1, and no amount
        // is sent.
        Activity activity = sdk.start(new JsonObject().add("n_sdk_pay_huawei_pms_mode", 1));
        post("eventShowChannelPay", pay("1"));
        Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("gem_60", checkout.getStringExtra("productId"));
        assertFalse(checkout.hasExtra("amount"));
    }

    @Test
    public void paidPurchaseIsCheckedAgainstTheConfiguredKey() throws Exception {
        // Setting s_sdk_pay_huawei_isgame to 0 switches the service catalog from X6 to X5.
        Activity activity = sdk.start(new JsonObject().add("s_sdk_pay_huawei_isgame", "0"));
        post("eventOpenHuaweiPay", pay("2"));
        IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("X5", checkout.intent.getStringExtra("serviceCatalog"));
        String data = purchase("2", "order-1");
        // A signature over other content fails the check against the configured public key, so
        // this paid result answers 0.
        IapClient.setPaidPurchase(data, sign("other"), "SHA256WithRSA");
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, new Intent());
        assertPayResult(0, "2");
        sdk.messages.clear();
        post("eventOpenHuaweiPay", pay("2"));
        checkout = shadowOf(activity).getNextStartedActivityForResult();
        // While a checkout is pending, a pay for payId 9 is refused with -1. The pending checkout
        // then completes with a valid signature and answers 1, with the order id as msg.
        post("eventOpenHuaweiPay", pay("9"));
        assertPayResult(-1, "9");
        sdk.messages.clear();
        IapClient.setPaidPurchase(data, sign(data), "SHA256WithRSA");
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, new Intent());
        assertEquals("order-1", assertPayResult(1, "2").getString("msg", ""));
    }

    @Test
    public void reissueListsOwnedPurchasesAndConfirmingSendsTheirResult() throws Exception {
        sdk.start(null);
        post("eventShowChannelPay", pay("3"));
        String data = purchase("3", "order-9");
        // eventSetVersion triggers a check for owned purchases, and the dialog names the order and
        // product. Confirming with a bad signature answers prePayResult -1, while a valid one
        // answers 1 with payId 3 and userData d.
        IapClient.setPaidPurchase(data, sign("other"), null);
        post("eventSetVersion", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("【order-9】\n商品名：【Month Card】"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, sdk.await("/c/prePayResult").getInt("code", 0));
        sdk.messages.clear();
        IapClient.setPaidPurchase(data, sign(data), null);
        post("eventSetVersion", null);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        JsonObject result = sdk.await("/c/prePayResult");
        assertEquals(1, result.getInt("code", 0));
        assertEquals("3", result.getString("payId", ""));
        assertEquals("d", result.getString("userData", ""));
    }

    @Test
    public void moduleInfoNamesTheStoresAndTheConfiguredPayInfo() {
        sdk.start(null);
        // Module info names the Huawei market and game center packages and passes the configured
        // pay info through.
        JsonObject info = NorroViaManager.getModuleInfo();
        assertEquals("com.huawei.appmarket", info.getString("app_market", ""));
        assertEquals("com.huawei.gamebox", info.getString("game_center", ""));
        assertTrue(info.getBoolean("isSupportOpenAppStore", false));
        assertEquals(ULConfig.getConfig().get("o_sdk_pay_huawei_pay_info"), info.get("payInfo"));
    }

    @Test
    public void pauseHidesTheBuoyResumeShowsItAndOtherResultsAreLogged() {
        sdk.start(null);
        // The floating buoy is shown after start, hidden on pause and shown again on resume. An
        // unhandled request code such as 7 is only logged.
        assertTrue(BuoyClient.isShown());
        sdk.controller.pause();
        assertFalse(BuoyClient.isShown());
        sdk.controller.resume();
        assertTrue(BuoyClient.isShown());
        NorroViaManager.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("ULHuawei").stream().anyMatch(log -> log.msg.equals("unknown requestCode in onActivityResult:7")));
    }

    /**
     * Posts the event and then idles, so the handlers' main-thread work has run before the caller
     * asserts.
     */
    private static void post(String event, JsonObject data) {
        DefaultEventBus.getInstance().postEvent(event, data);
        SdkTestSupport.idle();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        SdkTestSupport.idle();
    }

    /**
     * Takes the sign-in launch, checks that its request code is 1002, and returns it as cancelled.
     */
    private static void returnFromSignIn(Activity activity) {
        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        SdkTestSupport.idle();
    }

    private static JsonObject pay(String payId) {
        return new JsonObject().add("payId", payId).add("userData", "d");
    }

    /**
     * Waits for a /c/payResult and checks its code, its payId and the userData d that pay always
     * sends, then returns the result for further checks.
     */
    private JsonObject assertPayResult(int code, String payId) throws InterruptedException {
        JsonObject result = sdk.await("/c/payResult");
        assertEquals(code, result.getInt("code", -9));
        assertEquals(payId, result.getString("payId", ""));
        assertEquals("d", result.getString("userData", ""));
        return result;
    }

    /**
     * Builds the purchase JSON that the stub returns as paid data. purchaseToken is token- plus
     * the order id, for example token-order-1.
     */
    private static String purchase(String productId, String orderId) {
        return new JsonObject().add("productId", productId).add("purchaseToken", "token-" + orderId)
                .add("orderId", orderId).add("purchaseState", 0).toString();
    }

    /**
     * Signs with the private half of the configured s_sdk_pay_huawei_paypublickey.
     */
    private static String sign(String content) throws Exception {
        // The resource holds base64 text of a PKCS#8 RSA key. It is trimmed first because the
        // basic base64 decoder rejects a trailing newline.
        byte[] key = ULHuaweiTest.class.getResourceAsStream("pay_test_key.pk8.b64").readAllBytes();
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(new String(key, StandardCharsets.US_ASCII).trim()))));
        // The signature covers the UTF-8 bytes of the content and is returned base64-encoded,
        // which is the form handed to IapClient.setPaidPurchase with the purchase data.
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * Sets a private static through reflection. getDeclaredField does not search superclasses, so
     * the field must be declared on owner itself.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
