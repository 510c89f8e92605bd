package triad.amazon.addesam.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Arrays;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.ProductMasterAdapter;
import triad.amazon.addesam.models.AccessoriesItemListModel;
import triad.amazon.addesam.models.DashboardModel;
import triad.amazon.addesam.models.ProductTypeListModel;

/**
 * The store's stock screen for the product picked in ProductSelectionFragment (arguments s2..s4):
 * stock-in of a device, a combo or an accessory, by scan or by hand, and the product's models.
 * itemListModels holds the product's accessories (model-data) for the screens opened from here.
 */
public class StoreStockSellFragment extends Fragment {

    public static ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();
    protected View rootView;
    protected String storeId, storeName, transactionId;
    protected ArrayList<ProductTypeListModel.Device> devices = new ArrayList<>();
    private String scanType = "device";

    /** The accessory list this screen fills and its sell-out screens read. */
    protected ArrayList<AccessoriesItemListModel.Device> accessories() {
        return itemListModels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store_stock_sell, container, false);
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            ((TextView) rootView.findViewById(R.id.stock_title)).setText(storeName + " ( " + storeId + " ) : " + ProductSelectionFragment.sku);
            rootView.findViewById(R.id.device_scan).setOnClickListener(v -> scan("device"));
            rootView.findViewById(R.id.device_manual).setOnClickListener(v -> stockIn(null, "device"));
            rootView.findViewById(R.id.accessory_scan).setOnClickListener(v -> scan("accessories"));
            rootView.findViewById(R.id.accessory_manual).setOnClickListener(v -> stockIn(null, "accessories"));
            rootView.findViewById(R.id.bundle_stock_in).setOnClickListener(v -> open(new StoreSaleInSubmitFragment(), null, "device"));
            // A combo is stocked in by its DSNs or as a bundle (ASIN and quantity); the bundle form has no accessories
            int combo = ProductSelectionFragment.isCombo ? View.VISIBLE : View.GONE;
            rootView.findViewById(R.id.bundle_stock_in).setVisibility(combo);
            rootView.findViewById(R.id.accessory_row).setVisibility(ProductSelectionFragment.isCombo ? View.GONE : View.VISIBLE);
            ProductTypeListModel.Product product = MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition];
            devices.addAll(Arrays.asList(product.getDevice()));
            ListView list = rootView.findViewById(R.id.model_list);
            list.setAdapter(new ProductMasterAdapter(MainActivity.context, devices));
            list.setOnItemClickListener((parent, view, position, id) -> sellOut(devices.get(position)));
            rootView.findViewById(R.id.accessory_sellout).setOnClickListener(v -> scan("sellout"));
            StoreSaleInSubmitFragment.productListData(accessories());
        }
        return rootView;
    }

    private void scan(String type) {
        scanType = type;
        IntentIntegrator.forSupportFragment(this).initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null && scanType.equals("sellout")) {
            sellOutAccessory(result.getContents());
        } else if (result != null && result.getContents() != null) {
            stockIn(result.getContents(), scanType);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** A scanned code (or null when typed by hand) to the stock-in form; a combo's DSNs to the combo form. */
    protected void stockIn(String code, String type) {
        if (ProductSelectionFragment.isCombo && type.equals("device")) {
            open(new SaleInSubmitComboFragment(), code, code == null ? "manual" : "barcode");
        } else {
            open(new StoreSaleInSubmitFragment(), code, type);
        }
    }

    private void open(Fragment f, String code, String type) {
        Bundle b = new Bundle();
        b.putString("s2", storeId);
        b.putString("s3", storeName);
        b.putString("s4", transactionId);
        b.putString("param1", code);
        b.putString("type", type);
        f.setArguments(b);
        ((MainActivity) MainActivity.context).replaceFragment(f, true, "StockIn", "StockIn");
    }

    /** "echo" for the soft-bundle screen, whose accessory list the sell-out screen reads. */
    protected String fragmentName() {
        return "others";
    }

    /** The store's trade type (MT, LFR, GT ...), which decides whether a sale asks for the payment mode. */
    protected String tradeType() {
        for (DashboardModel.Store_list store : DashboardMainFragment.getStore_list) {
            if (store.getRetailer_code().equals(storeId)) return store.getTrade_type();
        }
        return null;
    }

    /** The store's DSNs of a model, for sell-out. */
    private void sellOut(ProductTypeListModel.Device device) {
        StockInFsnFragment f = new StockInFsnFragment();
        Bundle b = new Bundle();
        b.putString("description", device.getItem_description());
        b.putString("model", device.getAsin());
        b.putString("store_id", storeId);
        b.putString("s4", transactionId);
        b.putString("type", "device");
        b.putBoolean("isCombo", ProductSelectionFragment.isCombo);
        b.putString("fragment", fragmentName());
        f.setArguments(b);
        ((MainActivity) MainActivity.context).replaceFragment(f, true, "StockInFsn", "StockInFsn");
    }

    /** A scanned accessory UPC to the sell-out form. */
    private void sellOutAccessory(String upc) {
        SelloutFragment f = new SelloutFragment();
        Bundle b = new Bundle();
        b.putString("param1", upc);
        b.putString("store_id", storeId);
        b.putString("s4", transactionId);
        b.putString("type", "accessories");
        b.putString("trade_type", tradeType());
        b.putString("model", "");
        b.putString("sku", ProductSelectionFragment.skuCategory);
        b.putString("fragment", fragmentName());
        f.setArguments(b);
        ((MainActivity) MainActivity.context).replaceFragment(f, true, "SellOutManual", "SellOutManual");
    }
}
