package triad.amazon.addesam.newfragment.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;

/**
 * Adapter for demo rows. Each map supplies "key2", "key3" and "key4", shown in the key1, key2 and
 * key5 views.
 */
public class DemoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    private int lastPosition = -1;

    public DemoListAdapter(ArrayList<HashMap<String, String>> orderList) {

        // The caller's list is held by reference, not copied, so later changes to it show only
        // after the adapter is notified.
        this.list = orderList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_dsn_tile2, parent, false);


        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            // getItemCount returns list.size(), so binding only happens while the list is
            // non-empty.
            if (list.size() > 0) {

                holder.key1.setText(list.get(position).get("key2"));
                holder.key2.setText(list.get(position).get("key3"));
                // A missing "key4" shows as "Request id null", because string concatenation turns
                // null into "null".
                holder.key5.setText("Request id " + list.get(position).get("key4"));


                lastPosition = position;
                // Even rows get the glass color and odd rows transparent. Both branches set a
                // color, so a recycled holder never keeps the previous row's background.
                if (position % 2 == 0) {
                    holder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
                } else {
                    holder.ll.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
                }


            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView key1, key2, key3, key4, key5;
        public LinearLayout ll;


        public ViewHolder(View v) {
            super(v);
            key1 = (TextView) v.findViewById(R.id.key1);
            key2 = (TextView) v.findViewById(R.id.key2);
            key3 = (TextView) v.findViewById(R.id.key3);
            key4 = (TextView) v.findViewById(R.id.key4);
            key5 = (TextView) v.findViewById(R.id.key5);
            ll = (LinearLayout) v.findViewById(R.id.view);


        }
    }
}
