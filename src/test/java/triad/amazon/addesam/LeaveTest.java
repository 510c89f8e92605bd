/*
 * Exercises the leave screens from a logged-in main activity: the user's own leave list with its
 * status counts, chart, spinner and label filters; the leave request form with its date pickers
 * and validation; and the team leave status tabs. Private helpers open the list, tap rows, read
 * text views and drive the date picker dialog. Most of them idle the main looper, so posted UI
 * work runs before the next check. Assertions read both the screens and backend.data, the data the
 * tests' server answers from.
 */
package triad.amazon.addesam;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.DAMLeaveListAdpater;
import triad.amazon.addesam.newfragment.AppliedLeaveViewerFragment;
import triad.amazon.addesam.newfragment.ApplyLeaveFragment;
import triad.amazon.addesam.newfragment.LeaveFragment;
import triad.amazon.addesam.newfragment.WorkforeKreLeaveStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Leave: the own leave list with its counts, chart and filters, the leave request, and the team's leave status. */
public class LeaveTest extends AppTest {

    /** Opens the Leave menu entry and waits for the user's leaves (rows after the chart header). */
    private static ListView leaveList(MainActivity main, int rows) {
        main.onMenuItemSelected("leave");
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.support_leave_listview);
        // The list carries one extra header row for the chart, so four leaves make a count of
        // five.
        waitFor(() -> list.getCount() == rows + 1);
        return list;
    }

    private static void tapRow(ListView list, int position) {
        // The view built for the row is passed so the click listener gets a real row view; the
        // looper is then idled so a fragment change or snackbar it posts is done before the caller
        // checks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Picks the date in the date picker that the icon opens. */
    private static void pickDate(MainActivity main, int icon, Calendar day) {
        main.findViewById(icon).performClick();
        // The icon's click shows a DatePickerDialog, and the latest dialog shown is taken as that
        // one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the chosen date to the form's listener, as a user's
        // OK would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Calendar daysAhead(int days) {
        // Counted from today, so the picked dates stay in the future whatever day the tests run.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    @Test
    public void ownLeavesShowCountsChartFiltersAndOpenTheViewer() throws Exception {
        MainActivity main = loggedIn();
        ListView list = leaveList(main, 4);
        assertEquals("Approved  : 1", text(main, R.id.view_leave_status_approved_tv));
        assertEquals("Pending  : 1", text(main, R.id.view_leave_status_pending_tv));
        assertEquals("Cancelled : 1", text(main, R.id.view_leave_status_cancel_tv));
        assertEquals("Rejected : 1", text(main, R.id.view_leave_status_reject_tv));
        // LeaveFragment.chart is a static field, so it is read directly rather than found in the
        // view tree.
        assertEquals(4, LeaveFragment.chart.getData().getDataSet().getEntryCount());

        Spinner spinner = main.findViewById(R.id.support_leave_status_spinner);
        assertEquals("Select Leave Status", spinner.getItemAtPosition(0));
        // The listener is called directly with position 3, which keeps only pending leaves: one
        // row plus the header gives 2.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 3, 3);
        waitFor(() -> list.getCount() == 2);
        assertEquals("Pending", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.view_leave_status_tv)).getText().toString());
        // Position 0 is the "Select Leave Status" prompt and brings back all four leaves, five
        // rows with the header; the count is checked without waiting, so this reset takes effect
        // at once.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        assertEquals(5, list.getCount());

        RecyclerView labels = main.findViewById(R.id.support_leave_recyclerview);
        // The label holders are created and bound by hand rather than taken from a laid-out list,
        // so the click works without layout; binding position 2 gives the label that keeps the
        // rejected leave.
        RecyclerView.ViewHolder rejected = labels.getAdapter().createViewHolder(labels, 0);
        labels.getAdapter().bindViewHolder(rejected, 2);
        rejected.itemView.performClick();
        waitFor(() -> list.getCount() == 2);
        tapRow(list, 1);
        // Tapping a rejected leave shows a message instead of opening the viewer.
        assertEquals("Leave is Rejected", snackbar(main));

        RecyclerView.ViewHolder all = labels.getAdapter().createViewHolder(labels, 0);
        labels.getAdapter().bindViewHolder(all, 0);
        // Label 0 restores the full list at once, as the unwaited count shows.
        all.itemView.performClick();
        assertEquals(5, list.getCount());
        tapRow(list, 2);
        // Row 2 is a cancelled leave that had been approved; it too answers with a message rather
        // than the viewer.
        assertEquals("Approved Leave Cancelled", snackbar(main));
        tapRow(list, 4);
        // Row 4 opens the viewer, which is added under the tag "Leave" and receives the leave id
        // in its arguments.
        AppliedLeaveViewerFragment viewer = (AppliedLeaveViewerFragment) main.getSupportFragmentManager().findFragmentByTag("Leave");
        assertEquals("LVAM100100000004", viewer.getArguments().getString("Leave Id"));
        assertEquals("2026-12-28", text(main, R.id.applied_leave_from_tv));
        assertEquals("2026-12-30", text(main, R.id.applied_leave_to_tv));
        assertEquals("Year-end break", text(main, R.id.applied_leave_reason_tv));
        // The day-type field holds the number of days, 3 for this leave.
        assertEquals("3", text(main, R.id.applied_leave_day_type_tv));
    }

    @Test
    public void applyFullDayAndMultipleDaysThenTheyShowAfterRefresh() throws Exception {
        MainActivity main = loggedIn();
        ListView list = leaveList(main, 4);

        main.findViewById(R.id.support_leave_apply_ll).performClick();
        ShadowLooper.idleMainLooper();
        // The apply entry adds ApplyLeaveFragment under the tag "ApplyLeave".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ApplyLeave") instanceof ApplyLeaveFragment);
        // Only the from date is picked: in the default single-day mode it alone makes the one-day
        // request.
        pickDate(main, R.id.leave_apply_fromdate_img, daysAhead(400));
        ((EditText) main.findViewById(R.id.leave_apply_description_et)).setText("Wedding");
        main.findViewById(R.id.leave_apply_submit_button).performClick();
        snack(main, "Leave request sent for 1 day");
        ShadowLooper.idleMainLooper();
        // After a successful send the form is removed, so nothing is found under its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ApplyLeave") == null);

        main.findViewById(R.id.support_leave_apply_ll).performClick();
        ShadowLooper.idleMainLooper();
        // Switching to multiple days lets the to date be picked; 410 to 412 days ahead counts both
        // ends, hence 3 days.
        main.findViewById(R.id.multiple_days_ll).performClick();
        pickDate(main, R.id.leave_apply_fromdate_img, daysAhead(410));
        pickDate(main, R.id.leave_apply_todate_img, daysAhead(412));
        ((EditText) main.findViewById(R.id.leave_apply_description_et)).setText("Trip");
        main.findViewById(R.id.leave_apply_submit_button).performClick();
        snack(main, "Leave request sent for 3 days");
        ShadowLooper.idleMainLooper();

        pull(main.findViewById(R.id.support_leave_refresh_layout));
        // Four earlier leaves plus the two new ones plus the header row give 7.
        waitFor(() -> list.getCount() == 7);
        // Both new requests are pending, joining the one already pending: 3.
        assertEquals("Pending  : 3", text(main, R.id.view_leave_status_pending_tv));
    }

    @Test
    public void applyRefusesAMissingField() throws Exception {
        MainActivity main = loggedIn();
        leaveList(main, 4);
        main.findViewById(R.id.support_leave_apply_ll).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.leave_apply_submit_button).performClick();
        // With nothing filled the date check fires first; once a date is set, the reason check is
        // next.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        pickDate(main, R.id.leave_apply_fromdate_img, daysAhead(400));
        main.findViewById(R.id.leave_apply_submit_button).performClick();
        assertEquals("Please provide reason for leave", ShadowToast.getTextOfLatestToast());
        // A condition that is already true still lets waitFor give queued work a turn, so a
        // request sent by the refused submits would be recorded before the count of 5 is checked.
        waitFor(() -> true);
        assertEquals(5, backend.data.getAsJsonArray("leaves").size());
    }

    @Test
    public void teamLeaveStatusListsAreAndDamLeaves() throws Exception {
        MainActivity main = loggedIn();
        main.onMenuItemSelected("team_leave");
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.leave_status_listview);
        // The adapter is set only once the team's answer arrives.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getCount());
        View approved = list.getAdapter().getView(0, null, list);
        assertEquals("2026-12-18", ((TextView) approved.findViewById(R.id.headng)).getText().toString());
        // The check box is offered only on some rows: row 0 shows it and row 1 hides it.
        assertEquals(View.VISIBLE, approved.findViewById(R.id.check).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.check).getVisibility());

        main.findViewById(R.id.leave_status_dam_tab).performClick();
        // The DAM tab swaps in a DAMLeaveListAdpater and sets the static role to "dam".
        waitFor(() -> list.getAdapter() instanceof DAMLeaveListAdpater);
        assertEquals("dam", WorkforeKreLeaveStatus.role);
        ListAdapter dam = list.getAdapter();
        assertEquals(2, dam.getCount());
        CheckBox check = dam.getView(0, null, list).findViewById(R.id.check);
        check.performClick();
        // Clicking the box records its state in the adapter's data array, which is read directly.
        assertTrue(((DAMLeaveListAdpater) dam).data[0].isChecked());
        assertEquals("Cancelled", ((TextView) dam.getView(1, null, list).findViewById(R.id.headng2)).getText().toString());
        // The cancelled row at position 1 is disabled in the adapter, so it cannot be selected.
        assertTrue(!dam.isEnabled(1));
    }
}
