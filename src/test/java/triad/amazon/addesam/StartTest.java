/*
 * Drives the app's entry screens under Robolectric against the JSON in backend.data inherited from
 * AppTest: splash auto-login, the login form, OTP check and resend, the splash mail button, a menu
 * tap, a refused session and the forced-update dialog. The two static helpers are chained: splash
 * returns the intent SplashActivity started, and menuShown builds MainActivity from that same
 * intent. The Start class reuses both helpers. Tests share state through PreferenceConfigration,
 * UtilityMethods, FirebaseRemoteConfig and backend.data, so each test sets what it needs before
 * building the activity it exercises.
 */
package triad.amazon.addesam;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import triad.amazon.addesam.activities.LoginActivity;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.activities.OTPActivity;
import triad.amazon.addesam.activities.SplashActivity;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash auto-login, the login form, the OTP, the menu and the update prompt. */
public class StartTest extends AppTest {

    /** Runs SplashActivity with the saved id and password; returns the activity it starts. */
    static Intent splash(String id, String password) {
        // Both values are written before setup(), which runs the activity's lifecycle up to
        // resume, so they are already stored when SplashActivity starts.
        PreferenceConfigration.setPreference("id", id);
        PreferenceConfigration.setPreference("password", password);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity on the next
        // line removes it, so a later check on this shadow only sees activities started after this
        // one.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens MainActivity as the splash does and returns the menu labels it shows. */
    static String[] menuShown(Intent intent) {
        // Building MainActivity with the splash's own intent gives it the same extras the splash
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The grid need not exist right after setup(), so it is only looked up once the condition
        // passed to waitFor finds it.
        waitFor(() -> main.findViewById(R.id.gridView1) != null);
        GridView grid = main.findViewById(R.id.gridView1);
        String[] labels = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            // Each label comes from a fresh row view (null convertView) asked of the adapter, so
            // the array follows adapter order rather than on-screen layout, e.g. a three-entry
            // menu yields three labels in backend order.
            labels[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_item_label)).getText().toString();
        }
        return labels;
    }

    @Test
    public void splashLogsInWithSavedPasswordAndShowsTheMenu() {
        // a menu item without an icon shows too
        backend.data.getAsJsonArray("menu").get(1).getAsJsonObject().addProperty("image", "");
        // The image of the second menu entry is blanked before the splash runs, so that row must
        // still get its label.
        Intent next = splash(USER, PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String[] labels = menuShown(next);
        // Both the count and every label are compared position by position with backend's menu
        // array.
        assertEquals(backend.data.getAsJsonArray("menu").size(), labels.length);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(backend.data.getAsJsonArray("menu").get(i).getAsJsonObject().get("menu").getAsString(), labels[i]);
        }
    }

    @Test
    public void loginFormRefusesEmptyFieldAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        user.setText(USER);
        // Only the username is filled, so the click must put an error on the password field.
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull(password.getError());
        waitFor(() -> true);
        // No activity may have started after the refused attempt; the trivially true waitFor call
        // comes before this check.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        password.setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login must store id and password, and the uniquecode preference must equal
        // the user id.
        assertEquals(USER, PreferenceConfigration.getPreference("id"));
        assertEquals(PASSWORD, PreferenceConfigration.getPreference("password"));
        assertEquals(USER, PreferenceConfigration.getPreference("uniquecode"));
    }

    @Test
    public void otpIsAskedThenRefusedWhenWrongAndAcceptedWhenRight() {
        // For AM1002 with pass456 the login is expected to start OTPActivity carrying the id, not
        // MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("AM1002");
        ((EditText) login.findViewById(R.id.password)).setText("pass456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent otpIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otpIntent.getComponent().getClassName());
        assertEquals("AM1002", otpIntent.getStringExtra("id"));

        // The OTP screen is built from the exact intent the login produced, so it receives the
        // same id extra.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        ((EditText) otp.findViewById(R.id.otp_et)).setText("0000");
        otp.findViewById(R.id.confirm_otp_bt).performClick();
        // 0000 must be refused with the Wrong OTP snackbar while the screen stays open.
        snack(otp, "Wrong OTP");
        assertFalse(otp.isFinishing());

        ((EditText) otp.findViewById(R.id.otp_et)).setText("4321");
        otp.findViewById(R.id.confirm_otp_bt).performClick();
        waitFor(otp::isFinishing);
        // After 4321 is accepted, the splash auto-login with the same credentials must reach
        // MainActivity directly.
        assertEquals(MainActivity.class.getName(), splash("AM1002", "pass456").getComponent().getClassName());

        // an answer neither wrong nor right still frees the screen
        OTPActivity again = Robolectric.buildActivity(OTPActivity.class, otpIntent).setup().get();
        // The field is left empty on a second screen built from the same intent; the answer must
        // hide the loader again.
        again.findViewById(R.id.confirm_otp_bt).performClick();
        snack(again, "OTP already verified");
        assertEquals(View.GONE, again.findViewById(R.id.loader_layout).getVisibility());
    }

    @Test
    public void otpCanBeSentAgain() {
        // The id extra selects whose OTP is resent; the expected snackbar names the mobile number
        // backend holds for AM1002.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, new Intent().putExtra("id", "AM1002")).setup().get();
        otp.findViewById(R.id.resend_otp).performClick();
        waitFor(() -> snackbar(otp) != null);
        assertEquals("OTP sent again to 9800000002", snackbar(otp));
    }

    @Test
    public void splashMailButtonOpensAMailApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.fab).performClick();
        // The started activity is a chooser, so the mail intent is read from its EXTRA_INTENT: a
        // bare mailto: URI with exactly one recipient.
        Intent mail = shadowOf(splash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"emailaddress@emailaddress.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void menuTapOpensItsScreen() throws Exception {
        MainActivity main = loggedIn();
        waitFor(() -> main.findViewById(R.id.gridView1) != null);
        GridView grid = main.findViewById(R.id.gridView1);
        int faq = -1;
        // The FAQ position is found through MainActivity.menus by its menu constant, not a fixed
        // index; if no entry matches, faq stays -1.
        for (int i = 0; i < MainActivity.menus.size(); i++) {
            if (MainActivity.menus.get(i).getMenu_constant().equals("faq")) faq = i;
        }
        // performItemClick needs a row view, so a fresh one from the adapter is passed, with faq
        // as both position and id.
        grid.performItemClick(grid.getAdapter().getView(faq, null, grid), faq, faq);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FAQFragment") != null);
        assertEquals("FAQ", main.getTitle().toString());
    }

    @Test
    public void refusedSessionGoesBackToLogin() {
        // The token value is set before MainActivity is built; the test then expects
        // LoginActivity, read from the application's shadow because no activity reference is kept.
        UtilityMethods.setTokenValue("expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateIsOfferedWhenTheServerAsksForANewerVersion() throws Exception {
        JsonObject config = backend.data.getAsJsonObject("remote_config");
        // Remote config values are given as strings in backend's remote_config object; version 2
        // is the newer version requested.
        config.addProperty("force_update_required", "true");
        config.addProperty("force_update_current_version", "2");
        // fetch(0) asks for values with zero cache expiry, and MainActivity is only created once
        // getBoolean reports the flag as set.
        FirebaseRemoteConfig.getInstance().fetch(0);
        waitFor(() -> FirebaseRemoteConfig.getInstance().getBoolean("force_update_required"));
        MainActivity main = loggedIn();
        // getLatestDialog returns the last dialog shown; its positive button must open the store
        // URL from remote_config.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(config.get("force_update_store_url").getAsString(), shadowOf(main).getNextStartedActivity().getDataString());
        // FirebaseRemoteConfig.getInstance() is a single shared instance, so the flag is reset and
        // refetched to keep the forced update out of later tests.
        config.addProperty("force_update_required", "false");
        FirebaseRemoteConfig.getInstance().fetch(0);
        waitFor(() -> !FirebaseRemoteConfig.getInstance().getBoolean("force_update_required"));
    }
}
