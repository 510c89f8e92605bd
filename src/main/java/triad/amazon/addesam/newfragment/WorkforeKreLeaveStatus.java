/*
 * Shows the team's leave list in one of two tabs, each fetched by posting the saved uniquecode and
 * the tab name to the leave-status endpoint. Each tab click runs load, which records the tab in
 * the static role, marks that tab selected, clears the list and sends the request. The answer
 * fills the list with the adapter for that tab, or shows the server's message when the leave array
 * is missing. Because role is static, a recreated fragment reopens on the last tab chosen.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONStringer;

import java.io.IOException;

import okhttp3.Call;
import triad.amazon.addesam.R;
import triad.amazon.addesam.adapters.DAMLeaveListAdpater;
import triad.amazon.addesam.adapters.LeaveListAdpater;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.WorkforeKreleaveModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * The leave status of the team: the ARE tab lists the AREs' leaves (LeaveListAdpater), the DAM tab
 * the DAMs' leaves (DAMLeaveListAdpater). role is the tab shown, "are" or "dam".
 */
public class WorkforeKreLeaveStatus extends Fragment {

    /**
     * Static, so it outlives the fragment instance; the response handler also compares against it
     * to drop answers for a tab the user has left.
     */
    public static String role = "are";
    private ListView listView;
    private TextView areTab, damTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workforce_leave_status, container, false);
        listView = view.findViewById(R.id.leave_status_listview);
        listView.setEmptyView(view.findViewById(R.id.leave_status_empty));
        areTab = view.findViewById(R.id.leave_status_are_tab);
        damTab = view.findViewById(R.id.leave_status_dam_tab);
        areTab.setOnClickListener(v -> load("are"));
        damTab.setOnClickListener(v -> load("dam"));
        load(role);
        return view;
    }

    private void load(final String tab) {
        role = tab;
        areTab.setSelected(tab.equals("are"));
        damTab.setSelected(tab.equals("dam"));
        // Clearing the adapter first lets the empty view show while the request runs, instead of
        // the previous tab's rows.
        listView.setAdapter(null);
        String body;
        try {
            body = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("role").value(tab).endObject().toString();
        } catch (JSONException e) {
            // No request is sent if the body can't be built, and the list stays empty.
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/am/workforce/leave-status", body, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // Drops the answer when the fragment is detached or the user switched tabs after
                // sending: tap dam then are quickly, and a late dam answer finds role "are" and is
                // ignored.
                if (getActivity() == null || !tab.equals(role)) return;
                try {
                    WorkforeKreleaveModel model = new Gson().fromJson(response, WorkforeKreleaveModel.class);
                    // A missing leave_array is taken as the server refusing the request, and its
                    // message is shown instead.
                    if (model.getLeave_array() == null) {
                        UtilityMethods.ShowSnackBarNotification(model.getMessage());
                        return;
                    }
                    listView.setAdapter(tab.equals("dam")
                            ? new DAMLeaveListAdpater(getActivity(), R.layout.leave_list, model.getLeave_array())
                            : new LeaveListAdpater(getActivity(), R.layout.leave_list, model.getLeave_array()));
                } catch (RuntimeException e) {
                    // Catches Gson parse errors and the null model an empty body gives, both of
                    // which are RuntimeExceptions.
                    UtilityMethods.ShowSnackBarNotification("Error No Data found");
                }
            }

            // Network failures show nothing here; OKhttpConnect has already closed the loader
            // before this runs.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
