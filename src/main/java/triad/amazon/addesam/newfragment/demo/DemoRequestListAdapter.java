/*
 * Binds a list of string maps to rows of the demo_dsn_tile layout in a RecyclerView. Each row
 * shows the values of key2, key3 and key8, plus a reformatted key1 date that is hidden when empty.
 * Even and odd rows get different background colors.
 */
package triad.amazon.addesam.newfragment.demo;

import android.util.Log;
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
import triad.amazon.addesam.utility.UtilityMethods;

public class DemoRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, so changes the caller makes to that list
     * appear once the adapter is notified.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    private int lastPosition = -1;

    public DemoRequestListAdapter(ArrayList<HashMap<String, String>> orderList) {

        this.list = orderList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_dsn_tile, parent, false);


        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            // For a non-empty list, position always falls within the list size reported by
            // getItemCount.
            if (list.size() > 0) {

                holder.key1.setText(list.get(position).get("key2"));
                Log.d("TAG", "onBindViewHolder:request no "+list.get(position).get("key2"));

                holder.key2.setText(list.get(position).get("key3"));
                holder.key3.setText(list.get(position).get("key8"));


                // key1 must be present: get returns null for a missing key, and calling equals on
                // null would throw.
                if(!list.get(position).get("key1").equals("")){
                    // Reformats from the yyyy-MM-dd pattern to a day, short month name and
                    // two-digit year, such as a date in March becoming "05 Mar, 21" style text.
                    String date = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yy", list.get(position).get("key1"));
                    holder.key5.setText(date);
                    holder.key5.setVisibility(View.VISIBLE);
                }else {
                    // The text is reset and the view hidden so that a recycled holder does not
                    // keep the date from an earlier row.
                    holder.key5.setText("");
                    holder.key5.setVisibility(View.GONE);
                }


                lastPosition = position;
                // Both branches set a color because holders are recycled: position 0 gets glass,
                // position 1 transparent, position 2 glass again.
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
        // The item count follows the shared list's size.
        return list.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView key1, key2, key3, key4,key5;
        public LinearLayout ll;


        /**
         * key4 is looked up but never given text in onBindViewHolder, so it keeps whatever the
         * layout defines.
         */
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
