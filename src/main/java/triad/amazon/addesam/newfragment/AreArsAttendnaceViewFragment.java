/*
 * Shows attendance rows for one code passed in the fragment arguments. The first onCreateView
 * inflates the layout, binds a MasterAdapter over are_list and posts the code as JSON. The
 * response is mapped with Gson into AreARsAttendanceViewModel. UtilityMethods.AreArsAttendanceView
 * turns its data array into map rows, and the adapter is notified on the UI thread.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.MasterAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.AreARsAttendanceViewModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.UtilityMethods;

public class AreArsAttendnaceViewFragment extends Fragment {
    private View view;
    private MasterAdapter adapter1;
    private Bundle arguments;
    private ListView listView;
    /**
     * This list is handed to the adapter, and the response handler clears and refills it in place
     * before notifying the adapter.
     */
    ArrayList<HashMap<String, String>> are_list = new ArrayList<HashMap<String, String>>();
    /**
     * Without an "are_code" argument the request is sent with this empty string.
     */
    String are_code = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once and reused. Later onCreateView calls, such as returning from the
        // back stack, neither refetch nor rebind.
        if (view == null){

            view = inflater.inflate(R.layout.fragment_are_ars_attendnace_view, container, false);
            listView = view.findViewById(R.id.listview);
            arguments = getArguments();
            if (arguments != null){
                are_code =  arguments.getString("are_code");
            }
            stockInHandMethod();
            allDetailRequest();

        }

        return view;
    }
    private void stockInHandMethod(){

        // The empty view shows until rows arrive, and again whenever are_list is empty.
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        // The adapter is created only when none exists yet, so the list keeps one adapter for its
        // lifetime.
        if (adapter1 == null){

            adapter1 = new MasterAdapter(MainActivity.context, are_list, 0,  null, 5);
            listView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }


    }
    public void allDetailRequest() {
        // If building the JSON throws, the empty string is posted as the request body.
        String requestBody = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("are_code", are_code);

            requestBody = jsonObject.toString();
        } catch (Exception e) {
        }
       OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/am/workforce/are_ars_compliance", requestBody, new HTTPcallback() {
            @Override
            public void onResponse(String responseString) {


                try {

                    Gson gson = new Gson();
                    Type type = new TypeToken<AreARsAttendanceViewModel>() {
                    }.getType();
                    // Parse errors and any other exception in this block are caught below and
                    // dropped with no message.
                    AreARsAttendanceViewModel arsAttendanceViewModel = gson.fromJson(responseString, type);
                    if (arsAttendanceViewModel != null) {
                        AreARsAttendanceViewModel.Data[] data = arsAttendanceViewModel.getData();

                        // A null or empty data array or a null first element counts as no data, and the
                        // list keeps its previous rows.
                        if (data == null || data.length == 0 || data[0] == null) {
                            UtilityMethods.ShowSnackBarNotification("There is no Data");
                            return;
                        }


                        // Old rows are cleared only once valid data has arrived, so an empty
                        // response leaves the previous rows on screen.
                        are_list.clear();
                        UtilityMethods.AreArsAttendanceView(are_list, data);
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter1 != null) {
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        });



                    } else {

                        UtilityMethods.ShowSnackBarNotification("There is no Data");

                    }
                } catch (Exception e) {
                }



            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }
}
