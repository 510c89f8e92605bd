package triad.amazon.addesam.newfragment;

import java.util.ArrayList;

import triad.amazon.addesam.models.AccessoriesItemListModel;

/**
 * The store's stock screen for the "Echo" soft bundles: stock-in as on StoreStockSellFragment,
 * with its own accessory list.
 */
public class StockInSoftBundleFragment extends StoreStockSellFragment {

    public static ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();

    @Override
    protected ArrayList<AccessoriesItemListModel.Device> accessories() {
        return itemListModels;
    }
    // issue 6
}
