/*
 * Displays ProductListModel entries as rows of list_item_product_list, each showing the ASIN, item
 * description and MRP. getView reuses rows through a ViewHolder tag and writes an empty string for
 * any null or empty field. It also animates rows by scroll direction and stripes them with
 * alternating backgrounds.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.models.ProductListModel;

/**
 * List adapter showing products.
 */
public class ProductListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProductListModel> arrayList;
    private ArrayList<ProductListModel> mStringFilterList;
    /**
     * Holds the product bound most recently; it is overwritten on each getView call.
     */
    private ProductListModel productModel;
    /**
     * Position of the last row bound; starting at -1 makes the first row, position 0, animate up
     * from the bottom.
     */
    private int lastPosition = -1;

    /**
     * Creates the adapter.
     *
     * @param context   the context
     * @param arrayList the array list
     */
    public ProductListAdapter(Context context, ArrayList<ProductListModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (arrayList == null) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows are read from arrayList directly in getView.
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_product_list, null);
            holder = new ViewHolder();
            holder.asinId = (TextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions past the end of the list leave the row's text as it was.
        if (arrayList.size() > position) {
            productModel = arrayList.get(position);

            // Empty text is written explicitly for missing fields because a recycled row would
            // otherwise still show the previous product's value.
            if (productModel.getAsin() != null && !productModel.getAsin().isEmpty()) {
                holder.asinId.setText(productModel.getAsin());
            } else {
                holder.asinId.setText("");
            }
            if (productModel.getItem_description() != null && !productModel.getItem_description().isEmpty()) {
                holder.productDescription.setText(productModel.getItem_description());
            } else {
                holder.productDescription.setText("");
            }
            if (productModel.getMrp() != null && !productModel.getMrp().isEmpty()) {
                holder.productPrice.setText(productModel.getMrp());
            } else {
                holder.productPrice.setText("");
            }
        }

        // Scrolling down (position 7 after 6) uses up_from_bottom; going back (5 after 6) uses
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        // Position 0 and other even rows get the glass color; odd rows are transparent.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        }

        return convertView;
    }

    /**
     * View Holder class for list item
     */
    class ViewHolder {
        TextView asinId;
        TextView productDescription;
        TextView productPrice;
    }
}//end of class
