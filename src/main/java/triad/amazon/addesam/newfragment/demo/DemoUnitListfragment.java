/*
 * Shows a searchable list of display units for the store picked in a spinner. Picking a store that
 * has both location fields sets the static storeId, store_lat and store_long, clears the lists and
 * posts a list request. A success response is turned into HashMaps by TPR_List2 and copied into
 * demoList, which the adapter shows, and into temp_demoList, the unfiltered source for search.
 * Search text filters temp_demoList into demoList. The create button opens
 * DemoUnitRequestListFragment only once a store has been picked.
 */
package triad.amazon.addesam.newfragment.demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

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
import triad.amazon.addesam.models.DemoDsnListModel;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.newfragment.DashboardMainFragment;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class DemoUnitListfragment extends Fragment {
    private View mView;
    private RecyclerView recycler;
    /**
     * Static and shared. It is reset to "" only when the view is first built, and the create
     * button stays blocked while it is "".
     */
    public static String storeId = "";
    public static String store_lat = "";
    public static String store_long = "";
    SearchView searchView;
    private Spinner storeSpinner;
    /**
     * The adapter holds this same list instance, so every change is made in place with clear or
     * add, followed by notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<HashMap<String, String>> demoList = new ArrayList<>();
    /**
     * Full copy of the last loaded result. Search rebuilds demoList from it, so filtering never
     * loses rows.
     */
    private ArrayList<HashMap<String, String>> temp_demoList = new ArrayList<>();
    private DemoListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in mView, so this setup runs once per fragment instance. On a return
        // from the back stack the same view comes back with its listeners, list contents and
        // storeId intact.
        if (mView == null) {
            mView = inflater.inflate(R.layout.demounit_list_listview, container, false);
            recycler = (RecyclerView) mView.findViewById(R.id.recycler);
            storeId = "";
            mView.findViewById(R.id.create_demo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (storeId.equals("")) {
                        Toast.makeText(MainActivity.context, "Select store", Toast.LENGTH_LONG).show();
                    } else {
                        DemoUnitRequestListFragment demoUnitRequestListFragment = new DemoUnitRequestListFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(demoUnitRequestListFragment, true, "DemoUnitRequestListFragment", "DemoUnitRequestListFragment");
                    }

                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(layoutManager);

            adapter = new DemoListAdapter(demoList);
            recycler.setAdapter(adapter);
            searchView=mView.findViewById(R.id.searchView);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Queries shorter than two characters restore the full list. For example, "a"
                    // shows every row while "ab" filters.
                    if (query.length() > 1) {
                        query = query.toLowerCase();
                        if (query != null && !query.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> map : temp_demoList) {
                                // Matching is a case-insensitive substring test on key2 (DSN) or
                                // key3 (model name).
                                if (map.get("key2").toLowerCase().contains(query) || map.get("key3").toLowerCase().contains(query)) {
                                    demoList.add(map);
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
                    // Returning false lets SearchView run its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String nedwText) {
                    // Same filtering as on submit, so the list narrows as the user types.
                    if (nedwText.length() > 1) {
                        nedwText = nedwText.toLowerCase();
                        if (nedwText != null && !nedwText.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> map : temp_demoList) {
                                if (map.get("key2").toLowerCase().contains(nedwText) || map.get("key3").toLowerCase().contains(nedwText)) {
                                    demoList.add(map);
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

            storeSpinnerSetup();

        }
        return mView;
    }


    /**
     * Appends one map per Data element to plist and returns that same list. It does not clear
     * plist, so callers clear it first. Keys: key1 is the marked-at date, key2 the DSN, key3 the
     * model name, key4 the demo unit request id and "resuest_id" the request id. An empty array
     * leaves plist unchanged.
     */
    public ArrayList<HashMap<String, String>> TPR_List2(ArrayList<HashMap<String, String>> plist, DemoDsnListModel.Data[] dataLists) {
        int size = dataLists.length;
        HashMap<String, String> map;
        if (size != 0) {
            for (int i = 0; i < dataLists.length; i++) {
                DemoDsnListModel.Data data = dataLists[i];
                map = new HashMap<String, String>();
                map.put("key1", data.getDisplay_unit_marked_at());/*date*/
                map.put("key2", data.getDsn());
                map.put("key3", data.getModel_name());
                map.put("key4", data.getDemo_unit_request_id());
                map.put("resuest_id", data.getRequest_id());
                plist.add(map);
            }

        }
        return plist;
    }


    ///////Spinner Selection
    private void storeSpinnerSetup() {

        storeSpinner = mView.findViewById(R.id.storeSpinner);
        // Reads the static store list of DashboardMainFragment, which must already be filled. Each
        // entry shows as "key1-key2", and key5 and key6 hold the location.
        ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;

        // One extra slot for the placeholder at index 0, so spinner position pos maps to
        // store_list index pos - 1. For example, 3 stores give 4 entries, and pos 2 is store_list
        // index 1.
        String storeNames[] = new String[store_list.size() + 1];
        storeNames[0] = "Select Store";
        int i = 1;
        for (HashMap<String, String> map : store_list) {
            storeNames[i] = map.get("key1") + "-" + map.get("key2");
            i++;
        }
        ArrayAdapter ad = new ArrayAdapter(
                getActivity(),
                R.layout.simple_spinner_dropdown_item,
                storeNames);
        storeSpinner.setAdapter(ad);
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Rejects the placeholder and any store whose key5 or key6 is empty or missing. A
                // toast appears only for a real store, so the call that the spinner makes for
                // position 0 after the adapter is set passes silently. A rejected pick leaves the
                // earlier storeId and list in place.
                if (pos == 0 || store_list.size() <= 0 || "".equals(store_list.get(pos - 1).get("key5")) || "".equals(store_list.get(pos - 1).get("key6")) || store_list.get(pos - 1).get("key5") == null || store_list.get(pos - 1).get("key6") == null) {
                    if (pos != 0) {
                        Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    HashMap<String, String> map = DashboardMainFragment.store_list.get(pos - 1);
                    Log.d("TAG", "onItemSelected:all " + new Gson().toJson(map));
                    storeId = map.get("key1");
                    store_lat = map.get("key5");
                    store_long = map.get("key6");
                    // Both lists are emptied and the view refreshed before the request, so the
                    // previous store's units are not shown while the new ones load or if the
                    // request fails.
                    demoList.clear();
                    temp_demoList.clear();
                    adapter.notifyDataSetChanged();
                    getListData();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    /**
     * Builds the request body from the saved uniquecode and device preferences, the token, the
     * current storeId and role "am". If building throws, jsonStringer stays null and no request is
     * sent.
     */
    public void getListData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("store_id").value(storeId)
                    .key("role").value("am")
                    .key("device").value(PreferenceConfigration.getPreference("DEVICE"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        // Response handling touches views only inside runOnUiThread on MainActivity.context, so
        // the callback does not need to run on the main thread.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/am/display_unit/list",
                jsonStringer.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(response);
                            final String status = jsonObject.getString("status");
                            // Status "2" shows the server's message and status "1" is success. Any
                            // other status is ignored and the list stays as it was.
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
                                Type type = new TypeToken<DemoDsnListModel>() {
                                }.getType();
                                // The same response is read twice: Gson maps it into the model,
                                // while the JSONObject is used to check the length of the data
                                // array.
                                final DemoDsnListModel tprListModel = gson.fromJson(response, type);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    final DemoDsnListModel.Data[] list = tprListModel.getData();
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The list is rebuilt only when the first element is
                                            // non-null. An active search query is not applied
                                            // again, so the new rows show unfiltered until the
                                            // text changes.
                                            if (list != null && list[0] != null) {
                                                demoList.clear();
                                                temp_demoList.clear();
                                                TPR_List2(demoList, list);
                                                temp_demoList.addAll(demoList);
                                            }
                                            // The adapter is notified only when rows were added.
                                            // The lists were already cleared and notified when the
                                            // store was picked.
                                            if (adapter != null && demoList.size() > 0) {
                                                adapter.notifyDataSetChanged();
                                            }

                                        }
                                    });
                                } else {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shown when data is an empty array, using the message
                                            // from the parsed model.
                                            UtilityMethods.ShowSnackBarNotification(tprListModel.getMessage() + "");
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Bad JSON or a missing status or message field ends up here. The
                            // error is printed and the list keeps its cleared state.
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored, leaving the list empty for the chosen store.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

}
