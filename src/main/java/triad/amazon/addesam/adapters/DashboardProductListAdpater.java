/*
 * Lists product categories from the static MainActivity.ProductData array in a RecyclerView, with
 * each category's image, a 1-based counter and its name. Tapping a category with more than one
 * product opens a dialog holding a two-column SubCategoryAdpater grid. That adapter calls back
 * into this one, which closes the dialog and forwards the chosen position and the saved category
 * position to the callback given at construction. Tapping a category with one or no products
 * forwards "0" at once. The dataset is captured when the adapter is created, while the dialog
 * reads MainActivity.ProductData again when it opens.
 */
package triad.amazon.addesam.adapters;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.callback;
import triad.amazon.addesam.models.ProductTypeListModel;

public class DashboardProductListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements callback {
    /**
     * Created by ShowProductList and dismissed in CallBack, so CallBack needs a dialog to have
     * been shown first.
     */
    Dialog dialog;
    callback callbackmethod;
    /**
     * Set when a multi-product category is tapped and sent as the category position once a
     * sub-category is chosen.
     */
    int productPosition;
    /**
     * Captured once at construction; MainActivity.ProductData must be non-null by then, or
     * getItemCount throws.
     */
    private ProductTypeListModel.Data[] mDataset = MainActivity.ProductData;
    /**
     * getItemViewType gives 0 only for position 0, but onCreateViewHolder ignores the type and
     * always builds a ViewHolder, so every row, position 0 included, binds as an item.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;

    public DashboardProductListAdpater(callback callbackmethod) {
        this.callbackmethod = callbackmethod;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_selection_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.txtHeader.setVisibility(View.VISIBLE);
            // getCategory_image() must not be null. An empty string clears the icon and cancels
            // any pending load left over from a recycled row.
            final ProductTypeListModel.Data item = this.mDataset[position];
            // getCategory_image() must not be null. An empty string loads nothing: the icon is
            // cleared and a pending load for a recycled row is cancelled.
            if (!item.getCategory_image().equals("")) {
                Picasso.get().load(item.getCategory_image()).into(vh.icon, new Callback() {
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
            // The counter is 1-based: position 0 shows "1".
            vh.counter.setText("" + (position + 1));
            vh.txtHeader.setText(item.getCategory());
            // Categories with several products open a sub-category picker
            vh.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getProduct().length > 1) {
                        productPosition = position;
                        ShowProductList(position, item.getCategory());
                    } else if (MainActivity.ProductData != null) {
                        callbackmethod.CallBack("0", position, item.getCategory());
                    }
                }
            });
        }
    }

    private void ShowProductList(final int position, String category) {
        this.dialog = new AppCompatDialog(MainActivity.context, R.style.NewDialog);
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MainActivity.context must be a MainActivity, since it is cast to get the inflater.
        LayoutInflater layoutInflater = ((MainActivity) MainActivity.context).getLayoutInflater();
        View dialoglayout = layoutInflater.inflate(R.layout.subcategory_dialog_layout, null);
        setUpRecyclerView(dialoglayout, position);
        // The window animation is set before setContentView and show, so it applies when the
        // dialog opens.
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        this.dialog.setContentView(dialoglayout);
        this.dialog.show();
    }

    private void setUpRecyclerView(View dialoglayout, int position) {
        RecyclerView recyclerView = (RecyclerView) dialoglayout.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.context, 2));
        // Indexes MainActivity.ProductData rather than mDataset, so both arrays need the same
        // order for the tapped position to match.
        ProductTypeListModel.Product[] data = MainActivity.ProductData[position].getProduct();
        SubCategoryAdpater mAdapter = new SubCategoryAdpater(data, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The value argument is ignored. The position reported by the sub-category adapter becomes the
     * string first argument and productPosition the second; for example, a report of 2 after
     * category 4 was tapped forwards "2", 4 and the category.
     */
    @Override
    public void CallBack(String value, int position, String category) {
        this.dialog.dismiss();
        this.callbackmethod.CallBack(position + "", this.productPosition, category);
    }

    @Override
    public int getItemCount() {
        return this.mDataset.length;
    }

    /**
     * Only position 0 counts as a header.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return this.TYPE_HEADER;
        }
        return this.TYPE_ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView counter;
        public final View mView;
        public TextView txtFooter;
        public TextView txtHeader;
        public TextView tv_set_date;

        public ViewHolder(View v) {
            super(v);
            this.mView = v;
            this.icon = (ImageView) v.findViewById(R.id.icon);
            this.counter = (TextView) v.findViewById(R.id.number);
            this.txtHeader = (TextView) v.findViewById(R.id.firstLine);
            this.txtFooter = (TextView) v.findViewById(R.id.secondLine);
            this.tv_set_date = (TextView) v.findViewById(R.id.tv_set_date);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView txtFooter;
        public TextView txtHeader;

        public HeaderViewHolder(View v) {
            super(v);
            this.mView = v;
            this.txtHeader = (TextView) v.findViewById(R.id.firstLine);
        }
    }
}
