/*
 * Shows, in a vertical RecyclerView, the list passed in the fragment arguments under "list". The
 * view is inflated and the adapter bound only on the first onCreateView, and later calls return
 * the same view.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.AsinListAdpter;

public class AsinListFragment extends Fragment {
    private View mView;
    private RecyclerView recyclerView;

    public AsinListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_asin_list, container, false);
            recyclerView = mView.findViewById(R.id.recyclerview);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.context);
            recyclerView.setLayoutManager(linearLayoutManager);
            // This needs arguments holding a serializable ArrayList under "list". If
            // getArguments() is null, this line throws a NullPointerException.
            ArrayList asinlist = (ArrayList) getArguments().getSerializable("list");
            AsinListAdpter adpter = new AsinListAdpter(asinlist);
            recyclerView.setAdapter(adpter);

        }
        return mView;
    }

}
