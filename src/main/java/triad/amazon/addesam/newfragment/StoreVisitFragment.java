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
 * The store visit after the last MOMs: the store, and its stock (the product picker in the
 * "BeatStock" flow). Arguments s1 (PJPmodel), s2 store id, s3 store name, s4 transaction id.
 */
public class StoreVisitFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_visit, container, false);
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("s3") + " ( " + args.getString("s2") + " )");
        view.findViewById(R.id.stock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle next = new Bundle(args);
                next.putString("fragmentName", "BeatStock");
                Fragment picker = new ProductSelectionFragment();
                picker.setArguments(next);
                ((MainActivity) MainActivity.context).replaceFragment(picker, true, "Select Product", "ProductSelectionFragment");
            }
        });
        return view;
    }
}
