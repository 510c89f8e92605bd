/*
 * Shows a store's demo unit requests in a RecyclerView, loaded from the backend and filtered by a
 * SearchView. onCreateView builds the view only once and keeps it in mView, but it calls
 * getListData on every call. The network reply fills demoList, which the adapter shows, and copies
 * it into temp_demoList, the unfiltered set. Search rebuilds demoList from temp_demoList. A row
 * tap reads the tapped map from demoList and passes its fields on to AddDemoUnitFragment. Both
 * lists hold maps keyed key1 to key8, as TPR_List3 builds them.
 */
package triad.amazon.addesam.newfragment.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.RecyclerItemClickListener;
import triad.amazon.addesam.utility.UtilityMethods;

public class DemoUnitRequestListFragment extends Fragment {

    /**
     * Kept across calls so that coming back to this fragment reuses the same view, adapter and
     * listeners instead of inflating and wiring them again.
     */
    private View mView;
    private RecyclerView recycler;
    private DemoRequestListAdapter adapter;
    SearchView searchView;

    /**
     * Rows the adapter displays; the adapter is built on this list object, so it is cleared and
     * refilled in place and never reassigned.
     */
    private ArrayList<HashMap<String, String>> demoList = new ArrayList<>();
    /**
     * Full result of the last successful fetch; search copies from here into demoList, so it is
     * refilled whenever demoList is reloaded from the server.
     */
    private ArrayList<HashMap<String, String>> temp_demoList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls go straight to getListData
        // with the existing view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.demounit_request_list_listview, container, false);
            recycler = (RecyclerView) mView.findViewById(R.id.recycler);

            mView.findViewById(R.id.create_demo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DemoUnitRequestFragment demoUnitRequestFragment = new DemoUnitRequestFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(demoUnitRequestFragment, true,
                            "DemoUnitRequestFragment", "DemoUnitRequestFragment");
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(layoutManager);

            // The adapter holds demoList itself, so later clear/add calls on that list followed by
            // notifyDataSetChanged are what refresh the rows.
            adapter = new DemoRequestListAdapter(demoList);
            recycler.setAdapter(adapter);

            recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    AddDemoUnitFragment addDemoUnitFragment = new AddDemoUnitFragment();

                    Bundle bundle = new Bundle();
                    // position indexes demoList, the possibly filtered list on screen, so after a
                    // search the tap maps to the filtered row; keys follow TPR_List3 (key2 request
                    // id, key1 date, key3 status, key4 ASIN, key5 category, key6 sub-category,
                    // key7 display unit mark, key8 model name).
                    bundle.putString("getRequest_id", demoList.get(position).get("key2"));
                    bundle.putString("getRequested_date", demoList.get(position).get("key1"));
                    bundle.putString("getStatus", demoList.get(position).get("key3"));
                    bundle.putString("getAsin", demoList.get(position).get("key4"));
                    bundle.putString("getProduct_category", demoList.get(position).get("key5"));
                    bundle.putString("getSub_category", demoList.get(position).get("key6"));
                    bundle.putString("getDisplay_unit_mark", demoList.get(position).get("key7"));
                    bundle.putString("model", demoList.get(position).get("key8"));

                    addDemoUnitFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(addDemoUnitFragment, true,
                            "DisplayUnitFragment", "DisplayUnitFragment");
                }
            }));

            searchView = (SearchView) mView.findViewById(R.id.searchView);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A query of one character or fewer restores the full list; a longer one keeps
                    // each row whose request id (key2), status (key3) or model name (key8)
                    // contains it, ignoring case. For example, "pe" against statuses "Pending" and
                    // "Approved" keeps the "Pending" row, provided neither row's id or model
                    // contains "pe".
                    if (query.length() > 1) {
                        query = query.toLowerCase();
                        if (query != null && !query.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> item : temp_demoList) {
                                if (item.get("key2").toLowerCase().contains(query)
                                        || item.get("key3").toLowerCase().contains(query)
                                        || item.get("key8").toLowerCase().contains(query)) {
                                    demoList.add(item);
                                }
                            }
                        }
                    } else {
                        demoList.clear();
                        demoList.addAll(temp_demoList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Returning false tells the SearchView the event was not consumed, so its
                    // default submit handling still runs.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    if (query.length() > 1) {
                        query = query.toLowerCase();
                        if (query != null && !query.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> item : temp_demoList) {
                                if (item.get("key2").toLowerCase().contains(query)
                                        || item.get("key3").toLowerCase().contains(query)
                                        || item.get("key8").toLowerCase().contains(query)) {
                                    demoList.add(item);
                                }
                            }
                        }
                    } else {
                        demoList.clear();
                        demoList.addAll(temp_demoList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });

        }
        // Runs on every onCreateView, including when the kept view is reused, so the list is
        // fetched again each time the fragment is shown.
        getListData();
        return mView;
    }

    /**
     * Turns each Data entry into a map and appends it to the given list, which is also returned.
     * The list is not cleared first, so callers clear it. An empty array leaves the list
     * unchanged.
     */
    public ArrayList<HashMap<String, String>> TPR_List3(ArrayList<HashMap<String, String>> List, DemoUnitRequestListModel.Data data[]) {
        if (data.length != 0) {
            for (DemoUnitRequestListModel.Data datum : data) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key1", datum.getRequested_date());
                map.put("key2", datum.getRequest_id());
                map.put("key3", datum.getStatus());
                map.put("key4", datum.getAsin());
                map.put("key5", datum.getProduct_category());
                map.put("key6", datum.getSub_category());
                map.put("key7", datum.getDisplay_unit_mark());
                map.put("key8", datum.getModel_name());
                List.add(map);
            }
        }

        return List;
    }

    /**
     * Posts the unique code, token, role "am", the store id from DemoUnitListfragment.storeId and
     * the device preference. Status "2" shows the server message. Status "1" with a non-empty data
     * array replaces both lists. Status "1" with an empty array shows the model's message. A parse
     * error is only printed, and a network failure does nothing, so the rows stay as they were.
     */
    public void getListData() {
        JSONStringer userJson = null;

        try {
            userJson = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("role").value("am")
                    .key("store_id").value(DemoUnitListfragment.storeId)
                    .key("device").value(PreferenceConfigration.getPreference("DEVICE"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null stringer means building the body threw, so no request is sent.
        if (userJson == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/am/demo_unit_request/request_list", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("2")) {
                        final String message = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<DemoUnitRequestListModel>() {
                        }.getType();
                        // The response is parsed twice: JSONObject gives the status and data
                        // length, Gson gives the typed entries.
                        final DemoUnitRequestListModel tprListModel = gson.fromJson(response, type);

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            final DemoUnitRequestListModel.Data[] list = tprListModel.getData();

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both lists are rebuilt together: demoList from the response,
                                    // then temp_demoList as a copy of it, so a later short search
                                    // query restores exactly this set.
                                    if (list != null && list[0] != null) {
                                        demoList.clear();
                                        temp_demoList.clear();
                                        TPR_List3(demoList, list);
                                        temp_demoList.addAll(demoList);
                                    }

                                    if (adapter != null) {
                                        if (demoList.size() > 0) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });

                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With an empty data array the current rows stay and only the
                                    // server's message is shown.
                                    UtilityMethods.ShowSnackBarNotification("" + tprListModel.getMessage());
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

}
