/*
 * Drives the cop debug panels under Robolectric as a tester would. Each panel's view is added to
 * MCULManager's container over the launcher activity. The helpers find views by visible text or
 * hint, then click, type into, select or toggle them. Assertions read what the panels store in the
 * "ul_mc_config" preferences, the cover cop held by ConfigSource, the latest toast, the dialogs
 * shown and the text the parameter page lists.
 */
package cn.norrovia.module.modulecheck.cop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.ConfigSource;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CopPanelsTest {
    /**
     * The exact toast text both cover buttons are expected to show.
     */
    private static final String WHITELIST_TOAST = "请先验证并通过白名单校验";
    private final SdkTestSupport sdk = new SdkTestSupport();
    private ULSplashActivity activity;

    static {
        // spinners report their selection after layout, with the selected view, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    // ---- helpers ----

    private View open(BaseCopPanel panel) {
        // The SDK is started only on a test's first open, so later panels share the same activity
        // and container.
        activity = activity == null ? sdk.start(null) : activity;
        View view = panel.createView(activity);
        // The panel goes into the same container the SDK uses, so panels opened by its buttons
        // stack above it.
        MCULManager.getContainer().addView(view);
        // Idling lets layout and posted work run, including spinner selection callbacks, before
        // the test acts.
        SdkTestSupport.idle();
        return view;
    }

    private SharedPreferences mc() {
        return activity.getSharedPreferences("ul_mc_config", 0);
    }

    /**
     * Walks the tree depth-first with the root first, so results follow view order. params relies
     * on this to take the last text view.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The text view (button, label) showing this text, or the edit text with this hint. */
    private static TextView view(View root, String text) {
        for (TextView v : all(root, TextView.class)) {
            // Because && binds before ||, the hint check applies only to edit texts. The first
            // match in tree order wins.
            if (text.equals(v.getText().toString()) || v instanceof EditText && text.equals(String.valueOf(v.getHint()))) {
                return v;
            }
        }
        throw new AssertionError("no view " + text);
    }

    private static void click(View root, String text) {
        view(root, text).performClick();
        SdkTestSupport.idle();
    }

    private static void type(View root, String hint, String text) {
        for (EditText e : all(root, EditText.class)) {
            if (hint.equals(String.valueOf(e.getHint()))) {
                // Every edit text with this hint gets the text, not only the first one.
                e.setText(text);
            }
        }
        SdkTestSupport.idle();
    }

    private static void select(View root, int spinner, int position) {
        // The spinner index counts spinners in tree order: 0 is the first (city) spinner, 1 the
        // second (provider).
        all(root, Spinner.class).get(spinner).setSelection(position);
        SdkTestSupport.idle();
    }

    private static Switch toggle(View root, boolean on) {
        // Only the panel's first switch is toggled.
        Switch s = all(root, Switch.class).get(0);
        s.setChecked(on);
        SdkTestSupport.idle();
        return s;
    }

    private static boolean tipShown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Checks every dialog shown so far in the test, not only the latest one.
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    // ---- cop debug panel ----

    @Test
    public void debugPanelOpensOverTheActivityAndClosePanelRemovesIt() {
        View panel = open(new CopDebugPanel());
        ViewGroup container = MCULManager.getContainer();
        // The container is attached to the activity's content view, so panels draw over the
        // activity.
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertSame(container, panel.getParent());
        assertTrue(panel.isShown());
        click(panel, "关闭");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void switchingDebugOnWithCityZeroShowsTipAndStaysOff() {
        View panel = open(new CopDebugPanel());
        // The city spinner is still at position 0, so switching on is refused and the switch falls
        // back to off.
        assertFalse(toggle(panel, true).isChecked());
        assertTrue(tipShown("请选择要测试的城市id"));
        assertFalse(mc().getBoolean("isCopDebugOpen", false));
    }

    @Test
    public void switchingDebugOnStoresTheChoiceAndOffClearsIt() {
        View panel = open(new CopDebugPanel());
        select(panel, 0, 2);
        select(panel, 1, 1);
        type(panel, "输入cop模板id", " tpl9 ");
        // While debug is off, choices are held in the panel and not yet stored.
        assertFalse(mc().contains("copDebugCityId"));
        toggle(panel, true);
        assertTrue(mc().getBoolean("isCopDebugOpen", false));
        // City position 2 stores 110000, provider position 1 stores 2, and " tpl9 " is stored
        // trimmed as "tpl9".
        assertEquals(110000, mc().getInt("copDebugCityId", -1));
        assertEquals(2, mc().getInt("copDebugProviderId", -1));
        assertEquals("tpl9", mc().getString("copDebugTemplateId", null));
        toggle(panel, false);
        assertFalse(mc().getBoolean("isCopDebugOpen", true));
        // Switching off resets the stored city and provider to 0 and the template to an empty
        // string.
        assertEquals(0, mc().getInt("copDebugCityId", -1));
        assertEquals(0, mc().getInt("copDebugProviderId", -1));
        assertEquals("", mc().getString("copDebugTemplateId", null));
        assertTrue(tipShown("cop测试模式已关闭"));
    }

    @Test
    public void withDebugOnANewChoiceIsStoredAtOnce() {
        View panel = open(new CopDebugPanel());
        select(panel, 1, 1);
        toggle(panel, true);
        select(panel, 1, 2);
        select(panel, 0, 3);
        type(panel, "输入cop模板id", "t2");
        // With debug on, each change is stored at once: city position 3 gives 310000 and provider
        // position 2 gives 3.
        assertEquals(310000, mc().getInt("copDebugCityId", -1));
        assertEquals(3, mc().getInt("copDebugProviderId", -1));
        assertEquals("t2", mc().getString("copDebugTemplateId", null));
    }

    @Test
    public void coverButtonsAnswerWithWhitelistToastAndPayDebugStaysHidden() {
        // Starts with no cover cop, and both cover buttons then answer only with the whitelist
        // toast.
        ConfigSource.setCoverCop(null);
        View panel = open(new CopDebugPanel());
        click(panel, "cop覆盖");
        assertEquals(WHITELIST_TOAST, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(panel, "取消cop覆盖");
        assertEquals(WHITELIST_TOAST, ShadowToast.getTextOfLatestToast());
        // The pay debug row, which is the button's parent, stays hidden.
        assertEquals(View.GONE, ((View) view(panel, "支付调试").getParent()).getVisibility());
    }

    @Test
    public void testCopAndParamButtonsOpenTheirPanels() {
        View panel = open(new CopDebugPanel());
        ViewGroup container = MCULManager.getContainer();
        click(panel, "测试cop");
        // Each button adds its panel on top of the container. The new child is identified by a
        // button only that panel has.
        assertEquals(2, container.getChildCount());
        view(container.getChildAt(1), "保存");
        click(panel, "cop参数配置");
        assertEquals(3, container.getChildCount());
        view(container.getChildAt(2), "默认cop");
    }

    @Test
    public void tapOnASubPanelsBlankAreaReachesNothingBeneath() {
        View panel = open(new CopDebugPanel());
        click(panel, "cop参数配置");
        ViewGroup container = MCULManager.getContainer();
        int[] at = new int[2];
        view(panel, "cop参数配置").getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Taps the spot where the debug panel's "cop参数配置" button lies under the sub-panel. If
            // the touch passed through, that button would add a third panel.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        SdkTestSupport.idle();
        assertEquals(2, container.getChildCount());
    }

    // ---- test-cop panel ----

    @Test
    public void keysEnteredBecomeTheCoverCop() {
        View panel = open(new CopOverridePanel());
        type(panel, "cop键", "s_prj_id");
        type(panel, "cop值", "55");
        click(panel, "保存");
        type(panel, "cop键", "cop_channel_id");
        type(panel, "cop值", "9");
        click(panel, "保存");
        // Each save adds one key with its value as a string. Here two saves build a two-key cover
        // cop.
        assertEquals(new JsonObject().add("s_prj_id", "55").add("cop_channel_id", "9"), ConfigSource.getCoverCop());
        click(panel, "关闭");
        assertEquals(0, MCULManager.getContainer().getChildCount());
    }

    // ---- parameter page ----

    private View openParamPage() {
        // Seeds a remote cop in preferences before start. The cover cop has a mixed-case key and a
        // value containing a comma.
        RuntimeEnvironment.getApplication().getSharedPreferences("ul_cop_config", 0).edit().putString("remoteCop", "{\"remote_only\":1}").commit();
        activity = sdk.start(new JsonObject().add("Mixed_Key", "a,b").add("s_prj_id", "77"));
        return open(new ParamPage());
    }

    private static String params(View page) {
        // The parameter listing is the page's last text view.
        return all(page, TextView.class).get(all(page, TextView.class).size() - 1).getText().toString();
    }

    @Test
    public void paramPageListsTheEffectiveCopInUse() {
        View page = openParamPage();
        // The cover cop is changed after start, yet the effective listing still shows s_prj_id:77
        // from start. The listing shows the config in use, not the new cover.
        ConfigSource.setCoverCop(new JsonObject().add("s_prj_id", "2002"));
        click(page, "生效cop(默)");
        String text = params(page);
        assertTrue(text, text.contains("s_prj_id:77\n"));
        assertTrue(text, text.contains("remote_only:1\n"));
        // A comma in a value is followed by a line break in the listing, so "a,b" shows as
        // "a,\nb".
        assertTrue(text, text.contains("Mixed_Key:a,\nb\n"));
        // Keys that only the bundled default has, such as cop_channel_id:0, appear in the
        // effective listing too.
        assertTrue(text, text.contains("cop_channel_id:0\n"));
    }

    @Test
    public void paramPageButtonsSwitchSourceAndMarkTheChosenRed() {
        View page = openParamPage();
        click(page, "默认cop");
        // The default listing shows the bundled s_prj_id 1001 and none of the cover-only keys.
        assertTrue(params(page).contains("s_prj_id:1001\n"));
        assertFalse(params(page).contains("Mixed_Key"));
        assertEquals(Color.RED, view(page, "默认cop").getCurrentTextColor());
        assertEquals(Color.BLACK, view(page, "生效cop(默)").getCurrentTextColor());
        click(page, "远程cop");
        assertEquals("remote_only:1\n", params(page));
        click(page, "覆盖cop");
        // The cover listing holds exactly the two cover keys, each as key:value plus a line break.
        assertEquals("Mixed_Key:a,\nb\ns_prj_id:77\n", params(page));
        assertEquals(Color.RED, view(page, "覆盖cop").getCurrentTextColor());
        assertEquals(Color.BLACK, view(page, "默认cop").getCurrentTextColor());
    }

    @Test
    public void paramPageKeywordFiltersNamesIgnoringCase() {
        View page = openParamPage();
        type(page, "参数关键词", "mIXED_");
        // The keyword "mIXED_" matches "Mixed_Key" regardless of case, and every other entry is
        // filtered out.
        assertEquals("Mixed_Key:a,\nb\n", params(page));
    }

    @Test
    public void paramPageCloseRemovesIt() {
        View page = openParamPage();
        click(page, "关闭");
        // Closing detaches the page from its parent.
        assertNull(page.getParent());
    }

    // ---- test-account panel ----

    @Test
    public void testAccountPanelShowsDefaultsThenStoredValues() {
        View panel = open(new TestAccountView());
        // With nothing stored yet, the fields show the ULAccountTask defaults.
        assertEquals(ULAccountTask.DEFAULT_TEST_ACCOUNT_ADDR, view(panel, "输入测试统计地址").getText().toString());
        assertEquals(ULAccountTask.DEFAULT_TEST_ACCOUNT_ID, view(panel, "输入测试统计id").getText().toString());
        assertEquals(ULAccountTask.DEFAULT_TEST_USER_ID, view(panel, "输入测试用户id").getText().toString());
        mc().edit().putString("testAccountAddr", "http://127.0.0.1/a").putString("testAccountId", "i7")
                .putString("testUserId", "u7").putBoolean("isTestAccountOpen", true).commit();
        // A newly opened panel reads the stored values and the switch state.
        panel = open(new TestAccountView());
        assertEquals("http://127.0.0.1/a", view(panel, "输入测试统计地址").getText().toString());
        assertEquals("i7", view(panel, "输入测试统计id").getText().toString());
        assertEquals("u7", view(panel, "输入测试用户id").getText().toString());
        assertTrue(all(panel, Switch.class).get(0).isChecked());
    }

    @Test
    public void switchingTestAccountOnStoresSwitchAndFieldsEditedWhileOff() {
        View panel = open(new TestAccountView());
        type(panel, "输入测试统计地址", "http://127.0.0.1/b");
        // Edits made while the switch is off are not stored.
        assertFalse(mc().contains("testAccountAddr"));
        toggle(panel, true);
        assertTrue(mc().getBoolean("isTestAccountOpen", false));
        // Switching on stores all three fields, whether edited or still at their defaults.
        assertEquals("http://127.0.0.1/b", mc().getString("testAccountAddr", null));
        assertEquals(ULAccountTask.DEFAULT_TEST_ACCOUNT_ID, mc().getString("testAccountId", null));
        assertEquals(ULAccountTask.DEFAULT_TEST_USER_ID, mc().getString("testUserId", null));
    }

    @Test
    public void testAccountEditsWhileOnAreStored() {
        View panel = open(new TestAccountView());
        toggle(panel, true);
        type(panel, "输入测试统计地址", "http://127.0.0.1/c");
        type(panel, "输入测试统计id", "i8");
        type(panel, "输入测试用户id", "u8");
        assertEquals("http://127.0.0.1/c", mc().getString("testAccountAddr", null));
        assertEquals("i8", mc().getString("testAccountId", null));
        assertEquals("u8", mc().getString("testUserId", null));
    }

    @Test
    public void switchingTestAccountOffStoresOff() {
        View panel = open(new TestAccountView());
        toggle(panel, true);
        toggle(panel, false);
        assertFalse(mc().getBoolean("isTestAccountOpen", true));
        // Switching off changes only the flag and leaves the stored fields in place.
        assertEquals(ULAccountTask.DEFAULT_TEST_USER_ID, mc().getString("testUserId", null));
    }
}
