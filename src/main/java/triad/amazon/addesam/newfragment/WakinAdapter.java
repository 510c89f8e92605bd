/*
 * Lists rows of a date and an editable value, each with a save button that appears once the user
 * edits the value; pressing it passes the row's id and current text to AdapterCommand.callback_1.
 * Each row is a map whose key1 holds a yyyy-MM-dd date, key2 the value and key3 the id. getView
 * reuses row views through a ViewHolder tag, shades rows by position parity and animates each row
 * by comparing its position with the one bound before it. The caller's list is read directly,
 * without a copy.
 */
package triad.amazon.addesam.newfragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.AdapterCommand;
import triad.amazon.addesam.utility.UtilityMethods;

public class WakinAdapter extends BaseAdapter {
    /**
     * Starting at -1 makes the first bound row, position 0, count as scrolling down.
     */
    private int lastPosition = -1;
    AdapterCommand adapterCommand;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> objects;

    public WakinAdapter(Context context, ArrayList<HashMap<String, String>> objects, AdapterCommand adapterCommand) {
        this.adapterCommand = adapterCommand;
        this.objects = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list yields no rows.
        return this.objects.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row, not on every bind.
     */
    public static class ViewHolder {
        public TextView col1;
        public TextView col2;
        public Button col3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Captured as final so the save listener below sends this row's data.
        final HashMap<String, String> map = this.objects.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.walkin_tile, parent, false);
            holder = new ViewHolder();
            holder.col1 = (TextView) convertView.findViewById(R.id.col1);
            holder.col2 = (TextView) convertView.findViewById(R.id.col2);
            holder.col3 = (Button) convertView.findViewById(R.id.col3);
            // Editing the value reveals the save button. A watcher, as soft keyboards send no key
            // events; only an edit in the focused field counts, not the text set on bind.
            holder.col2.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.col2.hasFocus()) holder.col3.setVisibility(View.VISIBLE);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on each bind, since a recycled view may still show the button it had for another
        // row.
        holder.col3.setVisibility(View.GONE);
        // Replaced on every bind so a recycled button refers to the current row's map and holder,
        // not the row it showed before.
        holder.col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> res = new HashMap<>();
                // With key3 "7" and edited text "15", callback_1 receives {id=7, value=15}.
                res.put("id", map.get("key3"));
                res.put("value", holder.col2.getText().toString());
                adapterCommand.callback_1(res);
            }
        });
        // Converts the stored yyyy-MM-dd date into the dd MMM, yyyy display form.
        String selectDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", map.get("key1"));
        holder.col1.setText(selectDate);
        holder.col2.setText(map.get("key2"));
        // Even positions get the glass color and odd ones transparent; both branches set a color
        // because a recycled view keeps its old background.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        // With lastPosition 5, binding position 6 plays up_from_bottom and binding position 3
        // plays down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(MainActivity.context, position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top));
        this.lastPosition = position;
        return convertView;
    }
}
