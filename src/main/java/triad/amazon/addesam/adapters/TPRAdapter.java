/*
 * Shows a list of string-map rows, each with a model name, an ASIN, and a rupee-prefixed price and
 * discount, using list_item_tpr or a layout given by id. getView inflates a view only when none is
 * recycled and caches four text views in ViewHolder through the view tag. It then rebinds those
 * views from the row at that position. The list is held by reference, and getCount reports its
 * size.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.interfaces.AdapterCommand;

public class TPRAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private AdapterCommand listener;
    private int resources;
    private String tag = "";

    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener) {
        // The context, not the listener argument, is stored, so the context must implement
        // AdapterCommand whenever a non-null listener is passed.
        if (listener != null)
            this.listener = (AdapterCommand) context;
        if (resources != 0)
            this.resources = resources;
        else
            this.resources = R.layout.list_item_tpr;
        this.objects = objects;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public TPRAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand listener, String tag) {
        if (listener != null)
            this.listener = (AdapterCommand) context;
        this.tag = tag;
        if (resources != 0)
            this.resources = resources;
        else
            this.resources = R.layout.list_item_tpr;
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
        // Unlike the size check in getView, this throws IndexOutOfBoundsException for a position
        // past the end.
        return objects.get(position);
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
            holder.model = (TextView) convertView.findViewById(R.id.model);
            holder.discount = (TextView) convertView.findViewById(R.id.discount);
            holder.asin = (TextView) convertView.findViewById(R.id.asin);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        listeners(position);
        // Rows past the end of the list leave the view showing whatever it held before.
        if (objects.size() > position) {
            final HashMap object = (HashMap) getItem(position);

            holder.model.setText((String) object.get("model"));
            holder.asin.setText((String) object.get("asin"));
            // The price comes from "trp". A missing key shows as "₹ null", because string
            // concatenation turns null into "null".
            holder.price.setText("₹ " + (String) object.get("trp"));
            holder.discount.setText("₹ " + (String) object.get("discount"));
        }
        return convertView;
    }

    /**
     * getView looks up only model, asin, discount and price, so the other fields stay null on
     * holders it creates.
     */
    public static class ViewHolder {
        public TextView model;
        public TextView asin;
        public TextView product_cost;
        public TextView discount;
        public ImageView iv_item;
        public TextView product_type;
        public TextView price;

    }

    private void listeners(final int position) {

    }

}
