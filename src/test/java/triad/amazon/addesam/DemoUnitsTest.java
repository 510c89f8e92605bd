/*
 * Exercises the Display Unit and Demo Unit screens. Each test logs in, opens a menu screen, picks
 * a store from its spinner and works through lists, forms and dialogs. Results are checked through
 * toasts, snackbars and the records in backend.data. Lists are RecyclerViews, counted through
 * their adapters and tapped with touch events. Scanner and camera results are passed straight to
 * the fragment's onActivityResult. requestsOfFirstStore is the shared path from the Demo Unit menu
 * to store RT001's request list.
 */
package triad.amazon.addesam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.AttendanceFragment;
import triad.amazon.addesam.newfragment.DashboardMainFragment;
import triad.amazon.addesam.newfragment.DisplayUnitFragment;
import triad.amazon.addesam.newfragment.demo.AddDemoUnitFragment;
import triad.amazon.addesam.newfragment.demo.AddDemoUnitQustiondFragment;
import triad.amazon.addesam.newfragment.demo.DemoUnitRequestFragment;
import triad.amazon.addesam.newfragment.demo.DemoUnitRequestListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DemoUnitsTest extends AppTest {

    /**
     * Set by start() for every test; storeWithoutLocationIsRefused replaces it with a second
     * login.
     */
    private MainActivity main;

    /**
     * Every screen here picks a store from store_list, so the wait lasts until login has loaded at
     * least one.
     */
    @Before
    public void start() throws Exception {
        main = loggedIn();
        waitFor(() -> !DashboardMainFragment.store_list.isEmpty());
    }

    private static View view(Fragment f, int id) {
        // requireView throws if the fragment has no view yet.
        return f.requireView().findViewById(id);
    }

    private static int rows(Fragment f) {
        // Counts the adapter's items, which follow the search filter.
        return ((RecyclerView) view(f, R.id.recycler)).getAdapter().getItemCount();
    }

    private static void search(Fragment f, String text) {
        ((SearchView) view(f, R.id.searchView)).setQuery(text, false);
    }

    /** A finger tap on a row, as RecyclerItemClickListener sees it. */
    private static void tap(Fragment f, int position) {
        // findViewHolderForAdapterPosition needs the row laid out. DOWN then UP at the same
        // instant, 2 px inside the row's corner, reaches RecyclerItemClickListener as a single
        // tap.
        RecyclerView list = (RecyclerView) view(f, R.id.recycler);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.getX() + 2, row.getY() + 2, 0));
        }
        // Runs the fragment change the tap posts.
        ShadowLooper.idleMainLooper();
    }

    private static JsonObject demoRequest(String id) {
        // Returns the first demo request with this request_id, or null.
        for (JsonElement e : backend.data.getAsJsonArray("demo_requests")) {
            if (e.getAsJsonObject().get("request_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Demo Unit menu, store RT001, its requests. */
    private Fragment requestsOfFirstStore() {
        main.onMenuItemSelected("demo_unit");
        Fragment units = top(main);
        // create_demo with no store chosen only shows the "Select store" toast.
        view(units, R.id.create_demo).performClick();
        assertEquals("Select store", ShadowToast.getTextOfLatestToast());
        select(units, R.id.storeSpinner, 1);
        waitFor(() -> rows(units) == 2);
        // The search "g090" leaves one of the store's two units. create_demo then opens that
        // unit's request list, which has three requests.
        search(units, "g090");
        assertEquals(1, rows(units));
        view(units, R.id.create_demo).performClick();
        Fragment requests = top(main);
        assertTrue(requests instanceof DemoUnitRequestListFragment);
        waitFor(() -> rows(requests) == 3);
        return requests;
    }

    @Test
    public void displayUnitsOfAStoreAreListedAndMarkedByDsn() {
        main.onMenuItemSelected("display_unit");
        Fragment list = top(main);
        select(list, R.id.storeSpinner, 1);
        waitFor(() -> rows(list) == 2);
        search(list, "kindle");
        assertEquals(1, rows(list));

        // On this screen create_demo opens DisplayUnitFragment, where a unit is marked.
        view(list, R.id.create_demo).performClick();
        Fragment mark = top(main);
        assertTrue(mark instanceof DisplayUnitFragment);
        select(mark, R.id.storeSpinner, 2);
        EditText dsn = (EditText) view(mark, R.id.code);
        dsn.setText("G090XK07555");
        view(mark, R.id.send_message).performClick();
        // An 11-character DSN is refused, and the toast gives its length; 16 are required.
        assertEquals("You have entered 11 digit. Mention 16 digit DSN", ShadowToast.getTextOfLatestToast());

        // A scan result delivered as IntentIntegrator's answer fills the DSN field with a
        // 16-character code.
        mark.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "G090XK0755509999"));
        assertEquals("G090XK0755509999", dsn.getText().toString());
        view(mark, R.id.send_message).performClick();
        // A successful mark empties the field, which ends the wait.
        waitFor(() -> dsn.getText().length() == 0);
        assertEquals("Display unit G090XK0755509999 marked", snackbar(main));

        main.getSupportFragmentManager().popBackStack();
        top(main);
        // Back on the list, another store still loads its two units.
        select(list, R.id.storeSpinner, 2);
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void storeWithoutLocationIsRefused() throws Exception {
        // Blanking the third store's latitude before a new login gives row 2 of store_list an
        // empty key5. Spinner position 3 then picks that store.
        backend.data.getAsJsonArray("stores").get(2).getAsJsonObject().addProperty("latitude", "");
        main = loggedIn();
        waitFor(() -> "".equals(DashboardMainFragment.store_list.get(2).get("key5")));
        main.onMenuItemSelected("display_unit");
        select(top(main), R.id.storeSpinner, 3);
        assertEquals("Store location not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void demoUnitsAndRequestsOfAStoreAreListed() {
        Fragment requests = requestsOfFirstStore();
        // The search "rejected" matches one request; clearing it brings back all three.
        search(requests, "rejected");
        assertEquals(1, rows(requests));
        search(requests, "");
        assertEquals(3, rows(requests));
    }

    @Test
    public void requestADemoUnit() {
        Fragment requests = requestsOfFirstStore();
        view(requests, R.id.create_demo).performClick();
        Fragment form = top(main);
        assertTrue(form instanceof DemoUnitRequestFragment);
        form.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "G090XK0755509999"));
        select(form, R.id.product_spinner, 1);
        // Choosing product 1 opens a dialog titled "Select Echo". Its row 1 is chosen by an item
        // click with no view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Select Echo", ((TextView) dialog.findViewById(R.id.cat)).getText().toString());
        ((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        select(form, R.id.product_cat_spinner, 1);
        // Only the first question is answered, so submit is refused.
        view(form, R.id.r11).performClick();
        view(form, R.id.submit_fsn_issue).performClick();
        assertEquals("Answer all question to submit", ShadowToast.getTextOfLatestToast());

        for (int id : new int[]{R.id.r21, R.id.r32, R.id.r41}) view(form, id).performClick();
        view(form, R.id.submit_fsn_issue).performClick();
        // On success the form closes back to the same request list, now four rows long. The new
        // request is DR1005, saved as Pending with the chosen product's ASIN and sub-category.
        waitFor(() -> top(main) == requests && rows(requests) == 4);
        JsonObject made = demoRequest("DR1005");
        assertEquals("Pending", made.get("status").getAsString());
        assertEquals("B07ZPDQ9ZV", made.get("asin").getAsString());
        assertEquals("Echo Show", made.get("sub_category").getAsString());
    }

    @Test
    public void rejectedRequestIsEscalated() {
        Fragment requests = requestsOfFirstStore();
        search(requests, "rejected");
        // Lets the filtered list settle before the tap.
        top(main);
        tap(requests, 0);
        Fragment detail = top(main);
        assertTrue(detail instanceof AddDemoUnitFragment);
        // A rejected request shows the remarks box and hides the deployment details.
        assertEquals(View.VISIBLE, view(detail, R.id.ev_remarks).getVisibility());
        assertEquals(View.GONE, view(detail, R.id.detailsLay).getVisibility());
        ((EditText) view(detail, R.id.ev_remarks)).setText("Counter space is ready now");
        String server = System.getProperty("addesam.server");
        System.setProperty("addesam.server", "http://127.0.0.1:1"); // nothing listens there: the request fails
        view(detail, R.id.send_escalation).performClick();
        // The failed escalation leaves the user on the same screen with "Try again", so the second
        // tap, with the URL restored, succeeds.
        snack(main, "Try again");
        System.setProperty("addesam.server", server);
        view(detail, R.id.send_escalation).performClick();
        waitFor(() -> top(main) == requests);
        assertEquals("Escalated", demoRequest("DR1003").get("status").getAsString());
    }

    @Test
    public void approvedRequestIsDeployed() {
        Fragment requests = requestsOfFirstStore();
        tap(requests, 1);
        Fragment detail = top(main);
        // Row 1 is DR1002, an approved request, so the deployment details are shown.
        assertEquals("DR1002", ((TextView) view(detail, R.id.t1)).getText().toString());
        assertEquals(View.VISIBLE, view(detail, R.id.detailsLay).getVisibility());
        EditText dsn = (EditText) view(detail, R.id.code);
        dsn.setText("G0K9SH05");
        view(detail, R.id.send_message).performClick();
        // 8 characters are refused in the same way as 11.
        assertEquals("You have entered 8 digit. Mention 16 digit DSN", ShadowToast.getTextOfLatestToast());
        dsn.setText("G0K9SH0511122233");
        view(detail, R.id.send_message).performClick();
        assertEquals("Please Select Deployment Image", ShadowToast.getTextOfLatestToast());

        // the photo is taken only within 1 km of the store (RT001)
        AttendanceFragment.latitude = 13.2;
        // A latitude of 13.2 is too far from RT001, so the photo is refused; 12.9720, 77.5950 is
        // accepted and starts the capture intent.
        AttendanceFragment.longitude = 77.5946;
        view(detail, R.id.deploymentImage).performClick();
        assertEquals("You are not at store", ShadowToast.getTextOfLatestToast());
        AttendanceFragment.latitude = 12.9720;
        AttendanceFragment.longitude = 77.5950;
        view(detail, R.id.deploymentImage).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(detail.requireActivity()).getNextStartedActivity().getAction());
        // The result for request code 10, with a bitmap in extra "data", sets the deployment
        // image, so the next send goes through.
        detail.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        view(detail, R.id.send_message).performClick();
        // A successful send sets display_unit_mark to "Yes" and opens the question screen.
        waitFor(() -> top(main) instanceof AddDemoUnitQustiondFragment);
        assertEquals("Yes", demoRequest("DR1002").get("display_unit_mark").getAsString());

        Fragment questions = top(main);
        view(questions, R.id.mark_demo_btn).performClick();
        // Submitting with no answers is refused before the login fields are checked.
        assertEquals("Answer all question to submit", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.radio_yes1, R.id.radio_yes2, R.id.radio_no3, R.id.radio_yes4}) view(questions, id).performClick();
        ((EditText) view(questions, R.id.username_tv)).setText("store.demo");
        ((EditText) view(questions, R.id.pasword_tv)).setText("demo@123");
        EditText mobile = (EditText) view(questions, R.id.mobileno_tv);
        mobile.setText("98000");
        view(questions, R.id.mark_demo_btn).performClick();
        // A 5-digit mobile number gets an error on the field itself and no toast.
        assertEquals("Enter 10 digit valid Mobile Number", mobile.getError().toString());
        mobile.setText("9800000011");
        main.recreate(); // the phone is turned as the user taps: the answer comes to the new screen
        // The tap goes to the view from before recreate(). The server's answer must then reach the
        // new activity, which the last wait finds through MainActivity.context.
        view(questions, R.id.mark_demo_btn).performClick();
        waitFor(() -> demoRequest("DR1002").has("deployment"));
        assertEquals("store.demo", demoRequest("DR1002").getAsJsonObject("deployment").get("username").getAsString());
        waitFor(() -> top((MainActivity) MainActivity.context) instanceof triad.amazon.addesam.newfragment.demo.DemoUnitListfragment);
    }
}
