/*
 * Holds the SDK's shared static state (the game activity, the open id, the created modules and ad
 * objects) and drives it from the game's calls. init must run first: it sets the application and
 * activity, loads the merged configuration, then builds and initialises the modules and ad objects
 * by reflection. Lifecycle calls then go to modules first and ad objects second, messages from the
 * game reach every module, and messages to the game are posted on the event bus on the main
 * thread.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.event.DefaultEventBus;
import app.event.EventData;

import cn.norrovia.base.adv.AdvHelper;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.lifecycle.ActivityLifecycle;
import cn.norrovia.base.lifecycle.ULLifecycleListener;
import cn.norrovia.base.listener.LifecycleListener;
import cn.norrovia.utils.JsonUtil;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDK on the game's activity, creates the configured modules and joins them with the
 * game: messages from the game go to every module, messages to the game go out on the event bus as
 * "eventOnJsonRpcCall", and the activity's lifecycle is handed to every module.
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    /**
     * Set by init; before that it is null, so getActivity returns null and exitGame does nothing.
     */
    private static Activity activity;
    private static String openId = "";
    /**
     * Filled by init in configuration order, which is also the order of every fan-out below.
     */
    private static final List<ModuleBase> modules = new ArrayList<>();
    private static final List<ULAdvObjectBase> advObjects = new ArrayList<>();

    /**
     * Reads the configuration, then creates each module its "modules" list names by class name and
     * initialises them in that order.
     */
    public static void init(Activity gameActivity) {
        activity = gameActivity;
        // Must come before ULConfig.load, whose sources read assets and preferences through
        // NorroVia.getApplication().
        NorroVia.application = gameActivity.getApplication();
        ULConfig.load();
        // Clearing the lists and the ad registry lets a second init rebuild everything instead of
        // adding duplicates.
        modules.clear();
        advObjects.clear();
        AdvHelper.clear();
        JsonArray moduleList = JsonUtil.getArray(ULConfig.getConfig(), "modules", new JsonArray());
        // A list entry that is not an object becomes an empty section, so its class name is "" and
        // creating it fails and is only logged.
        for (JsonValue value : moduleList) {
            JsonObject section = JsonUtil.asObject(value, new JsonObject());
            String className = JsonUtil.getString(section, "className", "");
            try {
                // Needs a ModuleBase subclass with a callable no-argument constructor; a missing
                // class, constructor or wrong type lands in the catch, which logs and goes on to
                // the next entry.
                ModuleBase module = (ModuleBase) Class.forName(className).getDeclaredConstructor().newInstance();
                module.moduleConfig = section;
                if (module instanceof ULModuleBaseSdk) {
                    ((ULModuleBaseSdk) module).payConfig = JsonUtil.getObject(section, "payConfig", null);
                }
                // The module is listed before its ad objects are made, so if building them throws,
                // the module stays listed while the error is logged as a module failure.
                modules.add(module);
                createAdvObjects(module, section);
            } catch (Exception e) {
                Logger.error(TAG, "cannot create module " + className + ": " + e);
            }
        }
        // Hooks run only after every module and ad object exists, in list order.
        for (ModuleBase module : modules) {
            Logger.info(TAG, "init module " + module.getClass().getSimpleName());
            module.onInitModule();
        }
        // Ad objects are marked initialised only after every onInitModule has returned.
        for (ULAdvObjectBase advObject : advObjects) {
            advObject.setSdkInitialized(true);
        }
    }

    /**
     * Creates the ad objects a module's section lists ("advObjects": [{"className": ..., "ids":
     * [slot id, ...]}]), one per slot id, and registers them under the module's simple name.
     */
    private static void createAdvObjects(ModuleBase module, JsonObject section) {
        // asObject() throws for an entry that is not an object, and that escapes to init's catch.
        for (JsonValue entry : JsonUtil.getArray(section, "advObjects", new JsonArray())) {
            String className = JsonUtil.getString(entry.asObject(), "className", "");
            for (JsonValue id : JsonUtil.getArray(entry.asObject(), "ids", new JsonArray())) {
                try {
                    // One object per id, through a constructor taking the id string; a non-string
                    // id or a failing constructor skips only that id. Example: module class
                    // ULAdvX, type banner, id "123" registers as ULAdvXBanner_123.
                    ULAdvObjectBase advObject = (ULAdvObjectBase) Class.forName(className).getConstructor(String.class).newInstance(id.asString());
                    AdvHelper.register(module.getClass().getSimpleName(), advObject);
                    advObjects.add(advObject);
                } catch (Exception e) {
                    Logger.error(TAG, "cannot create ad object " + className + ": " + e);
                }
            }
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Sends a message to the game: {"cmd": cmd, "data": data} as "eventOnJsonRpcCall" on the event
     * bus, on the main thread.
     */
    public static void JsonRpcCall(String cmd, JsonValue data) {
        final JsonObject message = new JsonObject();
        message.set("cmd", cmd);
        message.set("data", data);
        Runnable post = new Runnable() {
            @Override
            public void run() {
                DefaultEventBus.getInstance().postEvent(EventData.EVENT_ON_JSON_RPC_CALL, message);
            }
        };
        // On the main thread the event is posted at once, before this method returns; from any
        // other thread it is queued on the main looper and arrives later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post.run();
        } else {
            new Handler(Looper.getMainLooper()).post(post);
        }
    }

    /**
     * A message from the game, {"cmd": ..., "data": {...}}, handed to every module.
     */
    public static void onJsonRpcCall(String message) {
        // Every module gets every message, whatever its cmd, in init order, and their return
        // values are dropped.
        for (ModuleBase module : modules) {
            module.onJsonRpcCall(message);
        }
    }

    /**
     * What every module tells the game of itself, in one object.
     */
    public static JsonObject getModuleInfo() {
        JsonObject info = new JsonObject();
        for (ModuleBase module : modules) {
            // Modules write into the same object, so a later module setting the same key replaces
            // the earlier value; addModuleInfo's return value is ignored.
            module.addModuleInfo(info);
        }
        return info;
    }

    public static void setOpenId(String id) {
        openId = id;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void exitGame() {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void onPause() {
        for (ModuleBase module : modules) {
            module.onPause();
        }
        for (ULAdvObjectBase advObject : advObjects) {
            // The three interface checks are independent, so an ad object that implements two of
            // them gets the call twice.
            if (advObject instanceof ULLifecycleListener) {
                ((ULLifecycleListener) advObject).onPause();
            }
            if (advObject instanceof ActivityLifecycle) {
                ((ActivityLifecycle) advObject).onPause();
            }
            if (advObject instanceof LifecycleListener) {
                ((LifecycleListener) advObject).onPause();
            }
        }
    }

    public static void onResume() {
        for (ModuleBase module : modules) {
            module.onResume();
        }
        for (ULAdvObjectBase advObject : advObjects) {
            if (advObject instanceof ULLifecycleListener) {
                ((ULLifecycleListener) advObject).onResume();
            }
            if (advObject instanceof ActivityLifecycle) {
                ((ActivityLifecycle) advObject).onResume();
            }
            if (advObject instanceof LifecycleListener) {
                ((LifecycleListener) advObject).onResume();
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ModuleBase module : modules) {
            module.onActivityResult(requestCode, resultCode, data);
        }
        for (ULAdvObjectBase advObject : advObjects) {
            if (advObject instanceof ULLifecycleListener) {
                ((ULLifecycleListener) advObject).onActivityResult(requestCode, resultCode, data);
            }
            if (advObject instanceof ActivityLifecycle) {
                ((ActivityLifecycle) advObject).onActivityResult(requestCode, resultCode, data);
            }
            if (advObject instanceof LifecycleListener) {
                ((LifecycleListener) advObject).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        // Only ad objects are told, and only through two of the three interfaces; modules get no
        // focus call.
        for (ULAdvObjectBase advObject : advObjects) {
            if (advObject instanceof ULLifecycleListener) {
                ((ULLifecycleListener) advObject).onWindowFocusChanged(hasFocus);
            }
            if (advObject instanceof ActivityLifecycle) {
                ((ActivityLifecycle) advObject).onWindowFocusChanged(hasFocus);
            }
        }
    }
}
