/*
 * Shows the devices of one product,
 * ProductData[position].getProduct()[ProductSelectionFragment.SkuPosition], under the "sku" title.
 * The ASIN button opens AsinListFragment with those devices' ASINs as a serializable "list". The
 * root view is inflated once and cached, so returning to the fragment keeps the same list.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.ProductMasterAdapter;
import triad.amazon.addesam.models.ProductTypeListModel;

/**
 * "Stock n Sales": the devices of the product picked in the grid (SkuPosition of category
 * "position"; "sku" is the title), each once; their ASINs open in AsinListFragment.
 */
public class StockFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock, container, false);
            // Arguments are required: "position" must index ProductData, and SkuPosition must
            // already be valid within that category.
            int position = getArguments().getInt("position");
            String sku = getArguments().getString("sku");
            final ArrayList<ProductTypeListModel.Device> devices = new ArrayList<>();
            // The devices are copied into one list that both the adapter and the ASIN click read.
            for (ProductTypeListModel.Device device : MainActivity.ProductData[position].getProduct()[ProductSelectionFragment.SkuPosition].getDevice()) devices.add(device);
            ((TextView) rootView.findViewById(R.id.stock_title)).setText(sku);
            ((ListView) rootView.findViewById(R.id.listview)).setAdapter(new ProductMasterAdapter(MainActivity.context, devices));
            rootView.findViewById(R.id.asin_list).setOnClickListener(v -> {
                ArrayList<String> asins = new ArrayList<>();
                // ASINs are gathered at tap time, one per device in list order, with duplicates
                // kept.
                for (ProductTypeListModel.Device device : devices) asins.add(device.getAsin());
                AsinListFragment f = new AsinListFragment();
                Bundle b = new Bundle();
                b.putSerializable("list", asins);
                f.setArguments(b);
                ((MainActivity) MainActivity.context).replaceFragment(f, true, "ASIN", "ASIN");
            });
        }
        return rootView;
    }
}
