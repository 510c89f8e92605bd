/*
 * Shows the store list from DashboardMainFragment in a four-column table with a live search. The
 * fragment copies that shared list into store_list, which is what the adapter shows. Each change
 * to the search field rebuilds store_list from the shared list, keeping the rows whose "key1",
 * "key2" or "key3" value contains the lowercased text. It also records that text in the static
 * searchText.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.StoresMasterAdapter;
import triad.amazon.addesam.utility.ExpandableSearchView;

public class StoreFragment extends Fragment {
    private View view;
    ListView listView;
    private StoresMasterAdapter adapter1;
    /**
     * Static copy of the current lowercased query. Reset when the view is first built and emptied
     * when the field is cleared.
     */
    public static String searchText = "";
    private View mRootView;
    /**
     * Rows the adapter shows. Filtering replaces its contents in place.
     */
    ArrayList<HashMap<String, String>> store_list = new ArrayList<>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built once. The copy of the shared list is taken only at this point, so later changes to
        // the shared list appear only when the search watcher rebuilds store_list.
        if (view == null) {
            store_list.addAll(DashboardMainFragment.store_list);
            view = inflater.inflate(R.layout.store_layout, container, false);

            listView = view.findViewById(R.id.listview);

            searchText = "";

            final ExpandableSearchView expandableSearchView = view.findViewById(R.id.expandableSearchView);

            expandableSearchView.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Filtering needs the adapter, which exists only when the shared list had rows
                    // at build time. Both sides are lowercased, so typing "ab" matches a row whose
                    // key value contains "AB".
                    if (charSequence.length() != 0 && adapter1 != null) {
                        ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        final String searchText = charSequence.toString().toLowerCase();
                        StoreFragment.searchText = searchText;
                        if (searchText != null && !searchText.equals("")) {
                            store_list.clear();
                            for (HashMap<String, String> data : DashboardMainFragment.store_list) {
                                if (data.get("key1").toLowerCase().contains(searchText) || data.get("key2").toLowerCase().contains(searchText) || data.get("key3").toLowerCase().contains(searchText))
                                    list.add(data);
                            }
                            store_list.addAll(list);
                            adapter1.notifyDataSetChanged();
                        }
                    } else {
                        // An empty field restores every row from the shared list.
                        StoreFragment.searchText = "";
                        store_list.clear();
                        store_list.addAll(DashboardMainFragment.store_list);
                        if (adapter1 != null)
                            adapter1.notifyDataSetChanged();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            settingtable(4);
            stockInHandMethod();
        }
        return view;

    }

    /**
     * Hides the fifth column header, blanks the table title and labels the other four columns.
     */
    void settingtable(int i) {
        view.findViewById(R.id.header5).setVisibility(View.GONE);

        TextView tv = view.findViewById(R.id.table_header);
        tv.setText("");

        TextView h1 = view.findViewById(R.id.h1);
        h1.setText("Store Id");
        TextView h2 = view.findViewById(R.id.h2);

        h2.setText("Store Name");
        TextView h3 = view.findViewById(R.id.h3);
        h3.setText("City");
        TextView h4 = view.findViewById(R.id.h4);
        h4.setText("Invite");
    }


    private void stockInHandMethod() {

        listView.setEmptyView(view.findViewById(R.id.emptyElement));

        // The adapter is created only once, and only when the shared list has rows. Otherwise the
        // empty view set above is shown.
        if (adapter1 == null && DashboardMainFragment.store_list.size() > 0) {
            adapter1 = new StoresMasterAdapter(MainActivity.context, store_list, 0, null, 3, 1);
            listView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }
    }
}
