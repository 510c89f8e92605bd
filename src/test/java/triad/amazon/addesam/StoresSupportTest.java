/*
 * Walks the stores list, retailer invitation, price-claim and support screens opened through
 * MainActivity.onMenuItemSelected, finding each fragment by its tag. menu() clears the static
 * dashboard ticket list, logs in and waits until DashboardMainFragment's static store_list and
 * data_dash_ticket are both filled, so every screen opens over loaded data. screen() and page()
 * drain the main looper before reading a view; page() searches the child fragments of the
 * SuppotFragment pager. Results are checked in views, toasts, snackbars, static lists such as
 * SuppotFragment.mList, and backend's JSON arrays retailer_shares and tickets.
 */
package triad.amazon.addesam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.DashboardMainFragment;
import triad.amazon.addesam.newfragment.SuppotFragment;
import triad.amazon.addesam.utility.ExpandableSearchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stores, retailer invitation, price-reduction claims and support tickets, reached from the menu. */
public class StoresSupportTest extends AppTest {

    /** Logs in, waits for the dashboard's stores and tickets, and opens the menu entry. */
    private MainActivity menu(String constant) throws Exception {
        // data_dash_ticket is static and survives from one test to the next, so it is cleared
        // first; otherwise the non-empty check below could pass on an earlier test's tickets.
        DashboardMainFragment.data_dash_ticket.clear();
        MainActivity main = loggedIn();
        waitFor(() -> !DashboardMainFragment.store_list.isEmpty() && !DashboardMainFragment.data_dash_ticket.isEmpty());
        main.onMenuItemSelected(constant);
        // Idling lets the fragment transaction started by the menu commit before a caller looks up
        // the screen by tag.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static View screen(MainActivity main, String tag) {
        ShadowLooper.idleMainLooper();
        // findFragmentByTag returns null for an unknown tag, so a screen that did not open fails
        // here with a NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A page of the support pager, found by its class. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        ShadowLooper.idleMainLooper();
        // Only the pager's child fragments are searched; the first instance of the class wins, and
        // when none matches the AssertionError names the class.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("SuppotFragment").getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type + " not shown");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void storesListSearchesAndHighlights() throws Exception {
        View stores = screen(menu("stores"), "StoreFragment");
        ListView list = stores.findViewById(R.id.listview);
        // Three stores are listed unfiltered; the query MYS must leave only Mysuru.
        assertEquals(3, list.getAdapter().getCount());
        EditText search = ((ExpandableSearchView) stores.findViewById(R.id.expandableSearchView)).searchEditText;
        search.setText("MYS");
        assertEquals(1, list.getAdapter().getCount());
        CharSequence city = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.col3)).getText();
        assertEquals("Mysuru", city.toString());
        // The match ignores case, and exactly one ForegroundColorSpan must overlap the first three
        // characters of the city; clearing the query restores all three rows.
        assertEquals(1, ((Spanned) city).getSpans(0, 3, ForegroundColorSpan.class).length);
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void inviteRefusesEmptyEmailAndRecordsTheShare() throws Exception {
        // READ_CONTACTS is granted to the application before the stores screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = menu("stores");
        ListView list = screen(main, "StoreFragment").findViewById(R.id.listview);
        // Row 2 is the third store, which the invite screen shows as Lakshmi Devi, Digital World
        // and which is recorded with code RT003.
        list.getAdapter().getView(2, null, list).findViewById(R.id.share_button).performClick();
        View invite = screen(main, "RetailerAdoptionFragment");
        assertEquals("Lakshmi Devi, Digital World", text(invite, R.id.name));
        // With the email field empty, the toast appears and no activity may start.
        invite.findViewById(R.id.email_button).performClick();
        assertEquals("Enter Email ID", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) invite.findViewById(R.id.email)).setText("digitalworld@mail.example");
        invite.findViewById(R.id.email_button).performClick();
        // A filled email starts a chooser and records one share; the WhatsApp button records a
        // second with share whatapp and the store's mobile number.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        JsonArray shares = backend.data.getAsJsonArray("retailer_shares");
        waitFor(() -> shares.size() == 1);
        invite.findViewById(R.id.Whatapp_button).performClick();
        waitFor(() -> shares.size() == 2);
        assertEquals("RT003", shares.get(0).getAsJsonObject().get("retailer_code").getAsString());
        assertEquals("digitalworld@mail.example", shares.get(0).getAsJsonObject().get("email").getAsString());
        assertEquals("whatapp", shares.get(1).getAsJsonObject().get("share").getAsString());
        assertEquals("9811100003", shares.get(1).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void tappingAStoreListsItsClaims() throws Exception {
        MainActivity main = menu("price_claims");
        ListView stores = screen(main, "StoreSelectionTPRFragment").findViewById(R.id.listview);
        // Tapping the first store opens TrackClaimsFragment, which must list two claims.
        stores.performItemClick(null, 0, 0);
        ListView claims = screen(main, "TrackClaimsFragment").findViewById(R.id.listview);
        waitFor(() -> claims.getAdapter().getCount() == 2);
        // The second claim shows model, ASIN, and price and discount prefixed with the rupee sign.
        View row = claims.getAdapter().getView(1, null, claims);
        assertEquals("Kindle PW", text(row, R.id.model));
        assertEquals("B07FQ4Q7MB", text(row, R.id.asin));
        assertEquals("₹ 10999", text(row, R.id.price));
        assertEquals("₹ 2000", text(row, R.id.discount));
    }

    @Test
    public void supportShowsTeamAndOwnTicketsAndRefreshes() throws Exception {
        MainActivity main = menu("support");
        waitFor(() -> SuppotFragment.mList.size() == 2);
        View review = page(main, SuppotFragment.DashboardTicketFragment.class);
        ListView list = review.findViewById(R.id.listview);
        // The are_tab view counts three team tickets; Pending then puts T1004 first under key11,
        // and dam_tab shows one ticket raised by Meena Iyer.
        review.findViewById(R.id.are_tab).performClick();
        assertEquals("3", text(review, R.id.totalTicket));
        assertEquals(3, list.getAdapter().getCount());
        review.findViewById(R.id.Pending).performClick();
        assertEquals("T1004", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("key11"));
        review.findViewById(R.id.dam_tab).performClick();
        assertEquals("1", text(review, R.id.totalTicket));
        assertEquals("Meena Iyer", text(list.getAdapter().getView(0, null, list), R.id.col2));

        // pull to refresh brings a ticket the team raised meanwhile
        JsonObject raised = backend.data.getAsJsonArray("tickets").get(3).getAsJsonObject().deepCopy();
        // The copy of the fourth ticket gets the new id T1099, so it is added as a separate
        // ticket; after the pull the pending list must reach two.
        raised.addProperty("ticket_id", "T1099");
        backend.data.getAsJsonArray("tickets").add(raised);
        pull(main.findViewById(R.id.view_lead_swipe_refresh_layout));
        waitFor(() -> DashboardMainFragment.pending_ticket.size() == 2);

        // The second row of the user's own tickets opens the escalation view, whose details must
        // name T1002, Kindle and Closed.
        ListView own = page(main, SuppotFragment.ViewTicketFragment.class).findViewById(R.id.listview);
        waitFor(() -> own.getAdapter().getCount() == 2);
        own.performItemClick(null, 1, 1);
        String details = text(screen(main, "View Ticket Escalation"), R.id.ticket_details);
        assertTrue(details, details.contains("Ticket Id: T1002") && details.contains("Product: Kindle") && details.contains("Status: Closed"));

        // back home, no support page is left behind in the activity
        main.getSupportFragmentManager().popBackStackImmediate();
        // Two immediate pops return to the home screen; exactly one fragment may remain in the
        // activity's manager.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void raisedTicketShowsInViewTicket() throws Exception {
        MainActivity main = menu("support");
        waitFor(() -> SuppotFragment.mList.size() == 2);
        // The Raise Ticket form is opened from the ViewTicketFragment page; product spinner
        // position 1 is expected to be stored as Echo.
        page(main, SuppotFragment.ViewTicketFragment.class).findViewById(R.id.raise_ticket_option_layout).performClick();
        View form = screen(main, "Raise Ticket");
        ((EditText) form.findViewById(R.id.subject)).setText("Display stand broken");
        ((Spinner) form.findViewById(R.id.product_spinner)).setSelection(1);
        ((EditText) form.findViewById(R.id.description)).setText("The Echo stand at RT002 is cracked.");
        form.findViewById(R.id.attach_photo).performClick();
        // The attach click starts a picker; a four-byte stream is registered for this content URI
        // and the URI is handed back to that pending request with RESULT_OK as the chosen image.
        Uri photo = Uri.parse("content://media/external/images/media/42");
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        form.findViewById(R.id.submit).performClick();
        // mList grows from 2 to 3, with the new ticket T1007 at index 2 and an image URL ending in
        // its id.
        waitFor(() -> SuppotFragment.mList.size() == 3);
        assertEquals("Ticket T1007 raised", snackbar(main));
        assertEquals("Display stand broken", SuppotFragment.mList.get(2).getSubject());
        assertEquals("Echo", SuppotFragment.mList.get(2).getProduct_category());
        assertTrue(SuppotFragment.mList.get(2).getImage_url().endsWith("/ticket-images/T1007"));
        // backend's seventh ticket (index 6) holds the photo in Base64, which must decode back to
        // the 4 registered bytes.
        assertEquals(4, java.util.Base64.getDecoder().decode(backend.data.getAsJsonArray("tickets").get(6).getAsJsonObject().get("photo").getAsString()).length);
    }

    @Test
    public void escalatingATeamTicketNeedsAReason() throws Exception {
        MainActivity main = menu("support");
        View review = page(main, SuppotFragment.DashboardTicketFragment.class);
        // On the team tab the first row is T1003, raised by Kiran Shetty for RT001.
        review.findViewById(R.id.are_tab).performClick();
        ((ListView) review.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        View escalate = screen(main, "View Ticket Escalation");
        String details = text(escalate, R.id.ticket_details);
        assertTrue(details, details.contains("Ticket Id: T1003") && details.contains("Raised by: Kiran Shetty") && details.contains("Retailer code: RT001"));
        // Escalating with an empty reason must only show the reason snackbar.
        escalate.findViewById(R.id.escalate).performClick();
        snack(main, "Enter the reason for escalation");
        ((EditText) escalate.findViewById(R.id.reason)).setText("No reply for two weeks");
        escalate.findViewById(R.id.escalate).performClick();
        // With a reason, key4 of the first dashboard ticket must turn Escalated and the snackbar
        // names T1003.
        waitFor(() -> "Escalated".equals(DashboardMainFragment.data_dash_ticket.get(0).get("key4")));
        assertEquals("Ticket T1003 escalated", snackbar(main));
    }
}
