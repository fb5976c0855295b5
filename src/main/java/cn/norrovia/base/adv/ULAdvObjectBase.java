package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import app.event.DefaultEventBus;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Base of every ad object (one ad slot): its names, the state the ad classes share and the hooks
 * they override. Load state: 1 loaded, 2 loading, 3 failed (errorMessage says why). The hooks
 * do nothing unless overridden, except handleLoadFailed, which loads again after a delay.
 */
public abstract class ULAdvObjectBase implements AdvObject {
    /**
     * Delay before a failed load is tried again: 10000 ms, ten seconds.
     */
    protected static final long RETRY_DELAY_MILLIS = 10000;
    private final String advId;
    private final String advType;
    private final String advKey;
    private String sdkName;
    private String advStyle;
    private boolean showing;
    private JsonObject showData;

    /**
     * Subclasses read and write these directly. loadState starts at 0, which is none of the codes
     * above, until something sets it.
     */
    protected boolean sdkInitialized;
    protected boolean initialized;
    protected boolean testMode;
    protected int loadState;
    protected String errorMessage;

    public ULAdvObjectBase(String advId, String advType, String advKey) {
        this.advId = advId;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getAdvId() {
        return advId;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setAdvStyle(String advStyle) {
        this.advStyle = advStyle;
    }

    /**
     * The simple name of the ad module the object belongs to.
     */
    public String getModuleName() {
        // Null here unless a subclass overrides it.
        return null;
    }

    public void setSdkInitialized(boolean sdkInitialized) {
        this.sdkInitialized = sdkInitialized;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowData(JsonObject showData) {
        this.showData = showData;
    }

    public JsonObject getShowData() {
        return showData;
    }

    /**
     * Tells the game the show failed, with the show's data and why.
     */
    public void onShowFailed(JsonObject data, String msg) {
        // The failure is reported under the ad's key, not its id.
        AdvCallbacks.notifyShowFailure(getAdvKey(), msg, data);
    }

    /**
     * Posts an event on the bus with the ad's key and a message.
     */
    public void sendEvent(String eventName, String msg) {
        // Each call builds a new object, so two events never share one data object.
        JsonObject data = new JsonObject();
        data.set("advKey", getAdvKey());
        data.set("msg", msg);
        DefaultEventBus.getInstance().postEvent(eventName, data);
    }

    protected void initAdv() {
    }

    protected void loadAdv() {
    }

    protected void handleLoadFailed() {
        // Posted to the main thread, so loadAdv runs there even when the failure is reported on
        // another thread. Each call posts its own retry; calls made before one runs are not merged
        // into one.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadAdv, RETRY_DELAY_MILLIS);
    }

    protected void callbackShowStart() {
    }

    protected void callbackShowSuccess() {
    }

    protected void onInit() {
    }

    protected void onReset() {
    }

    protected void onAdvResume() {
    }

    protected void onAdvPause() {
    }

    protected void onCloseAdv() {
    }

    protected void onPreShow() {
    }

    protected void onPostShow() {
    }

    protected void releaseAdv() {
    }

    protected void retryInitAdv() {
    }

    protected void parseModuleConfig(JsonValue config) {
    }

    protected void parseAdvConfig(JsonValue config) {
    }

    public void onInitModule() {
    }

    public void closeAdv(JsonValue data) {
    }

    public void applyConfig(JsonValue config) {
    }

    public void initConfig(JsonValue config) {
    }

    public void prepare() {
    }

    public void release() {
    }

    public void dispose() {
    }

    public void onDestroy() {
    }

    public String getInfo(String moduleClassName) {
        return null;
    }

    public String getExtraInfo(String key) {
        return null;
    }

    /**
     * Overloads getExtraInfo(String), so a bare null argument is ambiguous between the two and
     * needs a cast to compile.
     */
    public JsonObject getExtraInfo(JsonObject data) {
        return null;
    }

    public JsonObject processRequest(JsonObject request) {
        return null;
    }

    public JsonObject handleRequest(JsonObject request) {
        return null;
    }

    public JsonObject handleParams(JsonObject params) {
        return null;
    }

    public String getParam(String key) {
        return null;
    }

    public String getConfig(String key) {
        return null;
    }

    public String onCommand(String message) {
        return null;
    }

    public String getAdvCode(String advSlot) {
        return null;
    }

    public String getAdvSlot(String posId) {
        return null;
    }
}
