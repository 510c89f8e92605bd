package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONStringer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.StoreTargetAdapter;
import triad.amazon.addesam.interfaces.AddFragmentCallBack;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.DashboardModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;

/**
 * The home screen: the menu, and the dashboard whose lists the other screens read.
 */
public class DashboardMainFragment extends Fragment {

    public static DashboardMainFragment context;
    /** Stores: key1 retailer code, key2 name, key3 location, key4 status, key5 latitude, key6 longitude. */
    public static ArrayList<HashMap<String, String>> store_list = new ArrayList<>();
    public static DashboardModel.Store_list[] getStore_list = new DashboardModel.Store_list[0];
    public static String SKU = "";
    public static String skuCategory = "";
    public static int ProductPosition;
    // issue 9: the store target cards (store, code, kre)
    public static ArrayList<HashMap<String, String>> store_target_list = new ArrayList<>();
    private StoreTargetAdapter storeTargetAdapter;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dashboard, container, false);
            getChildFragmentManager().beginTransaction().replace(R.id.menu_container, new MenuFragment()).commit();
            // issue 9
            RecyclerView targets = view.findViewById(R.id.store_target_recycler);
            targets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            storeTargetAdapter = new StoreTargetAdapter(getActivity(), store_target_list, (AddFragmentCallBack) getActivity());
            targets.setAdapter(storeTargetAdapter);
            view.findViewById(R.id.notification_badge).setOnClickListener(v ->
                    ((MainActivity) getActivity()).replaceFragment(new NotificationFragment(), true, "Notifications", "NotificationFragment"));
            String count = PreferenceConfigration.getPreference("NotiCount");
            updateHotCount(count.isEmpty() ? 0 : Integer.parseInt(count));
            dashboardRequest();
        }
        return view;
    }

    // issue 9
    /** The unread notifications on the home badge; none hides it. */
    public void updateHotCount(int count) {
        if (view == null) return;
        TextView badge = view.findViewById(R.id.notification_badge);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void dashboardRequest() {
        String body;
        try {
            body = new JSONStringer().object()
                    .key("sub_category").value(SKU)
                    .key("sku").value(skuCategory)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject().toString();
        } catch (JSONException e) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://portal.example/api/am/dashboard", body, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                DashboardModel dashboard;
                try {
                    dashboard = new Gson().fromJson(response, DashboardModel.class);
                } catch (RuntimeException e) {
                    return;
                }
                if (dashboard == null || dashboard.getData() == null) return;
                if (dashboard.getData().getStore_list() != null) {
                    getStore_list = dashboard.getData().getStore_list();
                    store_list.clear();
                    for (DashboardModel.Store_list store : getStore_list) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("key1", store.getRetailer_code());
                        row.put("key2", store.getStore_name());
                        row.put("key3", store.getLocation());
                        row.put("key4", store.getStatus());
                        row.put("key5", store.getLatitude());
                        row.put("key6", store.getLongitude());
                        store_list.add(row);
                    }
                }
                // issue 8

                // issue 9
                if (dashboard.getData().getStore_target() != null) {
                    store_target_list.clear();
                    for (DashboardModel.Store_target target : dashboard.getData().getStore_target()) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("store", target.getStore());
                        row.put("code", target.getCode());
                        row.put("kre", target.getKre());
                        store_target_list.add(row);
                    }
                    if (storeTargetAdapter != null) storeTargetAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
