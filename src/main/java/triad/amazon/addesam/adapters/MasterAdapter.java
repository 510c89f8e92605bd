/*
 * Shows a list of string maps as tiles of two to five text columns, with the layout and the column
 * count chosen by the caller. Each map supplies its columns under the keys "key1" to "key5".
 * columnCount decides how many column views are looked up, made visible and filled, so it must not
 * exceed the columns in the layout. getView reuses rows through a ViewHolder tag, animates each
 * row by scroll direction and tints even rows with the glass color.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.AdapterCommand;

public class MasterAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int resources;
    private AdapterCommand listener;
    private String tag = "";
    private int columnCount;
    private int lastPosition = -1;

    /**
     * When command is non-null, the context itself is cast to AdapterCommand and kept as the
     * listener, so the context must implement that interface or the cast throws.
     */
    public MasterAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand command, int columnCount) {
        if (command != null) {
            listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        // A resources value of 0 falls back to the master_tile layout.
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.master_tile;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same as the other constructor, but also stores suffix in tag.
     */
    public MasterAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand command, int columnCount, String suffix) {
        if (command != null) {
            listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        tag = suffix;
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.master_tile;
        }
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        if (objects.size() > position) {
            return objects.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resources, parent, false);
            holder = new ViewHolder();
            holder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
            holder.col2 = (MyTextView) convertView.findViewById(R.id.col2);
            // columnCount is fixed per adapter, so a recycled holder always has the same optional
            // columns as a new one; with columnCount 3, col3 is bound while col4 and col5 stay
            // null and are never touched.
            if (columnCount > 2) {
                holder.col3 = (MyTextView) convertView.findViewById(R.id.col3);
                holder.col3.setVisibility(View.VISIBLE);
            }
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
            HashMap<String, String> map = objects.get(position);
            holder.col1.setText(map.get("key1"));
            holder.col2.setText(map.get("key2"));
            if (columnCount > 2) {
                holder.col3.setText(map.get("key3"));
            }
            if (columnCount > 3) {
                holder.col4.setText(map.get("key4"));
            }
            if (columnCount > 4) {
                holder.col5.setText(map.get("key5"));
            }
        }
        // A position above the previous one, as when scrolling down, slides the row up from the
        // bottom; a lower one slides it down from the top.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > this.lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        this.lastPosition = position;
        // Even positions such as 0 and 2 get the glass color and odd ones are transparent, giving
        // striped rows.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }
        return convertView;

    }

    public static class ViewHolder {
        public MyTextView col1, col2, col3, col4, col5;
    }
}
