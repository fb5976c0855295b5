/*
 * Reads typed values from the SDK's JSON config, falling back to a caller default. It also wraps a
 * few Android UI actions: a toast, one shared loading dialog, and tip, two-button and one-button
 * dialogs. Every show method posts its work through the activity's runOnUiThread, so it may be
 * called from any thread. Other helpers build the JSON payload for an account task event, report
 * "skip" through ModuleBase, and answer orientation and screen-size questions. The only state is
 * the static loading dialog, which showLoadingDialog creates and hideLoadingDialog dismisses and
 * clears.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.norrovia.base.ModuleBase;
import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;

/**
 * Configuration reads and small UI helpers.
 */
public class ULTool {
    /**
     * The one loading dialog shared by every caller. It is null until the first show and again
     * after hideLoadingDialog.
     */
    private static ProgressDialog loadingDialog;

    /**
     * Each getter asks ULConfig for the config on every call and caches nothing here, so a config
     * replaced later is read at once.
     */
    public static String getConfigString(String key, String defValue) {
        return JsonUtil.getString(ULConfig.getConfig(), key, defValue);
    }

    public static int getConfigInt(String key, int defValue) {
        return JsonUtil.getInt(ULConfig.getConfig(), key, defValue);
    }

    public static boolean getConfigBoolean(String key, boolean defValue) {
        return JsonUtil.getBoolean(ULConfig.getConfig(), key, defValue);
    }

    public static void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLoadingDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is made only when none is showing, so repeated calls do not stack
                // dialogs. A dialog that was dismissed some other way is replaced.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    // The two flags make it indeterminate and not cancelable, so back cannot close
                    // it and only hideLoadingDialog removes it.
                    loadingDialog = ProgressDialog.show(activity, null, "loading...", true, false);
                }
            }
        });
    }

    /**
     * This acts directly on the caller's thread rather than posting to the UI thread. A second
     * call does nothing because the field has already been cleared.
     */
    public static void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A plain dialog with a title and a message.
     */
    public static void showTip(final Activity activity, final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message).show();
            }
        });
    }

    /**
     * Login goes on without the channel's sign-in: the game is told "skip".
     */
    public static void continueLogin() {
        ModuleBase.reportStatus("skip");
    }

    /**
     * The data of an "eventULAccountTask" event.
     */
    public static JsonObject buildAccountTaskData(String taskType, String moduleName, String accountId, String price,
                                                  String payState, String payId, String orderId, String ext1) {
        // The key names are fixed, and each value is added exactly as passed.
        return new JsonObject().add("taskType", taskType).add("moduleName", moduleName).add("accountId", accountId)
                .add("price", price).add("payState", payState).add("payId", payId).add("orderId", orderId).add("ext1", ext1);
    }

    /**
     * A dialog with two buttons: the first (left) and the second (right), each with its listener.
     */
    public static void showChoiceDialog(final Activity activity, final String title, final String msg, final String first,
                                        final String second, final DialogInterface.OnClickListener firstListener,
                                        final DialogInterface.OnClickListener secondListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first label goes on the negative (left) button and the second on the
                // positive (right) button. With setCancelable(false), only a button press closes
                // the dialog.
                new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                        .setNegativeButton(first, firstListener).setPositiveButton(second, secondListener).show();
            }
        });
    }

    public static void showAlertDialog(final Activity activity, final String title, final String msg, final String button,
                                       final DialogInterface.OnClickListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                        .setPositiveButton(button, listener).show();
            }
        });
    }

    public static boolean isLandscape(Activity activity) {
        // Portrait, square and undefined orientations all return false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenShortSide(Activity activity) {
        // Takes the smaller pixel dimension whatever the orientation, e.g. 1080 for a 1080x2340
        // display in either orientation.
        return Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
    }
}
