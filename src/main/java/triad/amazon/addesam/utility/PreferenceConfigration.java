/*
 * Stores and reads string settings in one private preferences file, reached through the main
 * activity's static application context.
 */
package triad.amazon.addesam.utility;

import android.content.Context;
import android.content.SharedPreferences;

import triad.amazon.addesam.activities.MainActivity;

/**
 * The app's saved settings; a missing key reads as "".
 */
public class PreferenceConfigration {

    private static SharedPreferences preferences() {
        // Throws a NullPointerException if called before MainActivity.applicationContext is set.
        return MainActivity.applicationContext.getSharedPreferences("addesam", Context.MODE_PRIVATE);
    }

    public static void setPreference(String key, String value) {
        // apply writes to disk in the background, but getPreference sees the new value at once.
        preferences().edit().putString(key, value).apply();
    }

    public static String getPreference(String key) {
        return preferences().getString(key, "");
    }
}
