/*
 * Shows one line of text for an activity, built from the arguments the fragment gets and from two
 * static values held by other screens. The arguments must be set before the view is created.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;

/**
 * Activity stock: the activity, its status and the category picked for it.
 */
public class ActivityStockFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_stock, container, false);
        // The arguments must not be null and must hold activity_code, status and position;
        // position indexes MainActivity.ProductData and must be in its range, and the text also
        // reads the static ProductSelectionFragment.sku.
        Bundle b = getArguments();
        ((TextView) view.findViewById(R.id.activity_stock_text)).setText("Activity " + b.getString("activity_code")
                + " (" + b.getString("status") + ")\n" + MainActivity.ProductData[b.getInt("position")].getCategory()
                + " : " + ProductSelectionFragment.sku);
        return view;
    }
}
