/*
 * Binds a list of string maps to rows of two to five text columns plus an update button, for a
 * list owned by a BeatFragment.DashboardBeatFragment. Each map supplies its columns under keys
 * key1 to key5. getView inflates a row only when none is recycled, caches its text views in a
 * ViewHolder stored as the row's tag, and fills them on each bind. The update button appears only
 * when key4 is "Pending", the hour in the "Time" preference is before noon and updateMode is 1.
 * Clicking it passes key1 and the row position to the fragment's ShowDialog. The list passed in is
 * stored as is, so the caller and the adapter share it.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import triad.amazon.addesam.R;
import triad.amazon.addesam.interfaces.AdapterCommand;
import triad.amazon.addesam.newfragment.BeatFragment;
import triad.amazon.addesam.utility.PreferenceConfigration;

public class BeatPlanAdapter extends BaseAdapter {
    private AdapterCommand listener;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> objects;
    /**
     * Number of text columns shown: above 2 enables col3, above 3 col4, above 4 col5, and any
     * value of 2 or less shows only col1 and col2.
     */
    private int columnCount;
    /**
     * Row layout resource; a viewResId of 0 from the caller falls back to R.layout.beat_tile.
     */
    private int resources;
    /**
     * Only the value 1 lets the update button appear; the seven-argument constructor never assigns
     * it, so it stays 0 there.
     */
    int updateMode = 0;
    private String tag = "";
    /**
     * Receives ShowDialog calls from the update button, so it must be non-null by the time a
     * button is clicked.
     */
    BeatFragment.DashboardBeatFragment dashboardBeatFragment;

    public static class ViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;
        public TextView col5;
        public TextView update;
    }

    public BeatPlanAdapter(Context context, ArrayList<HashMap<String, String>> data, int viewResId, AdapterCommand listener, int columnCount, String tag, BeatFragment.DashboardBeatFragment dashboardBeatFragment, int updateMode) {
        this.updateMode = updateMode;
        // The listener argument is only tested for null; what gets stored is the context cast to
        // AdapterCommand, so that context must implement it or a ClassCastException is thrown.
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        this.tag = tag;
        if (viewResId != 0) {
            this.resources = viewResId;
        } else {
            this.resources = R.layout.beat_tile;
        }
        this.dashboardBeatFragment = dashboardBeatFragment;
        this.objects = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing, but a negative position
        // still throws from ArrayList.get.
        if (this.objects.size() > position) {
            return this.objects.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the map in it.
        return position;
    }

    /**
     * Same as the other constructor except that tag stays "" and updateMode stays 0, so rows built
     * through it never show the update button.
     */
    public BeatPlanAdapter(Context context, ArrayList<HashMap<String, String>> data, int viewResId, AdapterCommand listener, int columnCount, String tag, BeatFragment.DashboardBeatFragment dashboardBeatFragment) {
        if (listener != null) {
            this.listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        this.dashboardBeatFragment = dashboardBeatFragment;
        if (viewResId != 0) {
            this.resources = viewResId;
        } else {
            this.resources = R.layout.beat_tile;
        }
        this.objects = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = this.inflater.inflate(this.resources, parent, false);
            holder = new ViewHolder();
            holder.col1 = (TextView) view.findViewById(R.id.col1);
            holder.col2 = (TextView) view.findViewById(R.id.col2);
            holder.update = (TextView) view.findViewById(R.id.update);
            // Columns 3 to 5 are looked up and made visible only when
            // columnCount reaches them. Otherwise their holder fields stay null, so the binding
            // below must use the same columnCount checks.
            if (this.columnCount > 2) {
                holder.col3 = (TextView) view.findViewById(R.id.col3);
                holder.col3.setVisibility(View.VISIBLE);
            }
            if (this.columnCount > 3) {
                holder.col4 = (TextView) view.findViewById(R.id.col4);
                holder.col4.setVisibility(View.VISIBLE);
            }
            if (this.columnCount > 4) {
                holder.col5 = (TextView) view.findViewById(R.id.col5);
                holder.col5.setVisibility(View.VISIBLE);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // For a position outside the list, a recycled row is returned with the texts of its
        // earlier entry.
        if (this.objects.size() > position) {
            final HashMap<String, String> object = this.objects.get(position);
            holder.col1.setText(object.get("key1"));
            holder.col2.setText(object.get("key2"));
            if (this.columnCount > 2) {
                holder.col3.setText(object.get("key3"));
            }
            if (this.columnCount > 3) {
                holder.col4.setText(object.get("key4"));
            }
            if (this.columnCount > 4) {
                holder.col5.setText(object.get("key5"));
            }
            // The button is hidden first so a recycled row never keeps it from an
            // earlier entry.
            holder.update.setVisibility(View.GONE);
            final ViewHolder holders = holder;
            // A new listener is set on each bind so it captures this row's map and position; key1
            // must be present, since toString on a null value throws.
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashboardBeatFragment.ShowDialog(object.get("key1").toString(), position);
                }
            });
            try {
                Calendar cal = Calendar.getInstance();
                // The "Time" preference holds the date directly followed by the time, as the
                // pattern shows. The hour of day runs from 0 to 23. A
                // parse failure or a missing "key4" goes to the catch and leaves the button
                // hidden.
                cal.setTime(new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH).parse(PreferenceConfigration.getPreference("Time")));
                // Update is offered only for pending entries before noon in update mode
                if (object.get("key4").equals("Pending") && cal.get(Calendar.HOUR_OF_DAY) < 12 && this.updateMode == 1) {
                    holders.update.setVisibility(View.VISIBLE);
                    view.setTag(holders);
                } else {
                    holders.update.setVisibility(View.GONE);
                    view.setTag(holders);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
