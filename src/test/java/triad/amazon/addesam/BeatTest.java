/*
 * Drives MainActivity's beat-plan screens against the seeded Backend data, acting as the user
 * would. AppTest's startBackend runs first, because JUnit runs superclass @Before methods first,
 * and then device() sets up permissions, camera and location. The helpers find BeatFragment's
 * child pages by the tags "f0" and "f1", feed location fixes to the platform LocationManager, tap
 * rows by retailer code and answer the camera intent with a real JPEG file. Each test checks the
 * screen (counts, snackbars, toasts) and reads backend.data directly. Some tests also edit
 * backend.data to act out changes made on the server side.
 */
package triad.amazon.addesam;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.Backend;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.AttendanceFragment;
import triad.amazon.addesam.newfragment.BeatFragment;
import triad.amazon.addesam.newfragment.DashboardMainFragment;
import triad.amazon.addesam.newfragment.MomFragment;
import triad.amazon.addesam.newfragment.StoreAddMom;
import triad.amazon.addesam.newfragment.StoreVisitFragment;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.utility.PreferenceConfigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Beat plan, store check-in, PJP update, non-beat attendance and the MOM screens. */
public class BeatTest extends AppTest {

    /**
     * Today's date in the yyyy-MM-dd form used in a visit's "date" field, so visitToday and the
     * re-dated visit copies match only records for today.
     */
    static final String TODAY = Backend.today("yyyy-MM-dd");

    /**
     * Gives each test a device with every permission the check-in path needs, a front camera, mock
     * locations reported off and the network provider enabled.
     */
    @Before
    public void device() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // Registers camera 0 as front-facing, so the device reports exactly that one camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // fix() reports positions from NETWORK_PROVIDER, so that provider must be enabled for them
        // to be delivered.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // a new process: no fix yet, no list from an earlier run
        AttendanceFragment.latitude = 0;
        AttendanceFragment.longitude = 0;
        BeatFragment.DashboardBeatFragment.adapter2 = null;
    }

    /** Logs in, opens "Beat Plan" from the menu and waits for the plan. */
    MainActivity beatPlan(String user, String password) throws Exception {
        // The seeded data gives these users three stores. Waiting for all three means the beat
        // plan never opens on a partly loaded store_list.
        MainActivity main = loggedIn(user, password);
        waitFor(() -> DashboardMainFragment.store_list.size() == 3);
        main.onMenuItemSelected("beat_plan");
        // The wait needs page 0 to exist, to have a view, and to have full_beat_list filled from
        // the server's answer. Checking only the fragment would race the network call.
        waitFor(() -> page(main, 0) != null && page(main, 0).getView() != null && BeatFragment.full_beat_list.size() > 0);
        return main;
    }

    /**
     * BeatFragment's pages are child fragments tagged "f" plus their index: page 0 holds the beat
     * list and page 1 the Non Beat page. Returns null until both BeatFragment and that page are
     * added, so waitFor can poll it without a null check.
     */
    static Fragment page(MainActivity main, int i) {
        Fragment beat = main.getSupportFragmentManager().findFragmentByTag("BeatFragment");
        return beat == null ? null : beat.getChildFragmentManager().findFragmentByTag("f" + i);
    }

    /**
     * Reads from page 0, whose header holds the pjp, visited and pending_beat counts the tests
     * compare as text.
     */
    static TextView text(MainActivity main, int id) {
        return page(main, 0).getView().findViewById(id);
    }

    /** The device's position, from the platform LocationManager that the Non Beat page listens to. */
    static void at(MainActivity main, double lat, double lng) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // The fix is sent only after page 1 is resumed, so the page is up when the location
        // arrives.
        waitFor(() -> page(main, 1) != null && page(main, 1).isResumed());
        fix(main, lat, lng);
        // Returns once AttendanceFragment's static latitude holds the new value, so the next tap
        // sees the new position. device() sets it to 0, so a value left from an earlier test is
        // not taken as the new fix.
        waitFor(() -> AttendanceFragment.latitude == lat);
    }

    static void fix(MainActivity main, double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Moving the looper clock ahead one second before the time is read gives each fix a later
        // elapsed-realtime stamp than the one before.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The position of a store in the beat list shown. */
    static int position(ListView list, String retailerCode) {
        // Each row is a HashMap whose "key1" holds the retailer code; the first match wins. A code
        // that is not listed fails the test instead of returning -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (retailerCode.equals(((java.util.HashMap<?, ?>) list.getAdapter().getItem(i)).get("key1"))) return i;
        }
        throw new AssertionError("no row " + retailerCode);
    }

    static View row(MainActivity main, String retailerCode) {
        ListView list = page(main, 0).getView().findViewById(R.id.listview);
        // Asks the adapter for a new row with nothing to recycle, so the row is bound from the
        // current data and preferences each time. updatePjpSwapsAPendingStoreBeforeNoon relies on
        // this after changing "Time".
        return list.getAdapter().getView(position(list, retailerCode), null, list);
    }

    static void tapRow(MainActivity main, String retailerCode) {
        ListView list = page(main, 0).getView().findViewById(R.id.listview);
        int i = position(list, retailerCode);
        // Passes the row's view, with its position as both position and id, so the list's
        // OnItemClickListener runs as it would for a real tap.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The camera app: writes a photo where the capture intent asks for it and returns RESULT_OK. */
    static void takePhoto(MainActivity main) throws Exception {
        // The last startActivityForResult the activity recorded must be the capture intent.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Dropping the leading /external_files/ segment of the output Uri's path leaves a path
        // relative to external storage, which AppTest pointed at its temporary directory.
        File file = new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external_files/", ""));
        // A black 640x480 JPEG gives the upload a real, non-empty file; tests check this through
        // photo_bytes > 0.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // Delivers RESULT_OK for the capture intent to the activity, as a camera app returning
        // would.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
    }

    static JsonObject visitToday(String user, String code) {
        // Returns the first visit in backend.data for this user, store and TODAY, or null if there
        // is none.
        for (JsonElement e : backend.data.getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("uniquecode").getAsString().equals(user) && v.get("retailer_code").getAsString().equals(code)
                    && v.get("date").getAsString().equals(TODAY)) return v;
        }
        return null;
    }

    @Test
    public void beatPlanShowsAllVisitedAndPendingAndRefreshes() throws Exception {
        MainActivity main = beatPlan(USER, PASSWORD);
        // The seeded plan has two stores and no visits, so 2 planned, 0 visited and 2 pending.
        assertEquals("2", text(main, R.id.pjp).getText().toString());
        assertEquals("0", text(main, R.id.visited).getText().toString());
        assertEquals("2", text(main, R.id.pending_beat).getText().toString());

        // RT001 visited today from elsewhere; a pull shows it
        JsonObject visit = backend.data.getAsJsonArray("visits").get(0).getAsJsonObject().deepCopy();
        // Only the deep copy gets today's date; the seeded visit it came from stays as it was.
        visit.addProperty("date", TODAY);
        backend.data.getAsJsonArray("visits").add(visit);
        // pull() calls the refresh listener, which reloads the plan from the server. The counts
        // change only when the answer arrives, hence the wait.
        pull(main.findViewById(R.id.view_lead_swipe_refresh_layout));
        waitFor(() -> "1".equals(text(main, R.id.visited).getText().toString()));
        assertEquals("1", text(main, R.id.pending_beat).getText().toString());
        // A visit moves a store from pending to visited; the plan size stays 2.
        assertEquals("2", text(main, R.id.pjp).getText().toString());

        // Tapping the visited count filters the list down to the one visited store, and its status
        // column reads Done.
        text(main, R.id.visited).performClick();
        ListView list = page(main, 0).getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView status = list.getAdapter().getView(0, null, list).findViewById(R.id.col4);
        assertEquals("Done", status.getText().toString());
    }

    @Test
    public void beatPlanOpenedOnTheVisitedListWithoutAStore() throws Exception {
        MainActivity main = loggedIn();
        waitFor(() -> DashboardMainFragment.store_list.size() == 3);
        BeatFragment beat = new BeatFragment();
        android.os.Bundle args = new android.os.Bundle();
        // Opens BeatFragment directly with "list" set to 2, the visited list, while nothing has
        // been visited yet. The header counts still load, and the list shows no rows.
        args.putInt("list", 2);
        beat.setArguments(args);
        open(main, beat, "BeatFragment");
        waitFor(() -> page(main, 0) != null && page(main, 0).getView() != null && BeatFragment.full_beat_list.size() > 0);
        assertEquals("0", text(main, R.id.visited).getText().toString());
        assertEquals("2", text(main, R.id.pending_beat).getText().toString());
        assertEquals(0, ((ListView) page(main, 0).getView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** From the first store's MOM screen: the beat plan again, a non-beat visit to Digital World, and back twice. */
    static Fragment backFromASecondStore(MainActivity main) throws Exception {
        Fragment first = top(main);
        main.onMenuItemSelected("beat_plan");
        // Waits for both the beat screen and its Non Beat page, which at() then selects.
        waitFor(() -> top(main) instanceof BeatFragment && page(main, 1) != null);
        at(main, 12.2960, 76.6390);
        // Attendance type 5 with store 3 is the non-beat visit to Digital World. Choosing the
        // store starts the camera, so takePhoto follows without any further tap.
        select(page(main, 1), R.id.spinner_model_name, 5);
        select(page(main, 1), R.id.storeSpinner, 3);
        takePhoto(main);
        // The second store's visit ends on a screen of the same class as the first store's. The
        // class check combined with the snackbar tells that the visit finished.
        waitFor(() -> "Thank you for visiting Digital World".equals(snackbar(main)) && top(main).getClass() == first.getClass());
        // The first pop removes the second store's screen and the second removes the beat plan.
        // The first store's screen must then be back on top as the same instance.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(top(main) == first);
        // the beat screens' pages went with them
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        return first;
    }

    @Test
    public void lastMomsStayTheirStoresAfterASecondStore() throws Exception {
        MainActivity main = beatPlan(USER, PASSWORD);
        at(main, 12.9720, 77.5950);
        tapRow(main, "RT001");
        takePhoto(main);
        waitFor(() -> top(main) instanceof MomFragment);
        // After the second store's visit, the first store's MOM list still shows RT001's two
        // seeded entries.
        View first = backFromASecondStore(main).getView();
        assertEquals(2, ((ListView) first.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void checkInTakesPhotoUploadsAndOpensLastMoms() throws Exception {
        MainActivity main = beatPlan(USER, PASSWORD);
        // 12.9720, 77.5950 is close enough to RT001 for a check-in, unlike the point used in the
        // refusal test.
        at(main, 12.9720, 77.5950);
        tapRow(main, "RT001");
        takePhoto(main);
        // The MOM list is added under the tag "Last MOM", and StoreVisitFragment later takes that
        // tag too. So the tests look it up by tag and then check its class.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Last MOM") instanceof MomFragment);
        assertEquals("Thank you for visiting Sri Ganesh Electronics", snackbar(main));
        JsonObject visit = visitToday(USER, "RT001");
        // photo_bytes is the size the backend recorded for the upload; above zero shows that the
        // JPEG from takePhoto went up with the check-in.
        assertTrue(visit.get("photo_bytes").getAsInt() > 0);
        ListView moms = main.getSupportFragmentManager().findFragmentByTag("Last MOM").getView().findViewById(R.id.listview);
        assertEquals(2, moms.getAdapter().getCount());

        // the last MOMs lead to the store visit
        main.getSupportFragmentManager().findFragmentByTag("Last MOM").getView().findViewById(R.id.proceed).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Last MOM") instanceof StoreVisitFragment);
        TextView title = main.getSupportFragmentManager().findFragmentByTag("Last MOM").getView().findViewById(R.id.title);
        // The title is the store name followed by its code in parentheses.
        assertEquals("Sri Ganesh Electronics ( RT001 )", title.getText().toString());
        main.getSupportFragmentManager().findFragmentByTag("Last MOM").getView().findViewById(R.id.stock).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ProductSelectionFragment") != null);
        // fragmentName "BeatStock" makes the product picker go on to this visit's stock screen.
        assertEquals("BeatStock", main.getSupportFragmentManager().findFragmentByTag("ProductSelectionFragment").getArguments().getString("fragmentName"));
        // the visit's plan goes on to the stock screen
        StockTest.tap(main.getSupportFragmentManager().findFragmentByTag("ProductSelectionFragment").getView().findViewById(R.id.my_recycler_view), 1);
        // Tapping product row 1 opens a screen whose "s1" argument must be the PJPmodel of the
        // plan row the check-in started from.
        assertTrue(top(main).getArguments().getSerializable("s1") instanceof PJPmodel);
    }

    @Test
    public void checkInRefusedTooFarOrAlreadyVisitedAndRetriedAfterFailedUpload() throws Exception {
        MainActivity main = beatPlan(USER, PASSWORD);
        // This point is too far from RT001, so the tap only shows a toast and starts no camera
        // intent.
        at(main, 12.2958, 76.6394);
        tapRow(main, "RT001");
        assertEquals("You are not at store", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // a failed upload offers the retry; the retry is refused (visited meanwhile) and says why
        at(main, 12.9720, 77.5950);
        // The real server URL is kept so it can be restored once the upload has failed.
        String server = System.getProperty("addesam.server");
        // A socket bound to port 0 and then closed leaves a local port with nothing listening, so
        // the upload's connection fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("addesam.server", "http://localhost:" + closed.getLocalPort());
        tapRow(main, "RT001");
        takePhoto(main);
        // Waits for the retry dialog, found by its yes button. The URL is restored before the tap,
        // so the retry does reach the backend.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        System.setProperty("addesam.server", server);
        // A copy of a seeded visit, re-dated to today, makes the server refuse the retry as
        // already visited.
        JsonObject elsewhere = backend.data.getAsJsonArray("visits").get(0).getAsJsonObject().deepCopy();
        elsewhere.addProperty("date", TODAY);
        backend.data.getAsJsonArray("visits").add(elsewhere);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        snack(main, "Try again Store already visited today");

        // the next check-in is a new upload, not the refused one again
        backend.data.getAsJsonArray("visits").remove(elsewhere);
        // With the copy removed, a new check-in goes through.
        tapRow(main, "RT001");
        takePhoto(main);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Last MOM") instanceof MomFragment);
        // retry is "false", so the stored visit came from the fresh check-in and not from
        // resending the refused one.
        assertEquals("false", visitToday(USER, "RT001").get("retry").getAsString());
    }

    static void pickStore(int position) {
        // Taps a row in the store list of the newest dialog, which the update button opens.
        ListView stores = ShadowDialog.getLatestDialog().findViewById(R.id.storelist);
        stores.performItemClick(stores.getAdapter().getView(position, null, stores), position, position);
    }

    @Test
    public void updatePjpSwapsAPendingStoreBeforeNoon() throws Exception {
        MainActivity main = beatPlan(USER, PASSWORD);
        // without a readable time a row still binds again when recycled
        PreferenceConfigration.setPreference("Time", "");
        ListView list = page(main, 0).getView().findViewById(R.id.listview);
        // Binds RT002 into the view first built for RT001. With an unreadable time, the update
        // button must come out hidden instead of keeping the recycled view's state.
        View recycled = list.getAdapter().getView(position(list, "RT002"), row(main, "RT001"), list);
        assertEquals(View.GONE, recycled.findViewById(R.id.update).getVisibility());
        // "Time" holds the date and time written together with no separator. At 14:00 the button
        // stays hidden; at 09:30 it shows.
        PreferenceConfigration.setPreference("Time", TODAY + "14:00:00");
        assertEquals(View.GONE, row(main, "RT002").findViewById(R.id.update).getVisibility());
        PreferenceConfigration.setPreference("Time", TODAY + "09:30:00");
        View update = row(main, "RT002").findViewById(R.id.update);
        assertEquals(View.VISIBLE, update.getVisibility());

        update.performClick();
        // Position 1 is a store the plan already holds, so the swap is refused.
        pickStore(1);
        snack(main, "Store is already in your beat plan");

        row(main, "RT002").findViewById(R.id.update).performClick();
        // Position 3, Digital World, replaces RT002 (City Mobiles). The plan still has two stores,
        // with RT003 second.
        pickStore(3);
        snack(main, "Beat plan updated: City Mobiles replaced by Digital World");
        waitFor(() -> BeatFragment.full_beat_list.size() == 2 && "RT003".equals(BeatFragment.full_beat_list.get(1).get("key1")));
        // row() throws if RT003 is not listed, so this also checks the list on screen.
        row(main, "RT003");
    }

    @Test
    public void nonBeatAttendanceWeekOffOutsideListStoreAndNonBeatStore() throws Exception {
        MainActivity main = beatPlan(USER, PASSWORD);
        // The same point that backFromASecondStore uses for its Digital World visit.
        at(main, 12.2960, 76.6390);
        View nonBeat = page(main, 1).getView();
        Spinner type = nonBeat.findViewById(R.id.spinner_model_name);
        // Type 1, Week off, is marked with a single tap and no photo.
        type.setSelection(1);
        ShadowLooper.idleMainLooper();
        nonBeat.findViewById(R.id.in_out_tv).performClick();
        snack(main, "Attendance marked: Week off");

        // Type 4, Outside List Store, needs a remark and a photo. Both are read back from the
        // second attendance record.
        type.setSelection(4);
        ShadowLooper.idleMainLooper();
        ((EditText) nonBeat.findViewById(R.id.weekoffedit)).setText("Distributor meeting");
        nonBeat.findViewById(R.id.in_out_tv).performClick();
        takePhoto(main);
        snack(main, "Attendance marked: Outside List Store");
        JsonObject outside = backend.data.getAsJsonArray("attendance").get(1).getAsJsonObject();
        assertEquals("Distributor meeting", outside.get("remark").getAsString());
        assertTrue(outside.get("photo_bytes").getAsInt() > 0);

        // Type 5 with store 3 is a visit to a store outside the plan. Choosing the store starts
        // the camera, and the visit is saved with status "non beat store".
        type.setSelection(5);
        ShadowLooper.idleMainLooper();
        ((Spinner) nonBeat.findViewById(R.id.storeSpinner)).setSelection(3);
        ShadowLooper.idleMainLooper();
        takePhoto(main);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Last MOM") instanceof MomFragment);
        assertEquals("Thank you for visiting Digital World", snackbar(main));
        assertEquals("non beat store", visitToday(USER, "RT003").get("status").getAsString());
    }

    @Test
    public void nonBeatPageListensOnceLocationIsGrantedUntilItIsGone() throws Exception {
        // Location is denied at the start, so the Non Beat page has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = beatPlan(USER, PASSWORD);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> page(main, 1) != null && page(main, 1).isResumed());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Grants the permission and answers the recorded request as granted, as the system dialog
        // would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        at(main, 12.9720, 77.5950);

        // the beat plan left, its page's listener no longer takes fixes
        main.getSupportFragmentManager().popBackStackImmediate();
        // After the pop, a fix at 13.1 must leave latitude at the last value taken. The delta of 0
        // asks for an exact match.
        fix(main, 13.1, 77.6);
        ShadowLooper.idleMainLooper();
        assertEquals(12.9720, AttendanceFragment.latitude, 0);
    }

    @Test
    public void routeTrainerAddsANoteThatShowsFirst() throws Exception {
        // For TR1001 the check-in photo leads to StoreAddMom rather than the MOM list.
        MainActivity main = beatPlan("TR1001", "pass789");
        at(main, 12.9720, 77.5950);
        tapRow(main, "RT001");
        takePhoto(main);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("StoreAddMom") instanceof StoreAddMom);
        View screen = main.getSupportFragmentManager().findFragmentByTag("StoreAddMom").getView();
        ListView moms = screen.findViewById(R.id.listview);
        assertEquals(2, moms.getAdapter().getCount());

        // A tap with no text is refused with a toast.
        screen.findViewById(R.id.proceed).performClick();
        assertEquals("Enter MOM", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mom_et)).setText("Kindle stock low, order placed");
        screen.findViewById(R.id.proceed).performClick();
        snack(main, "MOM submitted successfully");
        // The new note goes to the top of the list, which grows from two rows to three.
        assertEquals(3, moms.getAdapter().getCount());
        TextView first = moms.getAdapter().getView(0, null, moms).findViewById(R.id.mom);
        assertEquals("Kindle stock low, order placed", first.getText().toString());
        // Index 2 comes after the two seeded MOMs. Its unique_tran_id ties it to today's RT001
        // visit by TR1001.
        JsonObject saved = backend.data.getAsJsonArray("moms").get(2).getAsJsonObject();
        assertEquals("RT001", saved.get("retailer_code").getAsString());
        assertEquals(visitToday("TR1001", "RT001").get("unique_tran_id").getAsString(), saved.get("unique_tran_id").getAsString());

        // back on this store's screen after a second store's, a note is still this store's
        backFromASecondStore(main);
        ((EditText) screen.findViewById(R.id.mom_et)).setText("Display moved to the entrance");
        // screen is the view kept from before the second store's visit. A note sent from it must
        // still be saved under RT001, as the fourth MOM.
        screen.findViewById(R.id.proceed).performClick();
        waitFor(() -> backend.data.getAsJsonArray("moms").size() == 4);
        assertEquals("RT001", backend.data.getAsJsonArray("moms").get(3).getAsJsonObject().get("retailer_code").getAsString());
    }
}
