/*
 * Binds a list of string maps to rows whose first column comes from key1, second from key2 and
 * optional third from key3. The first match of CheckListStatusFragment.searchText inside key1 is
 * coloured blue. Rows are inflated once and their text views cached in a
 * StoresMasterAdapter.ViewHolder tag. Each bind also starts an entry animation and sets an
 * alternating background. lastPosition is shared across getView calls and makes the animation
 * direction follow the scroll.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.AdapterCommand;
import triad.amazon.addesam.newfragment.CheckListStatusFragment;

public class CheckListStatusAdapter extends BaseAdapter {
    private AdapterCommand listener;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> objects;
    private int columnCount;
    private int resources;
    private String tag = "";
    /**
     * Starts at -1 so the first bound row, position 0, counts as moving forward and slides up from
     * the bottom.
     */
    private int lastPosition = -1;

    public static class ViewHolder {
        public MyTextView col1;
        public MyTextView col2;
        public MyTextView col3;
        public MyTextView col4;
        public MyTextView col5;
    }

    public CheckListStatusAdapter(Context context, ArrayList<HashMap<String, String>> data, int viewResId, AdapterCommand listener, int columnCount) {
        // Only the null test uses the listener argument; the context itself is cast to
        // AdapterCommand and stored, so it must implement that interface.
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        if (viewResId != 0) {
            this.resources = viewResId;
        } else {
            this.resources = R.layout.master_tile;
        }
        this.objects = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Differs from the five-argument constructor only by also storing tag, which stays ""
     * otherwise.
     */
    public CheckListStatusAdapter(Context context, ArrayList<HashMap<String, String>> data, int viewResId, AdapterCommand listener, int columnCount, String tag) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        this.tag = tag;
        if (viewResId != 0) {
            this.resources = viewResId;
        } else {
            this.resources = R.layout.master_tile;
        }
        this.objects = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public Object getItem(int position) {
        if (this.objects.size() > position) {
            return this.objects.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type is borrowed from StoresMasterAdapter, so the layout's col views must be
        // MyTextView instances or the casts below throw ClassCastException.
        StoresMasterAdapter.ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(this.resources, parent, false);
            holder = new StoresMasterAdapter.ViewHolder();
            holder.col1 = (MyTextView) view.findViewById(R.id.col1);
            holder.col2 = (MyTextView) view.findViewById(R.id.col2);
            // Only a columnCount of 2 or 3 sets up columns 3 to 5. Any other count leaves
            // those holder fields null and the layout's own
            // visibility unchanged.
            if (this.columnCount == 2) {
                holder.col3 = (MyTextView) view.findViewById(R.id.col3);
                holder.col3.setVisibility(View.GONE);
                holder.col4 = (MyTextView) view.findViewById(R.id.col4);
                holder.col4.setVisibility(View.GONE);
                holder.col5 = (MyTextView) view.findViewById(R.id.col5);
                holder.col5.setVisibility(View.GONE);
            }
            if (this.columnCount == 3) {
                holder.col3 = (MyTextView) view.findViewById(R.id.col3);
                holder.col3.setVisibility(View.VISIBLE);
                holder.col4 = (MyTextView) view.findViewById(R.id.col4);
                holder.col4.setVisibility(View.GONE);
                holder.col5 = (MyTextView) view.findViewById(R.id.col5);
                holder.col5.setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            holder = (StoresMasterAdapter.ViewHolder) view.getTag();
        }
        // Past the end of the list, the texts stay as they were, but the animation and background
        // below still run.
        if (this.objects.size() > position) {
            HashMap<String, String> object = this.objects.get(position);
            // col2 is set directly, while col1 goes through the search highlighting below.
            holder.col2.setText(object.get("key2"));
            // Column 3 is written only when it exists.
            if (holder.col3 != null) {
                holder.col3.setText(object.get("key3"));
            }
            // Highlight the current search text inside the first column
            if (CheckListStatusFragment.searchText == null || CheckListStatusFragment.searchText.equals("") || !object.get("key1").toLowerCase().contains(CheckListStatusFragment.searchText)) {
                holder.col1.setText(object.get("key1"));
            } else {
                // The match is looked for in lower-cased key1 while searchText is used as given,
                // so a searchText holding capitals never matches. Example: key1 "Shelf Check" and
                // searchText "check" give start 6 and end 11, which colours "Check".
                int start = object.get("key1").toLowerCase().indexOf(CheckListStatusFragment.searchText);
                int end = CheckListStatusFragment.searchText.length() + start;
                Spannable sText = Spannable.Factory.getInstance().newSpannable(object.get("key1"));
                sText.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col1.setText(sText, TextView.BufferType.SPANNABLE);
            }
        }
        // The animation restarts on every bind, including rebinds of the same position: a higher
        // position than the last uses up_from_bottom, and an equal or lower one uses
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        this.lastPosition = position;
        // Even positions get the glass colour and odd ones transparent; the colour is set on every
        // bind because a recycled row keeps its old colour.
        if (position % 2 == 0) {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return view;
    }
}
