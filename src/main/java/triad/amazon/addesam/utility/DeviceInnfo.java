/*
 * Returns one labelled line of device or app information chosen by index, for building the login's
 * device field.
 */
package triad.amazon.addesam.utility;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * One line of device information by index, for the login's "device" field.
 */
public class DeviceInnfo {

    /**
     * Only indexes 12 to 20 give text; any other index returns an empty string.
     */
    public static String getDeviceInfo(Context context, int index) {
        switch (index) {
            case 12:
                return "Model : " + Build.MODEL;
            case 13:
                return "Manufacturer : " + Build.MANUFACTURER;
            case 14:
                return "Brand : " + Build.BRAND;
            case 15:
                return "Device : " + Build.DEVICE;
            case 16:
                return "Product : " + Build.PRODUCT;
            case 17:
                return "Android : " + Build.VERSION.RELEASE;
            case 18:
                return "SDK : " + Build.VERSION.SDK_INT;
            case 19:
                // Reads the current display metrics, so width and height follow the orientation at
                // call time, e.g. 1080x2340 in portrait.
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                return "Screen : " + metrics.widthPixels + "x" + metrics.heightPixels;
            case 20:
                // Prints the integer version code, or 0 when the package lookup fails.
                return "App version : " + UtilityMethods.getVersionCode(context);
            default:
                return "";
        }
    }
}
