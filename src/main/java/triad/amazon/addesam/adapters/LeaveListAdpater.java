/*
 * Binds an array of leave records to rows of the leave_list layout, each showing a date, a status
 * and a checkbox. getView reuses recycled rows through a CustomHolder stored as the view tag and
 * writes the checkbox state back into the record on click. It hides the checkbox unless the static
 * role in WorkforeKreLeaveStatus is "are" and the status allows selection. Rows are animated by
 * scroll direction and tinted alternately, and isEnabled turns off rows whose status is Not
 * Approved or Cancelled.
 */
package triad.amazon.addesam.adapters;

import android.app.Activity;
import android.content.Context;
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
import triad.amazon.addesam.models.WorkforeKreleaveModel;
import triad.amazon.addesam.newfragment.WorkforeKreLeaveStatus;

public class LeaveListAdpater extends ArrayAdapter<WorkforeKreleaveModel.Leave_array> {
    private Context context;
    private int resID;
    public WorkforeKreleaveModel.Leave_array[] data = null;
    /**
     * Position of the most recently bound row; starting at -1 makes the first row bound, position
     * 0, count as moving down.
     */
    private int lastPosition = -1;

    public LeaveListAdpater(Context context, int resource, WorkforeKreleaveModel.Leave_array[] objects) {
        super(context, resource, objects);
        this.context = context;
        resID = resource;
        data = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final CustomHolder holder;
         if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.leave_list, null);
            holder = new CustomHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.dateText = (TextView) convertView.findViewById(R.id.headng);
            holder.statusText = (TextView) convertView.findViewById(R.id.headng2);
            convertView.setTag(holder);
        } else holder = (CustomHolder) convertView.getTag();

        WorkforeKreleaveModel.Leave_array leave = data[position];
        holder.dateText.setText(leave.getDate());
        holder.statusText.setText(data[position].getStatus());

        // The checkbox is reset from the record on every bind because a recycled row still carries
        // the previous row's checked state.
        if (data[position].isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Setting a new listener replaces the one from the row's earlier use, so a click always
        // updates the record at the current position; the record, not the view, holds the
        // selection.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.checkBox.isChecked()) {
                    data[position].setChecked(true);
                } else {
                    data[position].setChecked(false);
                }
            }
        });
        holder.checkBox.setVisibility(View.VISIBLE);
        // Example: with role "are", a "Pending" leave gets no checkbox, while a status outside the
        // four listed keeps it visible; with any other role the checkbox is hidden for every row.
        if(WorkforeKreLeaveStatus.role.equals("are")) {
            if (leave.getStatus().equals("Not Approved")||leave.getStatus().equals("Cancelled")||leave.getStatus().equals("Reject")||leave.getStatus().equals("Pending")) {
                holder.checkBox.setVisibility(View.GONE);
            }
        }
        else{
            holder.checkBox.setVisibility(View.GONE);
        }

        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }
        return convertView;

    }
    @Override
    public boolean isEnabled(int position) {
        WorkforeKreleaveModel.Leave_array leave = data[position];
        return !((leave.getStatus().equals("Not Approved"))||(leave.getStatus().equals("Cancelled")));
    }
    public class CustomHolder {
        TextView statusText,dateText;
         CheckBox checkBox;
        int id;
        boolean checked;
    }
}
