/*
 * Binds a list to the claims field, then posts the user's unique code and the store id to the
 * claims service. A "status" of "1" replaces the rows with the "data" array and notifies the
 * adapter. Any other status shows the server's message, and parse or network failures show "Try
 * again".
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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
import triad.amazon.addesam.adapters.TPRAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * The price-reduction (TPR) claims of the store whose id comes in "key1": model, ASIN, price and
 * discount of each claim.
 */
public class TrackClaimsFragment extends Fragment {
    /**
     * Filled in place, so the adapter created in onCreateView sees new rows once
     * notifyDataSetChanged is called.
     */
    private final ArrayList<HashMap<String, String>> claims = new ArrayList<>();
    private TPRAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_claims, container, false);
        ListView listView = view.findViewById(R.id.listview);
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        adapter = new TPRAdapter(MainActivity.context, claims, 0, null);
        listView.setAdapter(adapter);
        // Without arguments an empty store id is sent. The request is made again on every
        // onCreateView.
        claimsRequest(getArguments() == null ? "" : getArguments().getString("key1"));
        return view;
    }

    private void claimsRequest(String storeId) {
        String body;
        try {
            body = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("store_id").value(storeId)
                    .endObject().toString();
        } catch (JSONException e) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/am/tpr/claims", body, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    if (!answer.getString("status").equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(answer.getString("message"));
                        return;
                    }
                    JSONArray data = answer.getJSONArray("data");
                    // Cleared only after the status check, so a refused reply leaves the earlier
                    // rows on screen.
                    claims.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject claim = data.getJSONObject(i);
                        HashMap<String, String> row = new HashMap<>();
                        // For example, {"model":"M","asin":"X","trp":"500","discount":"50"}
                        // becomes a row with those four entries. A missing key throws
                        // JSONException, which ends the loop and shows "Try again" without
                        // notifying the adapter.
                        for (String key : new String[]{"model", "asin", "trp", "discount"}) {
                            row.put(key, claim.getString(key));
                        }
                        claims.add(row);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    UtilityMethods.ShowSnackBarNotification("Try again");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Try again");
            }
        });
    }
}
