/*
 * Lists minutes-of-meeting entries from a PJPmodel.Beat_mom array, each row showing a running
 * number, a reformatted date and the mom text. Rows reuse views through a ViewHolder tag and
 * alternate between the glass and transparent backgrounds.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.utility.UtilityMethods;

public class MomAdapter extends BaseAdapter {
    private Context context;
    private PJPmodel.Beat_mom[] arrayList;
    /**
     * Holds the entry bound most recently; it is overwritten on each getView call.
     */
    private PJPmodel.Beat_mom viewTicketModel;

    public MomAdapter(Context context, PJPmodel.Beat_mom[] arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.length;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so entries cannot be fetched through the adapter.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mom_in_item, null);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tv_set_date);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.mom = (TextView) convertView.findViewById(R.id.mom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (arrayList.length > position) {
            viewTicketModel = arrayList[position];
            String date = viewTicketModel.getDt();
            // Converts a yyyy-MM-dd value to the "dd MMM, yyyy" form; if the conversion throws,
            // the exception is swallowed and the date view keeps whatever text it had.
            try {
                holder.date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", date));
            } catch (Exception e) {
            }
            // Numbering is one-based: the row at position 0 shows 1.
            holder.number.setText("" + (position + 1));
            holder.mom.setText(viewTicketModel.getMom());
        }
        // Even positions get the glass color and odd ones stay transparent.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }
        return convertView;
    }

    class ViewHolder {
        TextView number, date, mom;
    }
}
