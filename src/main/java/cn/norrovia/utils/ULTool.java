package cn.norrovia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

/**
 * Configuration reads and small UI helpers.
 */
public class ULTool {
    private static ProgressDialog loadingDialog;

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
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    loadingDialog = ProgressDialog.show(activity, null, "loading...", true, false);
                }
            }
        });
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenShortSide(Activity activity) {
        return Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
    }
}
