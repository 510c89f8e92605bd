/*
 * Keeps a single static progress dialog: Show builds and shows it, isShowing reports on it, and
 * Dismiss closes and forgets it.
 */
package triad.amazon.addesam.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loader shown while a server call runs.
 */
public class ShowProgressDialog {
    private static ProgressDialog dialog;

    public static void Show(Context context, String message) {
        try {
            // Replaces the reference without closing an earlier dialog, so callers check isShowing
            // first.
            dialog = new ProgressDialog(context);
            dialog.setMessage(message.isEmpty() ? "Please wait..." : message);
            dialog.setCancelable(false);
            dialog.show();
        } catch (RuntimeException e) {
            // If the context can't host a window, the dialog is dropped so that isShowing reports
            // false.
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void Dismiss() {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (RuntimeException e) {
            // the activity is gone
        }
        // Cleared even when dismissing threw, so the next Show starts fresh.
        dialog = null;
    }
}
