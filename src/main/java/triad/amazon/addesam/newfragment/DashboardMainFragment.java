/*
 * The home screen: it shows the menu as a child fragment, a horizontal row of store-target cards
 * and a notification badge, and fetches the dashboard. dashboardRequest posts the selected product
 * with the user's code; its answer refills static lists that other screens read: store_list,
 * getStore_list, the eight ticket lists and store_target_list. The lists are cleared and refilled
 * in place, never replaced, so code that holds them sees new rows. dashboardDetailRequest sets SKU
 * and reruns the same request.
 */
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * The home screen: the menu, and the dashboard whose lists the other screens read.
 */
public class DashboardMainFragment extends Fragment {

    /**
     * Set to this on every onCreateView, so other code reaching the dashboard statically gets the
     * latest instance.
     */
    public static DashboardMainFragment context;
    /** Stores: key1 retailer code, key2 name, key3 location, key4 status, key5 latitude, key6 longitude,
     * key8 email, key9 mobile, key10 owner, key11 user name. */
    public static ArrayList<HashMap<String, String>> store_list = new ArrayList<>();
    /**
     * The raw store array from the last answer, kept beside the map rows in store_list; it starts
     * empty, not null.
     */
    public static DashboardModel.Store_list[] getStore_list = new DashboardModel.Store_list[0];
    public static String SKU = "";
    public static String skuCategory = "";
    /**
     * A product position kept in a static field; this class declares it but does not read or write
     * it.
     */
    public static int ProductPosition;
    /** The store target cards: store, code, kre. */
    public static ArrayList<HashMap<String, String>> store_target_list = new ArrayList<>();
    /**
     * Notified after store_target_list is refilled; it may still be null if an answer arrives
     * before the view is built.
     */
    private StoreTargetAdapter storeTargetAdapter;
    /** The team's tickets (ARE and DAM lists, all and by status): key1 date, key2 raised by, key3 subject,
     * key4 status, key5 description, key6 image, key7 name, key8 code, key9 retailer, key10 retailer code,
     * key11 ticket id, key12 remarks. */
    public static ArrayList<HashMap<String, String>> data_dash_ticket = new ArrayList<>(), open_ticket = new ArrayList<>(),
            closed_ticket = new ArrayList<>(), pending_ticket = new ArrayList<>(), data_dam_ticket = new ArrayList<>(),
            dam_open_ticket = new ArrayList<>(), dam_closed_ticket = new ArrayList<>(), dam_pending_ticket = new ArrayList<>();

    /**
     * Kept so the layout, the menu fragment and the first request are set up only once per
     * fragment instance.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dashboard, container, false);
            // The menu lives in its own child fragment placed in menu_container.
            getChildFragmentManager().beginTransaction().replace(R.id.menu_container, new MenuFragment()).commit();
            RecyclerView targets = view.findViewById(R.id.store_target_recycler);
            targets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // The hosting activity must implement AddFragmentCallBack, or this cast throws.
            storeTargetAdapter = new StoreTargetAdapter(getActivity(), store_target_list, (AddFragmentCallBack) getActivity());
            targets.setAdapter(storeTargetAdapter);
            view.findViewById(R.id.notification_badge).setOnClickListener(v -> ((MainActivity) getActivity()).onMenuItemSelected("notification"));
            // An empty stored count means 0; a non-numeric value would make parseInt throw here.
            String count = PreferenceConfigration.getPreference("NotiCount");
            updateHotCount(count.isEmpty() ? 0 : Integer.parseInt(count));
            dashboardRequest();
        }
        return view;
    }

    /** The unread notifications on the home badge; none hides it. */
    public void updateHotCount(int count) {
        // Calls before the view exists do nothing, so the badge keeps whatever it last showed.
        if (view == null) return;
        TextView badge = view.findViewById(R.id.notification_badge);
        badge.setText(String.valueOf(count));
        // A count of 0 or below hides the badge; for example, 3 shows "3".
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
            // If the body cannot be built, no request is sent and the lists keep their earlier
            // rows.
            return;
        }
        // Sent without a loader, so the home screen stays usable while the dashboard loads.
        OKhttpConnect.doPostRequestWithoutLoader("https://portal.example/api/am/dashboard", body, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                DashboardModel dashboard;
                try {
                    // Any parse error from Gson is a RuntimeException, so a malformed answer ends
                    // the handler with every list unchanged.
                    dashboard = new Gson().fromJson(response, DashboardModel.class);
                } catch (RuntimeException e) {
                    return;
                }
                if (dashboard == null || dashboard.getData() == null) return;
                // The store lists are replaced only when the answer holds a store list; otherwise
                // the previous stores stay.
                if (dashboard.getData().getStore_list() != null) {
                    getStore_list = dashboard.getData().getStore_list();
                    store_list.clear();
                    for (DashboardModel.Store_list store : getStore_list) {
                        // The base row comes from UtilityMethods.storeRow; keys 8 to 11 are then
                        // added here from the same store.
                        HashMap<String, String> row = UtilityMethods.storeRow(store);
                        row.put("key8", store.getEmail());
                        row.put("key9", store.getMobile());
                        row.put("key10", store.getOwner_name());
                        row.put("key11", store.getUsername());
                        store_list.add(row);
                    }
                }
                try {
                    // Parsed a second time with org.json for the tickets, which Gson does not map
                    // here.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // optJSONArray gives null when the key is missing; tickets then still clears
                    // the four lists and adds nothing.
                    tickets(data.optJSONArray("ticket_list"), data_dash_ticket, open_ticket, closed_ticket, pending_ticket);
                    tickets(data.optJSONArray("dam_ticket_list"), data_dam_ticket, dam_open_ticket, dam_closed_ticket, dam_pending_ticket);
                } catch (JSONException e) {
                    // A JSON error here is only logged, and the store targets below are still
                    // processed.
                    e.printStackTrace();
                }

                if (dashboard.getData().getStore_target() != null) {
                    store_target_list.clear();
                    for (DashboardModel.Store_target target : dashboard.getData().getStore_target()) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("store", target.getStore());
                        row.put("code", target.getCode());
                        row.put("kre", target.getKre());
                        store_target_list.add(row);
                    }
                    // The card adapter may not exist yet; store_target_list still holds the new
                    // rows for when it is built.
                    if (storeTargetAdapter != null) storeTargetAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** Reloads the dashboard for the given product; the ticket lists are refilled in place. */
    public void dashboardDetailRequest(String sku) {
        // Stored in the static SKU before the request, so the body built there carries this value.
        SKU = sku;
        dashboardRequest();
    }

    private static void tickets(JSONArray tickets, ArrayList<HashMap<String, String>> all, ArrayList<HashMap<String, String>> open,
                                ArrayList<HashMap<String, String>> closed, ArrayList<HashMap<String, String>> pending) throws JSONException {
        // Cleared in place so screens holding these lists see the new rows, not stale ones.
        all.clear();
        open.clear();
        closed.clear();
        pending.clear();
        // Key k+1 takes keys[k]: "subject" at index 2 becomes key3. "name" appears twice, so key2
        // and key7 hold the same value.
        String[] keys = {"dt", "name", "subject", "status", "description", "image_url", "name", "uniquecode",
                "retailer_name", "retailer_code", "ticket_id", "remarks"};
        for (int i = 0; tickets != null && i < tickets.length(); i++) {
            HashMap<String, String> row = new HashMap<>();
            for (int k = 0; k < keys.length; k++) {
                // optString yields an empty string for a missing field, so every row always has
                // all twelve keys.
                row.put("key" + (k + 1), tickets.getJSONObject(i).optString(keys[k]));
            }
            all.add(row);
            // key4 is the status; a row whose status is none of the three stays only in the all
            // list.
            String status = row.get("key4");
            // Matching ignores case, so "open" and "OPEN" both go to the open list.
            if (status.equalsIgnoreCase("Open")) open.add(row);
            else if (status.equalsIgnoreCase("Closed")) closed.add(row);
            else if (status.equalsIgnoreCase("Pending")) pending.add(row);
        }
    }
}
