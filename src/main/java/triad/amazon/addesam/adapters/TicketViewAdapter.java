/*
 * Feeds a list view from a list of TicketViewModel. It inflates a row only when no recycled one is
 * given, then refills its four visible columns on every call.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.models.TicketViewModel;

/**
 * The user's own tickets in master_tile rows: date, ticket id, subject and status (the product
 * column header is hidden by SuppotFragment.ViewTicketFragment, so col5 is too).
 */
public class TicketViewAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the owner makes to the list appear after notifyDataSetChanged.
     */
    private ArrayList<TicketViewModel> objects;
    private LayoutInflater inflater;

    public TicketViewAdapter(Context context, ArrayList<TicketViewModel> objects) {
        this.objects = objects;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.master_tile, parent, false);
            // Hidden only when the row is first inflated. Recycled rows keep that setting, because
            // nothing here shows col5 again.
            convertView.findViewById(R.id.col5).setVisibility(View.GONE);
        }
        // Each column view must be a MyTextView in master_tile, or these casts fail.
        TicketViewModel ticket = objects.get(position);
        ((MyTextView) convertView.findViewById(R.id.col1)).setText(ticket.getDt());
        ((MyTextView) convertView.findViewById(R.id.col2)).setText(ticket.getTicket_id());
        ((MyTextView) convertView.findViewById(R.id.col3)).setText(ticket.getSubject());
        ((MyTextView) convertView.findViewById(R.id.col4)).setText(ticket.getStatus());
        return convertView;
    }
}
