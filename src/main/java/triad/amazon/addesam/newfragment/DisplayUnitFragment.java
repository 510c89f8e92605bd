/*
 * Registers a display unit for a store: the user picks a store, types or scans a 16-character DSN,
 * and the send button posts both to the add endpoint. The store spinner keeps storeId in step with
 * the selection and clears it for the placeholder or for a store lacking key5 or key6. The send
 * handler posts only when storeId is set and the DSN length is 16. Scans started from the barcode
 * option come back through onActivityResult, which checks the length again before filling the DSN
 * field. The camera permission is asked for when the view is first built.
 */
package triad.amazon.addesam.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.UtilityMethods;

public class DisplayUnitFragment extends Fragment {
    AppCompatButton send_message;
    CardView detailsLay;
    EditText fsn,reason;
    private View rootView;
    /**
     * key1 of the selected store, or empty when no valid store is selected; sent as store_code.
     */
    private String storeId="";


    TextView option_manual;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// The view is built and wired once and reused afterwards, so storeId and the typed DSN are still
// there when the user returns to this fragment.
if(rootView==null) {
    rootView = inflater.inflate(R.layout.display_unit_fragment, container, false);

    send_message = (AppCompatButton) rootView.findViewById(R.id.send_message);
    detailsLay = (CardView) rootView.findViewById(R.id.detailsLay);
    detailsLay.setVisibility(View.VISIBLE);
    fsn = (EditText) rootView.findViewById(R.id.code);
    reason = (EditText) rootView.findViewById(R.id.reason);

    send_message.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks run in order, store first and then length. getText().length() counts
            // characters, so "1234" shows "You have entered 4 digit. Mention 16 digit DSN" and
            // nothing is sent.
            if(storeId.equals("")){
                Toast.makeText(MainActivity.context, "Select Store", Toast.LENGTH_LONG).show();
                return;
            }
            if(fsn.getText().length()!=16){
                Toast.makeText(MainActivity.context, "You have entered " + fsn.getText().length() + " digit. Mention 16 digit DSN", Toast.LENGTH_LONG).show();
                return;
            }

                saveApi();

        }
    });
    rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            IntentIntegrator i = new IntentIntegrator(getActivity());
            // forSupportFragment starts the scan from this fragment, so the result is delivered to
            // this fragment's onActivityResult.
            IntentIntegrator.forSupportFragment(DisplayUnitFragment.this).initiateScan();
        }
    });

    option_manual = (TextView) rootView.findViewById(R.id.option_manual);

    option_manual.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    });

    // Asks for the camera permission at once; the answer arrives in onRequestPermissionsResult
    // under request code 2.
    checkAndRequestPermissions();
    storeSpinnerSetup();

}

        return rootView;
    }


    private void storeSpinnerSetup(){
        Spinner storeSpinner = (Spinner) rootView.findViewById(R.id.storeSpinner);
        final ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;
        // Position 0 is the "Select Store" placeholder, so position i maps to store_list index i -
        // 1. Labels read key1-key2.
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
                // Unlike the list fragment, the placeholder or a store missing key5 or key6 resets
                // storeId to empty, so the send button answers "Select Store" until a valid store
                // is chosen. Example: picking a valid store and then going back to position 0
                // clears it.
                if(i!=0) {
                    if (store_list.size() > 0) {
                        if (!"".equals(store_list.get(i - 1).get("key5")) && !"".equals(store_list.get(i - 1).get("key6")) && store_list.get(i - 1).get("key5") != null && store_list.get(i - 1).get("key6") != null) {
                            HashMap<String, String> sellInHashMap = DashboardMainFragment.store_list.get(i - 1);
                            storeId = sellInHashMap.get("key1");
                        } else {
                            storeId = "";
                        }
                    } else {
                        storeId = "";
                    }

                }else{

                    storeId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }



    /**
     * Posts {"dsn": the typed text, "store_code": storeId} and shows the answer. The text is read
     * at call time, after the send handler's checks have passed.
     */
    private void saveApi(){
        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer()
                    .object()
                    .key("dsn").value(fsn.getText().toString())
                    .key("store_code").value(storeId)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://service.example/api/am/display_unit/add", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // message is read before the status is checked, so an answer without it throws
                    // here, is caught below and shows nothing.
                    final String msg = jsonObject.getString("message");
                    // Statuses "1" and "2" both show the message and clear the DSN field. "0"
                    // shows the message and keeps the field. "-1" hands the message to
                    // requestDialog. Any other status does nothing.
                    switch (status) {
                        case "2":
                            // The snackbar and the clearing of fsn run in a runnable posted to
                            // MainActivity.context, which must be an Activity. The null check
                            // skips the update when no context is set.
                            if (MainActivity.context != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilityMethods.ShowSnackBarNotification(msg);
                                                }
                                            });
                                            if(fsn!=null)
                                                fsn.setText("");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            break;
                        // Passes the server message to UtilityMethods.requestDialog on the UI
                        // thread.
                        case "-1":
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                        UtilityMethods.requestDialog(restartAppMsg);
                                }
                            });
                            break;

                        case "1":
                            if (MainActivity.context != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilityMethods.ShowSnackBarNotification(msg);
                                                }
                                            });
                                            if(fsn!=null)
                                                fsn.setText("");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            break;
                        // The DSN stays in the field, and only the message is shown.
                        case "0":
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private boolean checkAndRequestPermissions() {
        // Returns true when the camera permission is already granted. Otherwise it asks for it
        // with request code 2 and returns false, leaving the answer to onRequestPermissionsResult.
        int cameraPermission = ContextCompat.checkSelfPermission(MainActivity.context, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
            return false;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the camera request above, is handled here. On a grant it starts a
        // scan through the activity's integrator.
        if (requestCode == 2) {
            // An empty grantResults array, which the platform passes when the request is
            // interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator integrator = new IntentIntegrator((MainActivity) MainActivity.context);
                integrator.initiateScan();
            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful scans with the integrator's request code are handled here; anything else
        // goes straight to super.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // Null contents mean the scan ended without a code, so only "Try again" is shown.
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "Try again", Toast.LENGTH_LONG).show();
                } else {
                    // The scanned text is shown first and then its length is checked. Only 16
                    // characters fill the DSN field; any other length shows "Barcode is wrong" and
                    // returns before super.onActivityResult.
                    Toast.makeText(MainActivity.context, result.getContents(), Toast.LENGTH_LONG).show();

                    if(result.getContents().toString().length()!=16){
                        Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                        return;
                    }

                    fsn.setText(result.getContents());

                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
