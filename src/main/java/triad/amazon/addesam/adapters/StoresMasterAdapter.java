/*
 * Fills list rows from string maps into tiles of three to five text columns. It highlights the
 * current search text from StoreFragment, and a share button opens RetailerAdoptionFragment with
 * values from that row. getView inflates a layout only when no view is recycled and caches its
 * views in ViewHolder through the view tag. It then binds values, applies highlights, wires the
 * button, starts a slide animation and sets an alternating background. columnCount, fixed per
 * adapter, decides whether col4 and col5 are looked up and filled.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.AdapterCommand;
import triad.amazon.addesam.newfragment.RetailerAdoptionFragment;
import triad.amazon.addesam.newfragment.StoreFragment;

public class StoresMasterAdapter extends BaseAdapter {
    /**
     * Rows are keyed "key1" onward. key1 to key3 must be present whenever a search is active,
     * because their lowercased values are used directly.
     */
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private AdapterCommand listener;
    /**
     * A layout id of 0 falls back to store_tile.
     */
    private int resources;
    private int columnCount;
    private String tag = "";
    /**
     * Starts at -1 so the first row bound counts as scrolling down.
     */
    private int lastPosition = -1;
    /**
     * A value of 0 hides the share button. The second constructor never sets this, so it stays 0
     * and the button is hidden.
     */
    int isShareVisible;

    public StoresMasterAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener, int columnCount, int isShareVisible) {
        this.isShareVisible = isShareVisible;
        // A non-null listener argument only acts as a flag, because the context itself is stored.
        // That context must implement AdapterCommand, or the cast throws ClassCastException.
        if (listener != null)
            this.listener = (AdapterCommand) context;
        this.columnCount = columnCount;
        if (resources != 0)
            this.resources = resources;
        else
            this.resources = R.layout.store_tile;
        this.objects = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public StoresMasterAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener, int columnCount, String tag) {
        if (listener != null)
            this.listener = (AdapterCommand) context;
        this.columnCount = columnCount;
        this.tag = tag;
        if (resources != 0)
            this.resources = resources;
        else
            this.resources = R.layout.store_tile;
        this.objects = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null rather than throwing.
        if (objects.size() > position)
            return objects.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resources, parent, false);
            holder = new ViewHolder();
            holder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
            holder.col2 = (MyTextView) convertView.findViewById(R.id.col2);

            holder.share_button = (FrameLayout) convertView.findViewById(R.id.share_button);
            holder.col3 = (MyTextView) convertView.findViewById(R.id.col3);
            holder.col3.setVisibility(View.VISIBLE);
            // col4 and col5 are looked up only for four or five columns and stay null otherwise.
            // The matching columnCount checks at bind time keep them from being touched.
            if (columnCount > 3) {
                holder.col4 = (MyTextView) convertView.findViewById(R.id.col4);
                holder.col4.setVisibility(View.VISIBLE);
            }
            if (columnCount > 4) {
                holder.col5 = (MyTextView) convertView.findViewById(R.id.col5);
                holder.col5.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        if (objects.size() > position) {
            final HashMap object = objects.get(position);

            holder.col1.setText((String) object.get("key1"));
            holder.col2.setText((String) object.get("key2"));
            holder.col3.setText((String) object.get("key3"));
            if (columnCount > 3) holder.col4.setText((String) object.get("key4"));
            if (columnCount > 4) holder.col5.setText((String) object.get("key5"));

            // Matching lowercases the cell but not searchText, so it ignores case only when
            // searchText is already lower case, and only the first occurrence is coloured. For
            // key1 "City Mart" and searchText "mart", the index is 5 and the end is 9, so
            // characters 5 to 8 turn blue.
            if (StoreFragment.searchText != null && !StoreFragment.searchText.equals("") && ((String) object.get("key1")).toLowerCase().contains(StoreFragment.searchText)) {
                int i = ((String) object.get("key1")).toLowerCase().indexOf(StoreFragment.searchText);
                int e = i + StoreFragment.searchText.length();
                Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable((String) object.get("key1"));
                WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), i, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col1.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
            } else {
                holder.col1.setText((String) object.get("key1"));
            }

            if (StoreFragment.searchText != null && !StoreFragment.searchText.equals("") && ((String) object.get("key2")).toLowerCase().contains(StoreFragment.searchText)) {
                int i = ((String) object.get("key2")).toLowerCase().indexOf(StoreFragment.searchText);
                int e = i + StoreFragment.searchText.length();
                Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable((String) object.get("key2"));
                WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), i, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col2.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
            } else {
                holder.col2.setText((String) object.get("key2"));
            }

            if (StoreFragment.searchText != null && !StoreFragment.searchText.equals("") && ((String) object.get("key3")).toLowerCase().contains(StoreFragment.searchText)) {
                int i = ((String) object.get("key3")).toLowerCase().indexOf(StoreFragment.searchText);
                int e = i + StoreFragment.searchText.length();
                Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable((String) object.get("key3"));
                WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), i, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col3.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
            } else {
                holder.col3.setText((String) object.get("key3"));
            }

            // Once hidden, the button is not made visible again on later binds of the same view.
            if (isShareVisible == 0) {
                holder.share_button.setVisibility(View.GONE);
            }

            holder.share_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RetailerAdoptionFragment retailerAdoptionFragment = new RetailerAdoptionFragment();
                    Bundle bundle = new Bundle();
                    // The bundle renames keys: key2 goes out as "key1" and key1 as "key12", while
                    // key8 to key11 keep their names. MainActivity.context must be a MainActivity
                    // for the replaceFragment cast.
                    bundle.putString("key1", (String) object.get("key2"));
                    bundle.putString("key8", (String) object.get("key8"));
                    bundle.putString("key9", (String) object.get("key9"));
                    bundle.putString("key10", (String) object.get("key10"));
                    bundle.putString("key11", (String) object.get("key11"));
                    bundle.putString("key12", (String) object.get("key1"));
                    retailerAdoptionFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(retailerAdoptionFragment, true, "RetailerAdoptionFragment", "RetailerAdoptionFragment");
                }
            });
        }
        // slide in from the bottom when scrolling down, from the top when scrolling up
        Animation scaleAnimation = AnimationUtils.loadAnimation(MainActivity.context, position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(scaleAnimation);
        // Stored after the animation starts, so the next getView compares its position against
        // this row.
        this.lastPosition = position;

        // Even rows get glass and odd rows transparent. The colour is set on every bind because a
        // recycled view keeps its previous background.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }

        return convertView;
    }

    public static class ViewHolder {
        public MyTextView col1;
        public MyTextView col2;
        public MyTextView col3;
        public MyTextView col4;
        public MyTextView col5;
        FrameLayout share_button;

    }

}
