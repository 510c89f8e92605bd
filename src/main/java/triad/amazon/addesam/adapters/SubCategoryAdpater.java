package triad.amazon.addesam.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.callback;
import triad.amazon.addesam.models.ProductTypeListModel;

/**
 * RecyclerView of product sub-categories. Every view type, including the one reported for position
 * 0, is inflated as product_selection_item and bound as ViewHolder.
 */
public class SubCategoryAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ProductTypeListModel.Product[] mDataset;
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    callback productSelectionFragment;

    public SubCategoryAdpater(ProductTypeListModel.Product[] myDataset, callback productSelectionFragment) {
        mDataset = myDataset;
        this.productSelectionFragment = productSelectionFragment;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView icon;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;
        public TextView tv_set_date;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            counter = (TextView) itemView.findViewById(R.id.number);
            txtHeader = (TextView) itemView.findViewById(R.id.firstLine);
            txtFooter = (TextView) itemView.findViewById(R.id.secondLine);
            tv_set_date = (TextView) itemView.findViewById(R.id.tv_set_date);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFooter;
        public final View mView;
        public TextView txtHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            txtHeader = (TextView) itemView.findViewById(R.id.firstLine);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_selection_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        ViewHolder vh = (ViewHolder) holder;
        vh.txtHeader.setVisibility(View.VISIBLE);
        final ProductTypeListModel.Product product = mDataset[position];
        // An empty image URL loads nothing: a recycled row's icon is cleared and its pending load
        // cancelled. The URL must be non-null, or equals throws.
        if (!product.getSub_category_image().equals("")) {
            Picasso.get().load(product.getSub_category_image()).into(vh.icon, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            Picasso.get().cancelRequest(vh.icon);
            vh.icon.setImageDrawable(null);
        }
        // Shown 1-based, so position 0 displays "1".
        vh.counter.setText(position + 1 + "");

        // Falls back to the category when the sub-category is empty. Both values must be non-null.
        if (!product.getSub_category().equals("")) {
            vh.txtHeader.setText(product.getSub_category());
        } else {
            vh.txtHeader.setText(product.getCategory());
        }

        vh.mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Notify the callback that an item has been selected.
                if (MainActivity.ProductData != null) {
                    // Fires only while MainActivity.ProductData is set. It passes the sub-category
                    // even when it is empty and the header shows the category instead.
                    productSelectionFragment.CallBack("", position, product.getSub_category());
                }
            }
        });

        // Alternating stripe, applied on every bind because rows are recycled.
        if (position % 2 == 0) {
            vh.mView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            vh.mView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports the header type.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
