package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Message dialogs with one button.
 */
public class DialogHelper {
    private static final DialogHelper instance = new DialogHelper();

    public static DialogHelper getInstance() {
        return instance;
    }

    public interface ButtonClickListener {
        void onClick(View view);
    }

    /**
     * Shows the message with one button; the listener, which may be null, gets the button.
     */
    public void showSimpleDialog(final Activity activity, final String message, final String button, final ButtonClickListener listener) {
        // Posted to the UI thread, so callers may be on any thread; the method returns before the
        // dialog appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    // getButton with the clicked index gives the listener the
                                    // positive button view itself.
                                    listener.onClick(((AlertDialog) dialog).getButton(which));
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
