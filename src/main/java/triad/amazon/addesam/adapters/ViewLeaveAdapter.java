/*
 * Keeps two lists: leaves, the full list it was given, and shown, which the counts and getView
 * read. The filter from getFilter keeps the leaves whose status equals the constraint text and
 * swaps them in as shown. The overridden notifyDataSetChanged points shown back at the full list
 * before redrawing.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import triad.amazon.addesam.R;
import triad.amazon.addesam.models.ViewLeaveModel;

/**
 * The user's leaves, one row each: short id, dates, days and status. getFilter() narrows the rows to
 * one status; notifyDataSetChanged() shows the whole list again.
 */
public class ViewLeaveAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<ViewLeaveModel> leaves;
    /**
     * Starts as the same object as leaves and becomes a separate list after a filter is applied.
     */
    private List<ViewLeaveModel> shown;

    public ViewLeaveAdapter(Context context, ArrayList<ViewLeaveModel> leaves) {
        this.context = context;
        this.leaves = leaves;
        this.shown = leaves;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_leave_item, parent, false);
        }
        ViewLeaveModel leave = shown.get(position);
        ((TextView) convertView.findViewById(R.id.view_leave_id_tv)).setText(leave.getId());
        ((TextView) convertView.findViewById(R.id.view_leave_dates_tv)).setText(leave.getLeave_from() + " to " + leave.getLeave_to());
        ((TextView) convertView.findViewById(R.id.view_leave_days_tv)).setText(leave.getLeave_days());
        ((TextView) convertView.findViewById(R.id.view_leave_status_tv)).setText(leave.getStatus());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Resetting here means any ordinary refresh clears an active status filter.
        shown = leaves;
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence status) {
                List<ViewLeaveModel> matching = new ArrayList<>();
                // Iterates over a copy of the full list, since performFiltering runs on a worker
                // thread.
                for (ViewLeaveModel leave : new ArrayList<>(leaves)) {
                    // The match is exact and case-sensitive. Example: the constraint "Approved"
                    // keeps only rows whose status is exactly "Approved". A null constraint is
                    // compared as the text "null".
                    if (leave.getStatus().equals(String.valueOf(status))) matching.add(leave);
                }
                FilterResults results = new FilterResults();
                results.values = matching;
                results.count = matching.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence status, FilterResults results) {
                shown = (List<ViewLeaveModel>) results.values;
                // Calls the superclass method directly, because this class's own
                // notifyDataSetChanged would restore the full list and undo the filter.
                ViewLeaveAdapter.super.notifyDataSetChanged();
            }
        };
    }
}
