/*
 * Lists the team's attendance and lets the user filter it by name or code. teamRequest fetches the
 * team into team on each onCreateView, then filter copies the rows matching searchText into shown,
 * which the adapter displays. Click and long-press handlers read rows from shown at the clicked
 * position and open the review or compliance screen with that row's values as arguments.
 * searchText is static and shared with the adapter, so filter and the adapter must see the same
 * value.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import triad.amazon.addesam.adapters.CheckListStatusAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * The team's attendance: name, code and store of each member, with search. A row opens its
 * review (WorkforeKreAttendance); a long press opens the member's ARE/ARS compliance.
 */
public class CheckListStatusFragment extends Fragment {

    /** The search text, lower case; CheckListStatusAdapter highlights it. */
    public static String searchText = "";

    /**
     * Cached across back navigation, so views and listeners are set up once.
     */
    private View rootView;
    /**
     * All rows from the last answer; each row maps key1 name, key2 code, key3 store, and in, out,
     * remarks and reason.
     */
    private final ArrayList<HashMap<String, String>> team = new ArrayList<>();
    /**
     * The filtered subset the adapter displays; positions from the list view index into this list,
     * not into team.
     */
    private final ArrayList<HashMap<String, String>> shown = new ArrayList<>();
    /**
     * Built over shown, so filter must call notifyDataSetChanged after refilling it.
     */
    private CheckListStatusAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_checklist_status, container, false);
            // Resets the shared search text when the view is first built, so a search left from an
            // earlier instance does not hide rows.
            searchText = "";
            ListView listView = rootView.findViewById(R.id.listview);
            listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
            adapter = new CheckListStatusAdapter(MainActivity.context, shown, 0, null, 3);
            listView.setAdapter(adapter);
            // Opens the review for the row at that position in the filtered list.
            listView.setOnItemClickListener((parent, view, position, id) -> review(shown.get(position)));
            listView.setOnItemLongClickListener((parent, view, position, id) -> {
                AreArsAttendnaceViewFragment fragment = new AreArsAttendnaceViewFragment();
                Bundle args = new Bundle();
                // key2 holds the member's code, passed as are_code to the compliance screen.
                args.putString("are_code", shown.get(position).get("key2"));
                fragment.setArguments(args);
                ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Compliance", "AreArsAttendnaceViewFragment");
                // Returning true consumes the long press, so the click handler does not also run.
                return true;
            });
            EditText search = rootView.findViewById(R.id.search_et);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Lower-cased once here; filter lower-cases each row as well, so matching
                    // ignores case.
                    searchText = s.toString().toLowerCase();
                    // Each keystroke refilters the rows already in team; no request is made.
                    filter();
                }
            });
        }
        // fetched on each return to the list, so a review just made shows
        teamRequest();
        return rootView;
    }

    /**
     * Rebuilds shown from team by searchText; an empty search text is contained in every string,
     * so all rows show.
     */
    private void filter() {
        shown.clear();
        for (HashMap<String, String> row : team) {
            // Matches the name or the code anywhere in the text: with searchText "av", a row named
            // "Ravi" matches, since "ravi" contains "av".
            if (row.get("key1").toLowerCase().contains(searchText) || row.get("key2").toLowerCase().contains(searchText)) {
                shown.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the whole row to the review screen as string arguments: code, name, store, in and out
     * times, remarks and reason.
     */
    private void review(HashMap<String, String> row) {
        WorkforeKreAttendance fragment = new WorkforeKreAttendance();
        Bundle args = new Bundle();
        args.putString("krecode", row.get("key2"));
        args.putString("krename", row.get("key1"));
        args.putString("retailername", row.get("key3"));
        args.putString("in", row.get("in"));
        args.putString("out", row.get("out"));
        args.putString("remarks", row.get("remarks"));
        args.putString("reason", row.get("reason"));
        fragment.setArguments(args);
        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Attendance Review", "WorkforeKreAttendance");
    }

    /**
     * Posts the user's uniquecode and rebuilds team from the answer's data array.
     */
    private void teamRequest() {
        String body;
        try {
            body = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).endObject().toString();
        } catch (JSONException e) {
            // If the body cannot be built, no request goes out and the list stays as it was.
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/workforce/attendance-list", body, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // Cleared only after data is found, so a missing array leaves the old rows in
                    // place.
                    team.clear();
                    for (int i = 0; i < data.length(); i++) {
                        // getString throws if a row lacks any of the seven keys; the catch then
                        // shows its message, the rows added before it stay in team, and filter is
                        // not run for this answer.
                        JSONObject o = data.getJSONObject(i);
                        HashMap<String, String> row = new HashMap<>();
                        row.put("key1", o.getString("are_name"));
                        row.put("key2", o.getString("are_code"));
                        row.put("key3", o.getString("retailer_name"));
                        row.put("in", o.getString("in_time"));
                        row.put("out", o.getString("out_time"));
                        row.put("remarks", o.getString("remarks"));
                        row.put("reason", o.getString("reason"));
                        team.add(row);
                    }
                    // Reapplies the current search text to the fresh rows, so a search typed
                    // earlier still holds.
                    filter();
                } catch (JSONException e) {
                    UtilityMethods.ShowSnackBarNotification("There is no Data");
                }
            }
        });
    }
}
