/*
 * Binds notification maps to RecyclerView rows of the notification_item layout. Every view type
 * gets the same ViewHolder. onBindViewHolder fills it from the map at that position using the keys
 * "title", "message", "date" and "time", and adds a one-based counter and full opacity.
 */
package triad.amazon.addesam.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.utility.UtilityMethods;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    private String date;
    private ArrayList<HashMap<String, String>> mDataset;
    int unread;


    /**
     * The list is kept by reference, so later changes to it show up only after the adapter is
     * notified.
     */
    public NotificationAdapter(ArrayList<HashMap<String, String>> dataset, int unread) {
        mDataset = dataset;
        this.unread = unread;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        // viewType is ignored: every row, whatever its type, is inflated from notification_item
        // and wrapped in a ViewHolder.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Binding happens only for ViewHolder instances and only when the position is inside the
        // list; otherwise the row is left as it was.
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // - get element from your dataset at this position
            // - replace the contents of the view with that element

            if (mDataset.size() > position) {

                final HashMap<String, String> viewTicketModel = mDataset.get(position);

                // The counter is one-based, so the first notification shows 1.
                holder.counter.setText("" + (position + 1));

                holder.txtHeader.setText(viewTicketModel.get("title"));
                holder.txtHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                holder.txtFooter.setText(viewTicketModel.get("message"));

                    // Alpha is set to fully opaque on every bind, so the row shows at full opacity
                    // whatever alpha a recycled view had.
                    holder.mView.setAlpha(1f);

                String fulldate = viewTicketModel.get("date");
                // The stored yyyy-MM-dd date is reformatted to "dd MMM yyyy", and the same text is
                // written to both date views.
                String date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yyyy", fulldate);
                holder.tv_set_date.setText(date);
                holder.date_tv.setText(date);
                holder.digitalWatchView.setText(viewTicketModel.get("time"));


            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Holder for a header row that looks up only the firstLine view, as a MyTextView.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public MyTextView txtHeader;
        public TextView txtFooter;

        public HeaderViewHolder(View v) {
            super(v);
            mView = v;
            txtHeader = (MyTextView) mView.findViewById(R.id.firstLine);
        }
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView txtHeader;
        public TextView txtFooter, counter, date_tv, tv_set_date, time_tv;
        TextView digitalWatchView;
        RelativeLayout two, one;

        /**
         * Looks up every child view once at creation, so binding needs no further findViewById
         * calls.
         */
        public ViewHolder(View v) {
            super(v);
            mView = v;
            digitalWatchView = (TextView) v.findViewById(R.id.digitalWatchView);
            counter = (TextView) v.findViewById(R.id.number);
            txtHeader = (TextView) v.findViewById(R.id.firstLine);
            txtFooter = (TextView) v.findViewById(R.id.secondLine);
            tv_set_date = (TextView) v.findViewById(R.id.tv_set_date);
            date_tv = (TextView) v.findViewById(R.id.date_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            one = (RelativeLayout) v.findViewById(R.id.one);
            two = (RelativeLayout) v.findViewById(R.id.two);

        }
    }
}
