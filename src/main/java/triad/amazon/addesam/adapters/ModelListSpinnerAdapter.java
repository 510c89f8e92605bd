/*
 * Feeds a list of devices to a spinner, showing each device's item description in the spinner_tile
 * layout. The closed view and the drop-down rows both reuse recycled views through a Holder stored
 * as the view tag, and both show the same text.
 */
package triad.amazon.addesam.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.models.ProductTypeListModel;

public class ModelListSpinnerAdapter extends ArrayAdapter<ProductTypeListModel.Device> {

    private Context context;
    private ArrayList<ProductTypeListModel.Device> val = null;


    /**
     * The context is later cast to Activity to get a layout inflater, so it must be an Activity.
     */
    public ModelListSpinnerAdapter(Context context, int textViewResourceId, ArrayList<ProductTypeListModel.Device> val) {
        super(context, textViewResourceId, val);

        this.context = context;
        this.val = val;

    }

    @Override
    public int getCount() {

        // A null or empty list reports zero items, so the spinner shows nothing.
        if (val == null || val.size() <= 0) {
            return 0;
        }
        return val.size();
    }

    static class Holder {
        TextView txtTitle;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, parent, false);
            holder = new Holder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.txtTitle.setText(val.get(position).getItem_description());

        return convertView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // A view passed in for recycling must carry a Holder tag set by this adapter, since that
        // tag is cast back to Holder.
        Holder holder = new Holder();
        if (convertView == null) {

            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile, parent, false);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.myTxt);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();


        holder.txtTitle.setText(val.get(position).getItem_description());

        return convertView;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
