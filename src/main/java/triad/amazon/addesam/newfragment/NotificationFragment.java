/*
 * Fetches the user's notifications from the backend and shows them in a RecyclerView, clearing the
 * unread count each time the view is shown. onCreateView builds the list only once, but on every
 * call it posts a request keyed by the stored uniquecode, resets the dashboard badge to 0 and
 * stores "0" under "NotiCount". The response is parsed in the HTTP callback, and the shared static
 * list is refilled on the UI thread before the adapter is notified. The adapter holds that same
 * list object, so new rows reach the screen only through the notify call.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.NotificationAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.NotificationModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class NotificationFragment extends Fragment {

    private View rootView;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<String> myDataset = new ArrayList<>();

    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Starts true. The scroll listener sets it false once the end of a list of at least 20 rows is
     * reached, and after that the check stops running; nothing sets it back.
     */
    private boolean loading = true;
    int pastItem, visibleItem, totalitem;
    /**
     * Static, so the rows outlive this fragment instance and a new instance shows them until a
     * response replaces them.
     */
    public static ArrayList<HashMap<String, String>> stringsforNotification = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notification, container, false);
            setUpRecyclerView();
        }
        // Runs on every view creation, not just the first, so returning to the screen always
        // refetches.
        fetchNotificationData();
        if (DashboardMainFragment.context != null) {
            DashboardMainFragment.context.updateHotCount(0);
        }

        // Runs after setUpRecyclerView, so on first creation the adapter has already received the
        // count stored before this reset.
        PreferenceConfigration.setPreference("NotiCount", "0");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void setUpRecyclerView() {
        this.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        this.mLayoutManager = new LinearLayoutManager(MainActivity.context);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        // The second argument is the stored "NotiCount" parsed as an int, read before onCreateView
        // resets it to "0".
        this.mAdapter = new NotificationAdapter(stringsforNotification, Integer.parseInt(PreferenceConfigration.getPreference("NotiCount")));
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loading) {
                    totalitem = mLayoutManager.getItemCount();
                    visibleItem = mLayoutManager.getChildCount();
                    pastItem = mLayoutManager.findLastVisibleItemPosition();
                    // The single & evaluates both sides. Example: 25 items, 6 children visible and
                    // last visible position 19 give 6 + 19 >= 25 and 25 >= 20, so loading turns
                    // false; with only 15 items it stays true.
                    if (((visibleItem + pastItem) >= totalitem) & (totalitem >= 20)) {
                        loading = false;
                    }
                }

            }
        });
    }

    public void fetchNotificationData() {
        // If putting the value fails, the exception is ignored and the request is sent with data
        // still empty.
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            data = jsonObject.toString();
        } catch (Exception e) {

        }
        String url = "https://backend.example/api/get-data/notification";
        OKhttpConnect.doPosttRequestWithLoader(url, data, new HTTPcallback() {
            @Override
            public void onResponse(final String s) {
                try {
                    // A parse failure lands in the outer catch and shows "No Notification". A null
                    // result or an empty data array instead shows "There is no Notification" on
                    // the UI thread.
                    final NotificationModel list = new Gson().fromJson(s, new TypeToken<NotificationModel>() {
                    }.getType());
                    Activity activity = ((Activity) MainActivity.context);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (list != null && list.getData().length > 0) {
                                    // The list is cleared only when there is new data, so an empty
                                    // response leaves the previous rows on screen.
                                    stringsforNotification.clear();
                                    for (int i = 0; i < list.getData().length; i++) {
                                        NotificationModel.Data data = list.getData()[i];
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("title", data.getTitle());
                                        hashMap.put("message", data.getMessage());
                                        hashMap.put("date", data.getDate());
                                        hashMap.put("time", data.getTime());
                                        stringsforNotification.add(hashMap);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    UtilityMethods.ShowSnackBarNotification("There is no Notification");
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e) {
                    UtilityMethods.ShowSnackBarNotification("No Notification");
                }
            }

            // Network failures are ignored, and the list keeps whatever it held.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }


}
