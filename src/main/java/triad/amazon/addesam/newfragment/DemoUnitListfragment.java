/*
 * Lists demo units for one store picked from a spinner, and lets the user filter that list by
 * text. Picking a store copies its key1 into storeId, empties both lists and calls getListData.
 * getListData posts the id and, on a status "1" answer with rows, turns each row into a map
 * through TPR_List2. temp_demoList keeps the full result and demoList holds what the adapter
 * shows, so the search listeners rebuild demoList from temp_demoList on each query. The view is
 * inflated once and kept in mView, so the spinner, listeners and selected store stay in place when
 * the view is created again.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.demo.DemoListAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.DemoDsnListModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.UtilityMethods;

public class DemoUnitListfragment extends Fragment {

    private DemoListAdapter adapter;
    private View mView;
    private RecyclerView recycler;
    SearchView searchView;

    private Spinner storeSpinner;


    /**
     * Rows currently on screen; the search listeners rebuild it from temp_demoList and each fetch
     * refills it.
     */
    private ArrayList<HashMap<String, String>> demoList = new ArrayList<>();
    /**
     * Full result of the last fetch, kept so a shorter or cleared query can bring back rows that a
     * longer query filtered out.
     */
    private ArrayList<HashMap<String, String>> temp_demoList = new ArrayList<>();
    /**
     * key1 of the selected store and the store_id that getListData sends; it stays at its initial
     * value until a store passes the checks in the spinner listener.
     */
    String storeId = "";

    public DemoUnitListfragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls return the cached view with its
        // adapter, listeners and spinner selection.
        if (mView == null) {
            mView = inflater.inflate(R.layout.demounit_list_listview, container, false);
            recycler = (RecyclerView) mView.findViewById(R.id.recycler);

            // Opens DisplayUnitFragment through MainActivity.replaceFragment, tagged with its
            // class name.
            mView.findViewById(R.id.create_demo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplayUnitFragment secondFragment = new DisplayUnitFragment();
                    ((MainActivity)MainActivity.context).replaceFragment(secondFragment,true,"DisplayUnitFragment","DisplayUnitFragment");
                }
            });

            RecyclerView.LayoutManager recyce = new LinearLayoutManager(MainActivity.context);
            recycler.setLayoutManager(recyce);

            adapter = new DemoListAdapter(demoList);
            recycler.setAdapter(adapter);

            searchView = (SearchView) mView.findViewById(R.id.searchView);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {

                    // Queries of two or more characters filter the list; one character or an empty
                    // query restores every row. Example: "AB" is lowercased to "ab" and keeps a
                    // row whose key2 (DSN) is "XAB12", because the row text is lowercased too
                    // before the substring test.
                    if (s.length() > 1) {
                        String newText = s.toLowerCase();
                        if ((newText != null) && !newText.equals("")) {
                            demoList.clear();
                            for (HashMap<String, String> temp : temp_demoList) {
                                if(temp.get("key2").toLowerCase().contains(newText) || temp.get("key3").toLowerCase().contains(newText)) {
                                    demoList.add(temp);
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
                    // Returning false leaves the SearchView to run its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {


                    // Same filter as on submit, run on every keystroke so the list follows the
                    // text as it is typed.
                    if (newText.length() > 1) {
                        newText = newText.toLowerCase();
                        if ((newText != null) && !newText.equals("")) {
                            demoList.clear();

                            for (HashMap<String, String> temp : temp_demoList) {
                                if(temp.get("key2").toLowerCase().contains(newText) || temp.get("key3").toLowerCase().contains(newText)) {
                                    demoList.add(temp);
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
        // Fetches the list for the current store again when the view is created after a store was
        // picked.
        if(storeId!=""){
            getListData();
        }
        return mView;
    }



    /**
     * Appends one map per row to l and returns that same list: key1 from-date, key2 DSN, key3
     * model name, key4 request id. An empty array leaves l unchanged. data must not be null, and
     * the caller checks this first. Since the list passed in is returned, the caller's assignment
     * keeps demoList as the same list object.
     */
    public ArrayList<HashMap<String, String>> TPR_List2(ArrayList<HashMap<String, String>> l, DemoDsnListModel.Data[] data) {
        if (data.length != 0) {
            for (DemoDsnListModel.Data temp : data) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("key1", temp.getFro_date());
                hashMap.put("key2", temp.getDsn());
                hashMap.put("key3", temp.getModel_name());
                hashMap.put("key4", temp.getDemo_unit_request_id());
                l.add(hashMap);
            }
        }
        return l;
    }

    private void storeSpinnerSetup(){

        storeSpinner = (Spinner) mView.findViewById(R.id.storeSpinner);
        final ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;
        // One extra slot holds the "Select Store" placeholder at position 0, so spinner position i
        // maps to store_list index i - 1. For example, position 3 is store_list.get(2), labelled
        // "key1-key2".
        String[] store_list_name = new String[store_list.size()+1];
        store_list_name[0] = "Select Store";
        int c = 1;
        for (HashMap<String, String> temp : store_list) {
            store_list_name[c] = temp.get("key1")+"-"+temp.get("key2");
            c++;
        }
        ArrayAdapter storeAdapter = new ArrayAdapter(getActivity(), R.layout.simple_spinner_dropdown_item, store_list_name);
        storeSpinner.setAdapter(storeAdapter);


        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the placeholder and leaves the current store and list untouched.
                if(i!=0) {
                    if(store_list.size()>0){
                        // A store is accepted only when key5 and key6 are both present and
                        // non-empty. Otherwise a toast is shown and the previously selected store
                        // stays in storeId.
                        if (!"".equals(store_list.get(i - 1).get("key5")) && !"".equals(store_list.get(i - 1).get("key6")) && store_list.get(i - 1).get("key5") != null && store_list.get(i - 1).get("key6") != null){
                            HashMap<String, String> sellInHashMap = DashboardMainFragment.store_list.get(i - 1);
                            storeId = sellInHashMap.get("key1");
                            // Both lists are emptied and the adapter is told before the request,
                            // so the old store's rows are neither shown nor searched while the new
                            // answer is pending.
                            demoList.clear();
                            temp_demoList.clear();
                            adapter.notifyDataSetChanged();
                            getListData();
                        }
                        else{
                            Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Posts store_id. Status "2" shows the server message. Status "1" with rows replaces the list,
     * and status "1" with no rows shows the model's message. A network failure shows "Try again".
     * Other statuses, and answers for a store no longer picked, change nothing.
     */
    public void getListData() {

        // Builds the body {"store_id": storeId}; if building it fails, the method returns without
        // sending a request.
        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer()
                    .object()
                    .key("store_id").value(storeId)
                    .endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(userJson==null)
            return;

        // Captured so the callback can compare it with storeId when the answer arrives.
        final String requestedStoreId = storeId;
        OKhttpConnect.doPostRequestWithoutLoader("https://service.example/api/am/display_unit/list", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (!requestedStoreId.equals(storeId))
                    return;
                try{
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

                    }else if(status.equalsIgnoreCase("1")){

                        // The body is read twice: Gson fills the model for the rows and message,
                        // and org.json gives the row count. A missing "data" key makes
                        // getJSONArray throw, which is caught below and leaves the list as it was.
                        final DemoDsnListModel tprListModel = new Gson().fromJson(response,new TypeToken<DemoDsnListModel>(){}.getType());
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if (jsonArray.length() > 0) {
                            final DemoDsnListModel.Data[] dataArray = tprListModel.getData();

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rows are replaced only if the array and its first element
                                    // are non-null. The new rows go into demoList and are then
                                    // copied into temp_demoList, so later searches filter the new
                                    // result. A query that is already typed is not applied to it.
                                    if (dataArray != null && dataArray[0] != null) {

                                        demoList.clear();
                                        temp_demoList.clear();
                                        demoList = TPR_List2(demoList, dataArray);
                                        temp_demoList.addAll(demoList);
                                    }
                                    if (adapter != null) {
                                        // The adapter is notified only when at least one row was
                                        // added.
                                        if (demoList.size() > 0)
                                            adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }else{

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(""+tprListModel.getMessage());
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
                // Shown for any IOException; no retry is made.
                UtilityMethods.ShowSnackBarNotification("Try again");
            }
        });
    }




}
