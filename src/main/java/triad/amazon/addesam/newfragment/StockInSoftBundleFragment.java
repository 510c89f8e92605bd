/*
 * Reuses StoreStockSellFragment's stock screen, but switches its accessory list to this class's
 * own itemListModels and its fragment name to "echo", and adds a soft-bundle sell-out row. When
 * the product has at least two devices, that row opens SellOutSoftBundleFragment. The new fragment
 * gets the first two devices' ASINs and the two DSNs typed into the form.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;

import triad.amazon.addesam.models.AccessoriesItemListModel;

/**
 * The store's stock screen for the "Echo" soft bundles: stock-in as on StoreStockSellFragment,
 * with its own accessory list, and the sell-out of two DSNs as one soft bundle.
 */
public class StockInSoftBundleFragment extends StoreStockSellFragment {

    /**
     * Hides the parent's static of the same name; accessories() returns this list, so the two
     * screens keep separate lists.
     */
    public static ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();

    @Override
    protected ArrayList<AccessoriesItemListModel.Device> accessories() {
        return itemListModels;
    }
    @Override
    protected String fragmentName() {
        return "echo";
    }

    /** Two DSNs of the bundle's two devices sold together. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super runs because the parent assigns rootView on its first inflation. This
        // way the row and its listener are set up only once, not again when the cached view is
        // returned.
        boolean first = rootView == null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (first && devices.size() > 1) {
            view.findViewById(R.id.soft_bundle_row).setVisibility(View.VISIBLE);
            view.findViewById(R.id.soft_bundle_sellout).setOnClickListener(v -> {
                SellOutSoftBundleFragment f = new SellOutSoftBundleFragment();
                Bundle b = new Bundle();
                b.putString("sku", ProductSelectionFragment.skuCategory);
                b.putString("store_id", storeId);
                b.putString("s4", transactionId);
                b.putString("type", "device");
                b.putString("trade_type", tradeType());
                // Joins the first two ASINs with a comma, for example "A1,B2"; any devices past
                // index 1 are not used.
                b.putString("model", devices.get(0).getAsin() + "," + devices.get(1).getAsin());
                b.putString("firstFsn", ((EditText) view.findViewById(R.id.first_fsn)).getText().toString());
                b.putString("secondFsn", ((EditText) view.findViewById(R.id.second_fsn)).getText().toString());
                b.putString("asin1", devices.get(0).getAsin());
                b.putString("asin2", devices.get(1).getAsin());
                f.setArguments(b);
                ((MainActivity) MainActivity.context).replaceFragment(f, true, "SellOutSoftBundle", "SellOutSoftBundle");
            });
        }
        return view;
    }
}
