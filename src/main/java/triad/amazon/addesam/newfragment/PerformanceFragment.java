/*
 * Lists every (category, product) pair from MainActivity.ProductData. A tap records the chosen row
 * in the public statics and opens PerformanceProductMixFragment with "fragmentName" set to
 * "performance". The inflated root view is cached in a field, so the rows and adapter are built
 * only once and are reused when the fragment is shown again.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.MasterAdapter;
import triad.amazon.addesam.models.ProductTypeListModel;

/**
 * The products (category, product) to choose one for its product mix. The choice stays in the
 * statics that PerformanceProductMixFragment reads: subcategory the category, SKU the product.
 */
public class PerformanceFragment extends Fragment {

    public static String subcategory = "";
    public static String SKU = "";
    /**
     * Index into MainActivity.ProductData of the chosen row's category, parsed back from that
     * row's "position" string.
     */
    public static int productPosition;

    private View rootView;
    private final ArrayList<HashMap<String, String>> products = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view as is, so the products list is never filled a second
        // time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_are_ars_attendnace_view, container, false);
            ListView listView = rootView.findViewById(R.id.listview);
            listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
            // When ProductData is null, no rows are added and the list shows its empty view. For
            // example, two categories with 3 and 2 products give 5 rows, whose "position" values
            // are 0, 0, 0, 1, 1.
            for (int i = 0; MainActivity.ProductData != null && i < MainActivity.ProductData.length; i++) {
                for (ProductTypeListModel.Product product : MainActivity.ProductData[i].getProduct()) {
                    HashMap<String, String> row = new HashMap<>();
                    row.put("key1", MainActivity.ProductData[i].getCategory());
                    row.put("key2", product.getSub_category());
                    row.put("position", String.valueOf(i));
                    products.add(row);
                }
            }
            listView.setAdapter(new MasterAdapter(MainActivity.context, products, 0, null, 2));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                HashMap<String, String> row = products.get(position);
                // The statics are set before the next fragment is created, so it sees this tap's
                // choice rather than an earlier one.
                subcategory = row.get("key1");
                SKU = row.get("key2");
                // "position" always comes from String.valueOf(i), so parseInt cannot fail here.
                productPosition = Integer.parseInt(row.get("position"));
                PerformanceProductMixFragment fragment = new PerformanceProductMixFragment();
                Bundle args = new Bundle();
                args.putString("fragmentName", "performance");
                fragment.setArguments(args);
                ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Product Mix", "PerformanceProductMixFragment");
            });
        }
        return rootView;
    }
}
