/*
 * Displays ProductTypeListModel.Device entries in the list_item_product_list layout, showing ASIN,
 * item description and MRP in MyTextView fields. getView fetches each device through getItem,
 * reuses rows via a ViewHolder tag and clears any field that is null or empty. It applies the same
 * directional animation and striped background as the other list adapters.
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

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.models.ProductTypeListModel;

/**
 * List adapter showing product devices.
 */
public class ProductMasterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProductTypeListModel.Device> arrayList;
    private ArrayList<ProductTypeListModel.Device> mStringFilterList;
    private ProductTypeListModel.Device productModel;
    /**
     * Position of the previously bound row, starting at -1, used to pick the animation direction.
     */
    private int lastPosition = -1;

    /**
     * Creates the adapter.
     *
     * @param context   the context
     * @param arrayList the array list
     */
    public ProductMasterAdapter(Context context, ArrayList<ProductTypeListModel.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if (arrayList == null || arrayList.size() <= 0) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // The index goes straight to the list, so it must lie between 0 and getCount() - 1.
        return arrayList.get(position);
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
            // The layout's three text views must be MyTextView instances, since they are cast to
            // that type here.
            holder.asinId = (MyTextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (MyTextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (MyTextView) convertView.findViewById(R.id.product_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows past the end of the list keep their previous text.
        if (arrayList.size() > position) {
            ProductTypeListModel.Device productModel = (ProductTypeListModel.Device) getItem(position);

            // Each field is set to an empty string when missing, so a recycled row does not keep
            // the previous device's value.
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

        // With lastPosition 3, binding position 4 slides the row up from the bottom, and binding
        // position 2 slides it down from the top.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        // Even positions get the glass color and odd ones are transparent.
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
        MyTextView asinId;
        MyTextView productDescription;
        MyTextView productPrice;
    }
}//end of class
