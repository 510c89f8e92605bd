/*
 * Shows one applied leave read only from the fragment's arguments, putting each value into its own
 * text view. Nothing is fetched or changed.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.addesam.R;

/**
 * One applied leave as LeaveFragment passes it: id, reason, dates, day type and time type.
 */
public class AppliedLeaveViewerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applied_leave_viewer, container, false);
        // Null arguments become an empty Bundle, so every view then shows an empty string instead
        // of the fragment failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.applied_leave_id_tv)).setText(args.getString("Leave Id", ""));
        ((TextView) view.findViewById(R.id.applied_leave_reason_tv)).setText(args.getString("Reason", ""));
        ((TextView) view.findViewById(R.id.applied_leave_from_tv)).setText(args.getString("From Date", ""));
        ((TextView) view.findViewById(R.id.applied_leave_to_tv)).setText(args.getString("To Date", ""));
        ((TextView) view.findViewById(R.id.applied_leave_day_type_tv)).setText(args.getString("Day Type", ""));
        ((TextView) view.findViewById(R.id.applied_leave_time_type_tv)).setText(args.getString("Time Type", ""));
        return view;
    }
}
