/*
 * Lists the sub-category names from an array of ProductTypeListModel.Product in one-line rows,
 * inflating a row only when no recycled one is handed in.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import triad.amazon.addesam.models.ProductTypeListModel;

/**
 * The sub-categories of one product category, one row each, for the sub-category dialog.
 */
public class DialogSubcategoryAdapter extends BaseAdapter {
    private final Context context;
    private final ProductTypeListModel.Product[] product;
    /**
     * The row count comes from this argument, not from product.length. It must not exceed the
     * array length, or getView goes out of bounds; a smaller value shows only the first rows.
     */
    private final int length;

    public DialogSubcategoryAdapter(Context context, ProductTypeListModel.Product[] product, int length, String header) {
        this.context = context;
        this.product = product;
        this.length = length;
    }

    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        return product[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; only the text changes for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(product[position].getSub_category());
        return convertView;
    }
}
