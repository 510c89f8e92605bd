package triad.amazon.addesam;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.squareup.picasso.PicassoProvider;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import triad.amazon.addesam.activities.LoginActivity;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.DashboardMainFragment;
import triad.amazon.addesam.utility.UtilityMethods;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on a free port and
 * reset to its seeded data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String USER = "AM1001";
    public static final String PASSWORD = "pass123";
    protected static Backend backend;
    /** The phone's storage, one for the whole run: FileProvider keeps the roots it first read. */
    static File storage;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) backend = new Backend(0);
        backend.reset();
        System.setProperty("addesam.server", backend.url());
        MainActivity.applicationContext = RuntimeEnvironment.getApplication();
        // Robolectric creates no manifest provider by itself; the app's Picasso needs this one
        Robolectric.setupContentProvider(PicassoProvider.class, "triad.amazon.addesam.com.squareup.picasso");
        UtilityMethods.setTokenValue("");
        // the app's statics outlive a test: no products or stores until this test's login loads them
        MainActivity.ProductData = null;
        DashboardMainFragment.store_list.clear();
        if (storage == null) {
            storage = java.nio.file.Files.createTempDirectory("addesam-storage").toFile();
            storage.deleteOnExit();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // Material's SnackbarManager is a static singleton: a snackbar still "current" from an earlier test would
        // hold back every new one until its slide-out ends. Start without one, and show snackbars without sliding
        // (as the bar does when a spoken-feedback accessibility service is on).
        java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        android.view.accessibility.AccessibilityManager a11y = RuntimeEnvironment.getApplication().getSystemService(android.view.accessibility.AccessibilityManager.class);
        shadowOf(a11y).setEnabledAccessibilityServiceList(java.util.Collections.singletonList(new android.accessibilityservice.AccessibilityServiceInfo()));
    }

    /** Idles the main looper until the condition holds (server answers arrive on it), or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in as the sample user through LoginActivity and opens the MainActivity it starts. */
    protected MainActivity loggedIn() throws Exception {
        return loggedIn(USER, PASSWORD);
    }

    /** The same for another user of data.json. */
    protected MainActivity loggedIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        android.content.Intent next = shadowOf(login).getNextStartedActivity();
        shadowOf(login).clearNextStartedActivities();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> MainActivity.ProductData != null);
        return main;
    }

    /** Opens the screen in MainActivity as the app does and lets it settle. */
    protected static <F extends Fragment> F open(MainActivity main, F fragment, String tag) {
        main.replaceFragment(fragment, true, tag, tag);
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** A direct call to the stand-in, for setting up or checking its state. */
    protected static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.url() + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A pull to refresh. The layout calls its listener when its spinner animation ends, which Robolectric never ends; so the listener is called here. */
    protected static void pull(SwipeRefreshLayout refresh) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The fragment on top of MainActivity's container, once the main looper has settled. */
    protected static Fragment top(MainActivity main) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    protected static void select(Fragment f, int spinner, int position) {
        ((Spinner) f.getView().findViewById(spinner)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the snackbar's text; a failure names what was shown instead. */
    protected static void snack(Activity activity, String text) {
        try {
            waitFor(() -> text.equals(snackbar(activity)));
        } catch (AssertionError e) {
            throw new AssertionError("snackbar " + snackbar(activity) + ", toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The text of the snackbar shown in the activity, or null. */
    protected static String snackbar(Activity activity) {
        View v = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
