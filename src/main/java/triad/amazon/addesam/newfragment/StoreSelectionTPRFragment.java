/*
 * Lists the stores from DashboardMainFragment.store_list with a live search box; tapping a row
 * opens TrackClaimsFragment with that row's key1 as its "key1" argument. The adapter reads a local
 * copy of the list, which the search clears and refills in place, so the adapter must keep the
 * same list reference. Search text is written to both this class's and StoreFragment's static
 * searchText, because StoresMasterAdapter highlights StoreFragment.searchText.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.StoresMasterAdapter;
import triad.amazon.addesam.utility.ExpandableSearchView;

public class StoreSelectionTPRFragment extends Fragment {


    /**
     * Kept equal to StoreFragment.searchText and stored lowercased.
     */
    public static String searchText = "";
    ListView listView;

    private View view;
    private View mRootView;
    /**
     * Backing list shared with adapter1; it is changed only by clear and addAll, never replaced,
     * so notifyDataSetChanged shows the change.
     */
    ArrayList<HashMap<String, String>> store_list = new ArrayList<HashMap<String, String>>();
    private StoresMasterAdapter adapter1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance, so the copy of the source list and the listeners
        // are not added twice.
        if (view == null) {
            store_list.addAll(DashboardMainFragment.store_list);
            view = inflater.inflate(R.layout.store_layout, container, false);
            listView = (ListView) view.findViewById(R.id.listview);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // adapter1 serves the filtered list, so the row's key1 is read from it rather
                    // than from the dashboard list, which keeps positions right after filtering.
                    String key_id = (String) ((HashMap) adapter1.getItem(position)).get("key1");
                    Bundle bundle = new Bundle();
                    bundle.putString("key1", key_id);
                    TrackClaimsFragment fragrev = new TrackClaimsFragment();
                    fragrev.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragrev, true, "TrackClaimsFragment", "TrackClaimsFragment");
                }
            });
            ExpandableSearchView expandableSearchView = (ExpandableSearchView) view.findViewById(R.id.expandableSearchView);
            // Resets any query left by an earlier screen so no stale highlight is shown.
            searchText = StoreFragment.searchText = "";
            expandableSearchView.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text, or no adapter yet because the source was empty when the view was
                    // built, restores the full list instead of filtering.
                    if (s.length() == 0 || adapter1 == null) {
                        searchText = StoreFragment.searchText = "";
                        store_list.clear();
                        store_list.addAll(DashboardMainFragment.store_list);
                        if(adapter1!=null)
                            adapter1.notifyDataSetChanged();
                        return;
                    }
                    // The match is a case-insensitive substring test on key1, key2 and key3. For
                    // example, "del" matches a row whose key3 is "Delhi".
                    // StoresMasterAdapter highlights StoreFragment.searchText, so both are set.
                    searchText = StoreFragment.searchText = s.toString().toLowerCase();
                    if (searchText != null && !searchText.equals("")) {
                        store_list.clear();
                        for (HashMap<String, String> myMap : DashboardMainFragment.store_list) {
                            // Every source row must have key1, key2 and key3, or toLowerCase on a
                            // missing value throws.
                            if (myMap.get("key1").toLowerCase().contains(searchText) || myMap.get("key2").toLowerCase().contains(searchText) || myMap.get("key3").toLowerCase().contains(searchText)) {
                                store_list.add(myMap);
                            }
                        }
                        adapter1.notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The header shows three visible columns, Store Id, Store Name and City, with header5
            // and h4 hidden and the table title blank.
            settingtable(4);
            stockInHandMethod();
        }
        return view;
    }

    void settingtable(int col) {
        view.findViewById(R.id.header5).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.table_header)).setText("");
        ((TextView) view.findViewById(R.id.h1)).setText("Store Id");
        ((TextView) view.findViewById(R.id.h2)).setText("Store Name");
        ((TextView) view.findViewById(R.id.h3)).setText("City");
        ((TextView) view.findViewById(R.id.h4)).setVisibility(View.GONE);
    }

    private void stockInHandMethod() {
        // The empty view stands in whenever the list has no rows, including when no adapter was
        // created.
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        // The adapter is created only once, and only when the source list has rows; with an empty
        // source the list stays blank.
        if ((adapter1 == null) && (DashboardMainFragment.store_list.size()) > 0) {
            adapter1 = new StoresMasterAdapter(MainActivity.context, store_list, 0, null, 3, 0);
            listView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }
    }

}
