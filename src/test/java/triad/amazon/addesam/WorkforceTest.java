/*
 * Drives MainActivity through the team attendance screens against the test backend, whose data the
 * tests edit and check directly. teamList opens the list and waits for its rows, and review taps a
 * row and returns the record fragment; the tests chain the two, and one reopens a record after
 * saving to see it locked.
 */
package triad.amazon.addesam;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.AreArsAttendnaceViewFragment;
import triad.amazon.addesam.newfragment.WorkforeKreAttendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team's attendance: the list with search, the review of one record, the compliance rows. */
public class WorkforceTest extends AppTest {

    /**
     * Waits for the search field and for exactly rows adapter items, so the adapter is read only
     * after its rows have loaded.
     */
    private static ListView teamList(MainActivity main, int rows) {
        main.onMenuItemSelected("team_attendance");
        waitFor(() -> main.findViewById(R.id.search_et) != null
                && ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() == rows);
        return main.findViewById(R.id.listview);
    }

    private static WorkforeKreAttendance review(MainActivity main, ListView list, int row) {
        // A fresh row view is clicked with row as both position and id; the fragment is then found
        // by its tag once attached.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("WorkforeKreAttendance") != null);
        return (WorkforeKreAttendance) main.getSupportFragmentManager().findFragmentByTag("WorkforeKreAttendance");
    }

    @Test
    public void teamListSearchesAndOpensTheRecord() throws Exception {
        // Blanks the second record's store name before login so the list loads it empty.
        backend.data.getAsJsonArray("workforce").get(1).getAsJsonObject().addProperty("retailer_name", "");
        MainActivity main = loggedIn();
        ListView list = teamList(main, 2);
        // a recycled row shows no store where the member has none
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        // Row 0's view is passed in as the view to reuse, so a store text left behind from row 0
        // would fail this check.
        assertEquals("", ((android.widget.TextView) recycled.findViewById(R.id.col3)).getText().toString());
        ((android.widget.EditText) main.findViewById(R.id.search_et)).setText("PRI");
        // The count is read straight after setText with no wait, so the filter must apply at once,
        // leaving one row.
        assertEquals(1, list.getAdapter().getCount());
        WorkforeKreAttendance record = review(main, list, 0);
        assertEquals("KRE202", record.getArguments().getString("krecode"));
        assertEquals("10:40", record.getArguments().getString("in"));
    }

    @Test
    public void reviewShowsPhotosStoresRemarksAndLocks() throws Exception {
        MainActivity main = loggedIn();
        WorkforeKreAttendance record = review(main, teamList(main, 2), 0);
        waitFor(() -> record.getChildFragmentManager().findFragmentByTag("out") != null);
        // Each photo is a child fragment whose image_url argument points at the backend's image
        // path.
        assertTrue(record.getChildFragmentManager().findFragmentByTag("in").getArguments().getString("image_url").endsWith("/images/kre201_in.png"));
        ((Spinner) main.findViewById(R.id.statusSpinner)).setSelection(3);
        ((Spinner) main.findViewById(R.id.reasonSpinner)).setSelection(4);
        main.findViewById(R.id.updateStatus).performClick();
        snack(main, "Remarks update successfully");
        // Spinner positions 3 and 4 reach the first workforce record as their texts in the remarks
        // and reason fields.
        JsonObject stored = backend.data.getAsJsonArray("workforce").get(0).getAsJsonObject();
        assertEquals("Deduct Full day", stored.get("remarks").getAsString());
        assertEquals("S.O.P not followed", stored.get("reason").getAsString());

        // The same record is opened again after the save: the update button is hidden and the
        // spinner disabled but still at position 3.
        review(main, teamList(main, 2), 0);
        assertEquals(View.GONE, main.findViewById(R.id.updateStatus).getVisibility());
        assertFalse(main.findViewById(R.id.statusSpinner).isEnabled());
        assertEquals(3, ((Spinner) main.findViewById(R.id.statusSpinner)).getSelectedItemPosition());
    }

    @Test
    public void complianceOfAMemberAndNoData() throws Exception {
        MainActivity main = loggedIn();
        ListView list = teamList(main, 2);
        // The long-click listener is called directly to open the member's compliance rows.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AreArsAttendnaceViewFragment") != null
                && ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        ListView rows = main.findViewById(R.id.listview);
        // Compliance rows are HashMaps read by key; the second row's key5 must hold Late.
        assertEquals("Late", ((java.util.HashMap<?, ?>) rows.getAdapter().getItem(1)).get("key5"));

        // A hand-built fragment for KRE301, a code with no compliance data, must report that
        // through the snack message.
        AreArsAttendnaceViewFragment none = new AreArsAttendnaceViewFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("are_code", "KRE301");
        none.setArguments(args);
        open(main, none, "none");
        snack(main, "There is no Data");
    }
}
