/*
 * Shows an array of leave entries as rows holding a date, a status and a checkbox. Each entry's
 * checked state is kept in the model, so it survives row recycling. Entries whose status is "Not
 * Approved" or "Cancelled" get no checkbox in getView and report disabled through isEnabled, which
 * applies the same status test. Each bind also animates the row by scroll direction and alternates
 * the background colour.
 */
package triad.amazon.addesam.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.models.WorkforeDAMleaveModel;

public class DAMLeaveListAdpater extends ArrayAdapter<WorkforeDAMleaveModel.Leave_array> {
    /**
     * getView and isEnabled index this array directly with the list position.
     */
    public WorkforeDAMleaveModel.Leave_array[] data = null;
    private Context context;
    private int lastPosition = -1;
    private int resID;

    public class CustomHolder {
        CheckBox cb;
        boolean checked;
        int id;
        TextView tw;
        TextView tw2;

        public CustomHolder() {
        }
    }

    public DAMLeaveListAdpater(Context context, int layoutResourceId, WorkforeDAMleaveModel.Leave_array[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.resID = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        CustomHolder holder;
        if (row == null) {
            // The context must be an Activity or this cast throws; the row layout is always
            // R.layout.leave_list.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(R.layout.leave_list, null);
            holder = new CustomHolder();
            holder.cb = (CheckBox) row.findViewById(R.id.check);
            holder.tw = (TextView) row.findViewById(R.id.headng);
            holder.tw2 = (TextView) row.findViewById(R.id.headng2);
            row.setTag(holder);
        } else {
            holder = (CustomHolder) row.getTag();
        }
        WorkforeDAMleaveModel.Leave_array leave = this.data[position];
        holder.tw.setText(leave.getDate());
        holder.tw2.setText(this.data[position].getStatus());
        final CustomHolder finalHolder = holder;
        // The box is set from the model on each bind, because a recycled row would otherwise keep
        // the previous entry's tick.
        if (this.data[position].isChecked()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        // On click the box already holds its new state, which is copied into data[position]; the
        // listener is replaced on each bind so it targets the current entry.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalHolder.cb.isChecked()) {
                    data[position].setChecked(true);
                } else {
                    data[position].setChecked(false);
                }
            }
        });
        // Made visible first so a recycled row that was hidden for a rejected entry shows its box
        // again.
        holder.cb.setVisibility(View.VISIBLE);
        // Rejected or cancelled leaves cannot be selected
        if (leave.getStatus().equals("Not Approved") || leave.getStatus().equals("Cancelled")) {
            holder.cb.setVisibility(View.GONE);
        }
        // The animation direction comes from comparing this position with the last one bound;
        // position 0 at the start slides up since lastPosition begins at -1.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        row.startAnimation(animation);
        this.lastPosition = position;
        if (position % 2 == 0) {
            row.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            row.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
        return row;
    }

    @Override
    public boolean isEnabled(int position) {
        // Mirrors the status check in getView, so rows without a checkbox also report disabled to
        // the list.
        WorkforeDAMleaveModel.Leave_array leave = this.data[position];
        if (leave.getStatus().equals("Not Approved") || leave.getStatus().equals("Cancelled")) {
            return false;
        }
        return true;
    }
}
