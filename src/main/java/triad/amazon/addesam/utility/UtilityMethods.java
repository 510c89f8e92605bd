package triad.amazon.addesam.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Locale;

import triad.amazon.addesam.activities.MainActivity;

public class UtilityMethods {

    private static String token = "";

    public static void setTokenValue(String value) {
        token = value;
    }

    public static String getTokenValue() {
        return token;
    }

    public static String tokenValue() {
        return getTokenValue();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A message from the server that the user has to acknowledge. */
    public static void requestDialog(String message) {
        if (MainActivity.context instanceof Activity && !((Activity) MainActivity.context).isFinishing()) {
            new AlertDialog.Builder(MainActivity.context)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
        } else if (MainActivity.applicationContext != null) {
            Toast.makeText(MainActivity.applicationContext, message, Toast.LENGTH_LONG).show();
        }
    }

    /** A message at the bottom of the main screen. */
    public static void ShowSnackBarNotification(String message) {
        if (MainActivity.context instanceof Activity) {
            View root = ((Activity) MainActivity.context).findViewById(android.R.id.content);
            if (root != null) {
                final Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
                snackbar.setAction("Dismiss", v -> snackbar.dismiss());
                snackbar.show();
            }
        }
    }

    /** The date in outFormat, or the date as given when it doesn't parse. */
    public static String formateDateFromstring(String inFormat, String outFormat, String date) {
        try {
            return new SimpleDateFormat(outFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inFormat, Locale.getDefault()).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    // issue 3

    // issue 4

    // issue 5
    public static void hideKeyboard(Context context, View view) {
        if (context instanceof Activity) hideKeyboard((Activity) context, view);
    }

    // issue 6
    public static boolean emailValidator(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // issue 7

    // issue 8

    // issue 9
}
