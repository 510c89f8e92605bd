/*
 * Checks Firebase Remote Config to see whether the installed app is older than a required version,
 * and if so hands the store URL to a listener. Callers chain
 * with(context).onUpdateNeeded(listener).check(), or call build() and then check(). check() reads
 * the three remote keys, compares the remote version with the app's versionCode, and calls the
 * listener at most once per run.
 */
package triad.amazon.addesam.updates;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ForceUpdateChecker {

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private Context context;

    private OnUpdateNeededListener onUpdateNeededListener;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    /**
     * The listener fires only when force_update_required is true and the remote version is
     * numerically greater than versionCode. For example, remote "12" against versionCode 11 fires,
     * and against 12 it does not. A non-numeric remote version makes Float.parseFloat throw out of
     * this method.
     */
    public void check() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch is not awaited; the values read below are the ones already available.
        remoteConfig.fetch(60);
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
            float remoteVersion = Float.parseFloat(currentVersion);
            int appVersion = getAppVersion(context);
            String updateUrl = remoteConfig.getString(KEY_UPDATE_URL);

            if (remoteVersion > appVersion) {
                if (onUpdateNeededListener != null) {
                    onUpdateNeededListener.onUpdateNeeded(updateUrl);
                }
            }
        }
    }

    /**
     * Returns the installed package's versionCode, or 1000 if the package manager cannot find the
     * app's own package.
     */
    private int getAppVersion(Context context) {
        int result = 1000;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public static class Builder {

        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Builds and runs the check in one step, returning the checker so check() can be called on
         * it again later.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();

            return forceUpdateChecker;
        }
    }

}
