/*
 * Shows one worker's attendance entry and lets the user file a disciplinary reason and remark for
 * it. onCreate copies the worker code, name, retailer, in and out times and any saved reason and
 * remarks from the fragment arguments. onCreateView builds the screen once, fills the header
 * texts, prepares the two spinners, then calls dataRequest when a worker code exists. dataRequest
 * posts that code to the server, parses the reply into WorkforeAttendanceModel and places two
 * image child fragments for the in and out photos. update checks the spinners, posts the chosen
 * reason and remark, and leaves the screen on any non-empty reply. When a saved reason or remark
 * arrives in the arguments, setupSpinners locks the inputs and hides the submit button, so the
 * entry can only be viewed.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.WorkforeAttendanceModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * Holds no model object of its own; the argument strings and the view references below are the
 * whole state shared by the view setup, the spinner listeners and both network callbacks.
 */
public class WorkforeKreAttendance extends Fragment {

    /**
     * Kept across view recreation so onCreateView hands back the same tree instead of inflating
     * again; dataRequest also checks it before adding the photo fragments.
     */
    private View rootView;
    private String outtime;
    private String intime;
    private String retailername;
    private String krename;
    private String krecode;
    Spinner reasonSpinner, remarksSpinner;
    FrameLayout InLay, OutLay;
    private Button markOutBtn,updateStatus;
    private EditText et_dialog_remarkst;
    /**
     * The empty defaults are replaced in onCreate whenever arguments exist, and Bundle.getString
     * returns null for a missing key, so setupSpinners tests both null and empty before treating
     * either as a saved value.
     */
    private String remarks = "", reason = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            krecode=getArguments().getString("krecode");
            krename=getArguments().getString("krename");
            retailername=getArguments().getString("retailername");
            intime=getArguments().getString("in");
            outtime=getArguments().getString("out");
            remarks=getArguments().getString("remarks");
            reason=getArguments().getString("reason");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Everything inside runs only on the first call; a later call, for example after returning
        // from the back stack, reuses the cached tree with its listeners, selections and child
        // fragments, and does not request the data again.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_workforce_attendance, container, false);

            InLay = rootView.findViewById(R.id.InLay);
            OutLay = rootView.findViewById(R.id.OutLay);
            updateStatus = rootView.findViewById(R.id.updateStatus);
            markOutBtn = rootView.findViewById(R.id.markOutBtn);
            markOutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            updateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update();
                }
            });
            et_dialog_remarkst = rootView.findViewById(R.id.et_dialog_remarkst);
            TextView h1 = rootView.findViewById(R.id.h1);
            TextView h2 = rootView.findViewById(R.id.h2);
            TextView h3 = rootView.findViewById(R.id.h3);
            TextView h4 = rootView.findViewById(R.id.h4);
            TextView h5 = rootView.findViewById(R.id.h5);
            h1.setText(krecode);
            h2.setText(krename);
            h3.setText(retailername);
            h4.setText("In at " + intime);
            h5.setText("Out at " + outtime);

            // Must come after updateStatus and et_dialog_remarkst are bound, because the prefill
            // branches in setupSpinners hide and disable them.
            setupSpinners();
            if (outtime != null && outtime.equals("")) {

            }

            // The worker code is the are_code the request sends, so without it no photos are
            // fetched and both photo containers stay empty.
            if (krecode != null)
                dataRequest();
        }
        return rootView;
    }

    private void markIn() {
        JSONStringer PostingPayload = null;
        try {
            PostingPayload = new JSONStringer().object().key("am_name").value(PreferenceConfigration.getPreference("fname")).key("uniquecode").
                    value(PreferenceConfigration.getPreference("uniquecode")).key("are_code").value(krecode).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/beatplan/am-kre-remarks", PostingPayload.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject retunObject = new JSONObject(result);
                        if (retunObject.getString("success").equals("1")) {
                            UtilityMethods.ShowSnackBarNotification("Remarks update successfully");
                        } else
                            UtilityMethods.ShowSnackBarNotification("Update failed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void update() {
        // Reason is only required while the free-text field is hidden; with "Other with remarks
        // field" chosen the reason spinner is gone, and the payload carries the item it holds, or
        // no reason while it is still on its prompt.
        if(reasonSpinner.getSelectedItemPosition()==0 && et_dialog_remarkst.getVisibility()==View.GONE)
        {
            Toast.makeText(MainActivity.context, "Select reason", Toast.LENGTH_LONG).show();
            return;
        }
        // The remark choice is always required, even in free-text mode; choosing "Other with
        // remarks field" (position 6) is what opens free text, so the check passes there.
        if(remarksSpinner.getSelectedItemPosition()==0)
        {
            Toast.makeText(MainActivity.context, "Select remarks", Toast.LENGTH_LONG).show();
            return;
        }
        // Picks the remark value to send: the typed text when the field is visible, otherwise the
        // spinner label. Choosing "Deduct Half day" at position 2 sends that exact string. This
        // local shadows the field of the same name.
        String remarks=et_dialog_remarkst.getVisibility()== View.VISIBLE? et_dialog_remarkst.getText().toString():remarksSpinner.getSelectedItem().toString();
        JSONStringer PostingPayload = null;
        try {
            // The JSON object has five keys: am_name and uniquecode come from stored preferences,
            // are_code is the worker code, and reason becomes "" while its spinner is still on the
            // prompt at position 0.
            PostingPayload = new JSONStringer().object().key("am_name").value(PreferenceConfigration.getPreference("fname")).key("reason").
                    value(reasonSpinner.getSelectedItemPosition() == 0 ? "" : reasonSpinner.getSelectedItem().toString()).key("remarks").
                    value(remarks).key("uniquecode").
                    value(PreferenceConfigration.getPreference("uniquecode")).key("are_code").value(krecode).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/beatplan/am-kre-remarks", PostingPayload.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.isEmpty()) {
                    try {
                        JSONObject retunObject = new JSONObject(result);
                        // Success is read from the "status" key. If the key is missing, getString
                        // throws, the exception is caught and printed, and no message is shown.
                        if (retunObject.getString("status").equals("1")) {
                            UtilityMethods.ShowSnackBarNotification("Remarks update successfully");
                        } else
                            UtilityMethods.ShowSnackBarNotification("Update failed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs for any non-empty reply, whether it reported success, failure or could
                    // not be parsed, so the user is taken back one screen after every answered
                    // submission.
                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                } else {
                    // A null or empty reply keeps the form open with its current selections so the
                    // user can submit again.
                    Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure also keeps the form open; only a snackbar is shown.
                UtilityMethods.ShowSnackBarNotification("Try again");
            }
        });
    }

    /**
     * Adds the child into the given container through the child fragment manager, so it lives and
     * dies with this fragment. commit is asynchronous, and any exception is caught and ignored, so
     * a failed add shows nothing.
     */
    public void addFragment(Fragment fragment, String FragmentTag, FrameLayout dynamFrame) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(dynamFrame.getId(), fragment, FragmentTag);
            ft.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Builds both spinners, wires the remark spinner to switch between a reason choice and free
     * text, then restores saved values. The two prefill switches depend on the exact positions in
     * the option arrays.
     */
    void setupSpinners() {
        remarksSpinner = rootView.findViewById(R.id.statusSpinner);
        reasonSpinner = rootView.findViewById(R.id.reasonSpinner);

        // Position 0 is a prompt that update rejects, and position 6 is the free-text switch. The
        // labels at positions 7 to 10 have no case in the prefill switch below.
        String options[] = new String[]{"Select action", "Issue Warning", "Deduct Half day", "Deduct Full day", "Head office", "Block Incentive", "Other with remarks field", "Mark as Full DAY", "Mark as half day", "Mark as leave", "Mark as absent",};

        ArrayAdapter<String> remarkAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, options);
        remarksSpinner.setAdapter(remarkAdapter);
        remarksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "Other with remarks field" switches to free-text remarks
                if (position == 6) {
                    et_dialog_remarkst.setVisibility(View.VISIBLE);
                    reasonSpinner.setVisibility(View.GONE);
                } else {
                    et_dialog_remarkst.setVisibility(View.GONE);
                    reasonSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The order must match the case numbers in the reason switch below: "Inproper turnout"
        // sits at index 2 and is restored with setSelection(2).
        String options2[] = new String[]{"Select reason", "ARS come late without information", "Inproper turnout", "Left store w/o Info", "S.O.P not followed", "Walk-Ins not updated", "Leaves not updated"};
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, options2);
        reasonSpinner.setAdapter(reasonAdapter);

        // A saved reason makes the screen read-only: the reason spinner and text field are
        // disabled and the submit button is hidden. An unrecognised reason string matches no case,
        // so the spinner stays on its prompt but is still locked.
        if (reason != null && !reason.isEmpty()) {
            reasonSpinner.setEnabled(false);
            updateStatus.setVisibility(View.GONE);
            et_dialog_remarkst.setEnabled(false);
            switch (reason) {
                case "ARS come late without information":
                    reasonSpinner.setSelection(1);
                    break;
                case "Inproper turnout":
                    reasonSpinner.setSelection(2);
                    break;
                case "Left store w/o Info":
                    reasonSpinner.setSelection(3);
                    break;
                case "S.O.P not followed":
                    reasonSpinner.setSelection(4);
                    break;
                case "Walk-Ins not updated":
                    reasonSpinner.setSelection(5);
                    break;
                case "Leaves not updated":
                    reasonSpinner.setSelection(6);
                    break;
            }
        }

        // A saved remark locks the screen in the same way. Labels 1 to 6 reselect their spinner
        // item; any other text, such as "Mark as leave" or a typed remark, goes to the default
        // branch and is shown in the text field with the spinner hidden.
        if (remarks != null && !remarks.isEmpty()) {
            remarksSpinner.setEnabled(false);
            updateStatus.setVisibility(View.GONE);
            et_dialog_remarkst.setEnabled(false);
            switch (remarks) {
                case "Issue Warning":
                    remarksSpinner.setSelection(1);
                    break;
                case "Deduct Half day":
                    remarksSpinner.setSelection(2);
                    break;
                case "Deduct Full day":
                    remarksSpinner.setSelection(3);
                    break;
                case "Head office":
                    remarksSpinner.setSelection(4);
                    break;
                case "Block Incentive":
                    remarksSpinner.setSelection(5);
                    break;
                case "Other with remarks field":
                    remarksSpinner.setSelection(6);
                    break;
                default:
                    et_dialog_remarkst.setText(remarks);
                    et_dialog_remarkst.setVisibility(View.VISIBLE);
                    remarksSpinner.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Posts uniquecode and are_code and reads the in and out photo addresses from the reply. A
     * null reply or a null parse result adds no photo fragments. onFailure does nothing, so the
     * photo containers stay empty.
     */
    public void dataRequest() {
        JSONStringer PostingPayload = null;
        try {
            PostingPayload = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).key("are_code").value(krecode).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/workforce/attendance-data", PostingPayload.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<WorkforeAttendanceModel>() {
                }.getType();
                WorkforeAttendanceModel workforeModel = null;
                if (result != null) {
                    workforeModel = gson.fromJson(result, type);
                }

                if (workforeModel != null) {
                    final WorkforeAttendanceModel finalWorkforeModel = workforeModel;
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips adding the children when no view tree exists to hold the
                            // containers.
                            if (rootView != null) {
                                ImagesViewFragment inFragmentimageview = new ImagesViewFragment();
                                Bundle inbundle = new Bundle();
                                // image_url is put only for a non-empty address, so with no in
                                // photo the child receives an empty bundle rather than a blank
                                // key.
                                if (finalWorkforeModel.getData().getIn_photo() != null && !finalWorkforeModel.getData().getIn_photo().isEmpty()) {
                                    inbundle.putString("image_url", finalWorkforeModel.getData().getIn_photo());
                                }
                                inFragmentimageview.setArguments(inbundle);

                                ImagesViewFragment outFragmentimageview = new ImagesViewFragment();
                                Bundle outbundle = new Bundle();
                                if (finalWorkforeModel.getData().getOut_photo() != null && !finalWorkforeModel.getData().getOut_photo().isEmpty()) {
                                    outbundle.putString("image_url", finalWorkforeModel.getData().getOut_photo());
                                }
                                outFragmentimageview.setArguments(outbundle);

                                // Each container receives one child tagged "out" or "in". Because
                                // dataRequest runs only on first view creation, the children are
                                // not added twice.
                                addFragment(outFragmentimageview, "out", OutLay);
                                addFragment(inFragmentimageview, "in", InLay);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

}
