/*
 * Runs the account screens end to end against a test backend reached through AppTest helpers: the
 * notification list and its badge, the profile's password change, and the FAQ and document web
 * views. Each test logs in, drives MainActivity through onMenuItemSelected, and then waits for
 * views to appear, since server answers arrive asynchronously. Results are checked on three sides:
 * the UI, the saved preferences and the backend's stored user.
 */
package triad.amazon.addesam;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import triad.amazon.addesam.activities.LoginActivity;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.utility.PreferenceConfigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications, the profile with the password change, the FAQ page and a document. */
public class AccountTest extends AppTest {

    @Test
    public void notificationsListAndResetTheBadge() throws Exception {
        MainActivity main = loggedIn();
        TextView badge = main.findViewById(R.id.notification_badge);
        // Expects the logged-in user's two unread notifications on the badge before the list is
        // opened.
        assertEquals("2", badge.getText().toString());
        main.onMenuItemSelected("notification");
        // Waits until the list holds both notifications; opening it must also hide the badge and
        // zero the count both locally and on the server.
        waitFor(() -> main.findViewById(R.id.my_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", PreferenceConfigration.getPreference("NotiCount"));
        assertEquals(0, backend.user(USER).get("unread").getAsInt());
    }

    @Test
    public void profileChangesPasswordAndRefusesMismatch() throws Exception {
        MainActivity main = loggedIn();
        main.onMenuItemSelected("profile");
        waitFor(() -> main.findViewById(R.id.profile_name) != null);
        assertEquals("Asha Rao (AM1001)", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Area Manager", ((TextView) main.findViewById(R.id.role)).getText().toString());
        main.findViewById(R.id.profile_changepassword_ll).performClick();
        waitFor(() -> main.findViewById(R.id.old_password) != null);
        ((EditText) main.findViewById(R.id.old_password)).setText(PASSWORD);
        ((EditText) main.findViewById(R.id.new_password)).setText("fresh789");
        ((EditText) main.findViewById(R.id.confirm_password)).setText("fresh788");
        main.findViewById(R.id.change_password_btn).performClick();
        // A confirm password one character off must be refused locally, leaving the server's
        // password unchanged.
        snack(main, "New and confirm password do not match");
        assertEquals(PASSWORD, backend.user(USER).get("password").getAsString());

        ((EditText) main.findViewById(R.id.confirm_password)).setText("fresh789");
        main.findViewById(R.id.change_password_btn).performClick();
        snack(main, "Password changed");
        // After a successful change, the screen returns to Profile.
        waitFor(() -> "Profile".contentEquals(main.getTitle()));
        assertEquals("fresh789", PreferenceConfigration.getPreference("password"));
        // Restarts from the splash screen with each password: the new one reaches MainActivity,
        // and the old one is sent back to LoginActivity.
        assertEquals(MainActivity.class.getName(), StartTest.splash(USER, "fresh789").getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), StartTest.splash(USER, PASSWORD).getComponent().getClassName());
    }

    @Test
    public void faqPageAndDocumentFromTheServer() throws Exception {
        MainActivity main = loggedIn();
        main.onMenuItemSelected("faq");
        waitFor(() -> main.findViewById(R.id.faq_webview) != null);
        // The FAQ URL is expected on the test backend, which holds only when addesam.server points
        // requests there.
        assertEquals(backend.url() + "/faq_am.html", shadowOf((WebView) main.findViewById(R.id.faq_webview)).getLastLoadedUrl());
        assertTrue(post("/faq_am.html", "").contains("<h1>FAQ</h1>"));
        // a link on the page is followed: the WebView loads it, and the wait dialog closes when it is in
        WebView web = main.findViewById(R.id.faq_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = backend.url() + "/documents/am_handbook.pdf";
        client.onPageFinished(web, backend.url() + "/faq_am.html");
        // A false return means the WebView loads the link itself rather than handing it elsewhere.
        assertFalse(client.shouldOverrideUrlLoading(web, link));
        client.onPageFinished(web, link);
        // The wait dialog shown for the link must close once that page finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.onMenuItemSelected("documents");
        waitFor(() -> main.findViewById(R.id.webView) != null);
        String document = backend.url() + "/documents/am_handbook.pdf";
        // Documents open through the Google Docs viewer with the backend URL encoded as a
        // parameter, so ':' becomes %3A and '/' becomes %2F.
        assertEquals("http://docs.google.com/viewer?url=" + URLEncoder.encode(document, "UTF-8"),
                shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
        // The backend must serve a real PDF, checked by its %PDF header.
        assertTrue(post("/documents/am_handbook.pdf", "").startsWith("%PDF"));
    }
}
