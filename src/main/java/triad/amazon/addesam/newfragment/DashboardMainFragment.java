package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONStringer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import triad.amazon.addesam.R;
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

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dashboard, container, false);
            getChildFragmentManager().beginTransaction().replace(R.id.menu_container, new MenuFragment()).commit();
            dashboardRequest();
        }
        return view;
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
            }
        });
    }
}
