/*
 * Lets the user pick one product SKU from a two-column grid and then opens the matching stock
 * screen. The adapter gets this fragment as its callback and reports each tap through CallBack.
 * CallBack stores the choice in public static fields, which other fragments such as
 * SaleInSubmitComboFragment read later, so those fields must be set before such a screen opens.
 * The "fragmentName" argument picks the next screen. For "BeatStock" the store and plan arguments
 * are passed on to it.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.DashboardProductListAdpater;
import triad.amazon.addesam.interfaces.callback;
import triad.amazon.addesam.models.PJPmodel;

public class ProductSelectionFragment extends Fragment implements callback {

    /**
     * Shared across the app. CallBack sets these on every tap, and they keep the last selection
     * until the next tap, even after this fragment is gone.
     */
    public static String sku;
    public static String skuCategory;
    private View rootView;
    private String storeId;
    private String storeName;
    String fragmentName;
    String status;
    String activity_code;
    private String transactionId;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    public ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<HashMap<String, String>>();
    private PJPmodel pjPmodel;
    public static boolean isCombo=false;
    public static int ProductPosition=0;
    public static int SkuPosition=0;

    public ProductSelectionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. When the fragment returns from the back stack, the same
        // view is reused and the arguments are not read again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_selection, container, false);
            // The arguments Bundle and a non-null "fragmentName" are required here: either one
            // missing throws before the view is built.
            fragmentName = getArguments().getString("fragmentName");
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
            // Only the "BeatStock" flow reads the store keys s2 to s4 and the serialized PJPmodel
            // under s1. In other flows these fields stay null.
            if (fragmentName.equals("BeatStock")) {
                storeId = getArguments().getString("s2");
                storeName = getArguments().getString("s3");
                if (getArguments().getString("s4") != null)
                    transactionId = getArguments().getString("s4");

                if (getArguments().getSerializable("s1") != null) {
                    pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
                }
            }
            setUpRecyclerView();
        }
        return rootView;
    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Two columns per row. The layout manager is built from the activity's static context
        // rather than from the fragment's own context.
        mLayoutManager = new GridLayoutManager(MainActivity.context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DashboardProductListAdpater(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void CallBack(String skuIndex, int position, String s) {
        // The statics are updated before the empty check below. So even a tap that gets rejected
        // overwrites the positions. skuIndex must be a decimal string: for example "3" selects
        // product entry 3 of the tapped category, and a non-number throws NumberFormatException.
        sku = s;
        ProductPosition=position;
        SkuPosition=Integer.parseInt(skuIndex);
        skuCategory = MainActivity.ProductData[ProductPosition].getCategory();
        isCombo=false;
        if (Integer.parseInt(MainActivity.ProductData[ProductPosition].getProduct()[Integer.parseInt(skuIndex)].getNo_of_fsn())>1){
            // a product with more than one FSN is a combo
            isCombo=true;
        }
        // A missing SKU or category counts as no valid selection. The fragment pops itself off the
        // back stack, and any failure of that pop is ignored.
        if (sku == null || skuCategory == null || sku.isEmpty() || skuCategory.isEmpty()) {
            try {
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
            } catch (Exception e) {

            }
            return;
        }
        if (fragmentName.equals("Stock")) {
            StockFragment f = new StockFragment();
            Bundle b = new Bundle();
            b.putInt("position", position);
            b.putString("sku", s);
            f.setArguments(b);
            ((MainActivity) MainActivity.context).replaceFragment(f, true, "Stock n Sales", "Stock n Sales");
        } else if (fragmentName.equals("BeatStock")) {
            // The exact SKU "Echo" goes to the soft-bundle stock-in screen. Every other SKU goes
            // to the store stock and sell screen. Both get the same four store arguments.
            if (sku.equals("Echo")){
                StockInSoftBundleFragment f = new StockInSoftBundleFragment();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("s1", pjPmodel);
                mBundle.putString("s2", storeId);
                mBundle.putString("s3", storeName);
                mBundle.putString("s4", transactionId);
                f.setArguments(mBundle);
                ((MainActivity) MainActivity.context).replaceFragment(f, true, "StockIn", "StockIn");
            }else {
                StoreStockSellFragment f = new StoreStockSellFragment();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("s1", pjPmodel);
                mBundle.putString("s2", storeId);
                mBundle.putString("s3", storeName);
                mBundle.putString("s4", transactionId);
                f.setArguments(mBundle);
                ((MainActivity) MainActivity.context).replaceFragment(f, true, "StoreStockSell", "StoreStockSell");
            }
        } else {
            // Any fragmentName other than "Stock" or "BeatStock" lands here, and only the activity
            // code, status and tapped position are passed on.
            ActivityStockFragment f = new ActivityStockFragment();
            Bundle b = new Bundle();
            b.putString("activity_code", activity_code);
            b.putString("status", status);
            b.putInt("position", position);
            f.setArguments(b);
            ((MainActivity) MainActivity.context).replaceFragment(f, true, "Activity stock", "Activity stock");
        }
    }


}
