/*
 * Collects four yes/no answers plus a username, password and mobile number for a demo unit
 * request, and posts them as JSON to a deployment endpoint. onViewCreated binds the widgets
 * through findid, reads request_id from the fragment arguments and wires the submit button. The
 * button's handler validates the input before calling submitFSNIssue. submitFSNIssue builds the
 * payload and posts it with a loader. It then reads the response status to show a snackbar, show a
 * dialog, or pop three entries off the host activity's back stack.
 */
package triad.amazon.addesam.newfragment.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.customfonts.MyEditText;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class AddDemoUnitQustiondFragment extends Fragment {
    /**
     * Set in onAttach from the host; the toasts and response handling here go through
     * MainActivity.context instead.
     */
    private Context context;

    /**
     * Four yes/no pairs, one pair per question; submission needs one button of every pair checked.
     */
    RadioButton radio_yes1, radio_no1, radio_yes2, radio_no2, radio_yes3, radio_no3, radio_yes4, radio_no4;
    MyEditText username_tv, pasword_tv, mobileno_tv;
    /**
     * Stays null when the fragment has no arguments, and is then put into the payload as is.
     */
    String request_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_demo_unit_qustiond, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the click listener is set, because the listener reads the widget fields
        // that findid assigns.
        findid(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            request_id = (String) bundle.get("request_id");
        }
        view.findViewById(R.id.mark_demo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each question counts as answered when either its yes or its no button is
                // checked, and all four must be answered.
                if ((radio_yes1.isChecked() || radio_no1.isChecked()) && (radio_yes2.isChecked() || radio_no2.isChecked())
                        && (radio_yes3.isChecked() || radio_no3.isChecked()) && (radio_yes4.isChecked() || radio_no4.isChecked())) {

                    // Fields are checked in a fixed order, and only the first failing field gets
                    // the error and focus, so one error shows per click.
                    if (username_tv.getText().toString().isEmpty()) {
                        username_tv.setError("Enter User Name");
                        username_tv.requestFocus();
                    } else if (pasword_tv.getText().toString().isEmpty()) {
                        pasword_tv.setError("Enter Password");
                        pasword_tv.requestFocus();
                    } else if (mobileno_tv.getText().toString().isEmpty()) {
                        mobileno_tv.setError("Enter Mobile Number");
                        mobileno_tv.requestFocus();
                    } else if (mobileno_tv.getText().toString().length() < 10) {
                        mobileno_tv.setError("Enter 10 digit valid Mobile Number");
                        mobileno_tv.requestFocus();
                    } else {
                        submitFSNIssue();
                    }
                } else {
                    // Shown when any question is unanswered, before any text field is checked.
                    Toast.makeText(MainActivity.context, "Answer all question to submit", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Looks up every widget the fragment reads; the view ids come from the
     * fragment_add_demo_unit_qustiond layout.
     */
    void findid(View view) {
        radio_yes1 = (RadioButton) view.findViewById(R.id.radio_yes1);
        radio_no1 = (RadioButton) view.findViewById(R.id.radio_no1);
        radio_yes2 = (RadioButton) view.findViewById(R.id.radio_yes2);
        radio_no2 = (RadioButton) view.findViewById(R.id.radio_no2);
        radio_yes3 = (RadioButton) view.findViewById(R.id.radio_yes3);
        radio_no3 = (RadioButton) view.findViewById(R.id.radio_no3);
        radio_yes4 = (RadioButton) view.findViewById(R.id.radio_yes4);
        radio_no4 = (RadioButton) view.findViewById(R.id.radio_no4);
        username_tv = (MyEditText) view.findViewById(R.id.username_tv);
        mobileno_tv = (MyEditText) view.findViewById(R.id.mobileno_tv);
        pasword_tv = (MyEditText) view.findViewById(R.id.pasword_tv);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }


    /**
     * Answers are encoded as "Yes", "No" or an empty string, next to the stored unique code, the
     * entered credentials and phone number, a token, request_id and the stored device value.
     */
    private void submitFSNIssue() {

        // If anything in the try block throws, the exception is swallowed and this empty string is
        // posted as the body.
        String request_json = "";
        JSONObject json = new JSONObject();
        try {

            if (radio_yes1.isChecked()) {
                json.put("question1", "Yes");
            } else if (radio_no1.isChecked()) {
                json.put("question1", "No");
            } else {
                json.put("question1", "");
            }


            if (radio_yes2.isChecked()) {
                json.put("question2", "Yes");
            } else if (radio_no2.isChecked()) {
                json.put("question2", "No");
            } else {
                json.put("question2", "");
            }

            if (radio_yes3.isChecked()) {
                json.put("question3", "Yes");
            } else if (radio_no3.isChecked()) {
                json.put("question3", "No");
            } else {
                json.put("question3", "");
            }
            if (radio_yes4.isChecked()) {
                json.put("question4", "Yes");
            } else if (radio_no4.isChecked()) {
                json.put("question4", "No");
            } else {
                json.put("question4", "");
            }



            json.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));

            json.put("phone_no", mobileno_tv.getText().toString());
            json.put("username", username_tv.getText().toString());
            json.put("password", pasword_tv.getText().toString());
            json.put("token", UtilityMethods.tokenValue());
            json.put("request_id", request_id);
            // toString is called on the stored preference, so a missing DEVICE entry ends the
            // build here and leaves request_json empty.
            json.put("device",  PreferenceConfigration.getPreference("DEVICE").toString());
            request_json = json.toString();
        } catch (Exception e) {

        }
        // The response arrives through the HTTPcallback, and all UI work from it is posted with
        // runOnUiThread onto the host activity.
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/demo_unit_request/deployment", request_json, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // getString throws if "status" or "message" is missing; the catch below then
                    // only prints the stack trace, and nothing is shown.
                    final String status = jObject.getString("status");
                    final String msg = jObject.getString("message");

                    // Status values other than "0", "1", "-1" and "2" fall through without any
                    // action.
                    switch (status) {
                        case "0":
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                            break;

                        // On "1" and "2" the same steps run: three pops remove this fragment and
                        // up to two earlier entries, returning the user past the screens that led
                        // here.
                        case "1":
                            if (MainActivity.context != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentManager fm = ((MainActivity) MainActivity.context).getSupportFragmentManager();
                                        int i = 0;
                                        // popBackStack is asynchronous, so the three calls queue
                                        // three separate pops, which run after this Runnable
                                        // returns.
                                        while (i < 3) {
                                            fm.popBackStack();
                                            i++;
                                        }
                                    }
                                });
                            }
                            break;
                        case "-1":
                            // Reads the same "message" key as msg, so the equality check below
                            // holds and the dialog shows that text.
                            final String restartAppMsg = jObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (restartAppMsg.equalsIgnoreCase(msg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });
                            break;

                        case "2":
                            if (MainActivity.context != null) {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentManager fm = ((MainActivity) MainActivity.context).getSupportFragmentManager();
                                        int i = 0;
                                        while (i < 3) {
                                            fm.popBackStack();
                                            i++;
                                        }
                                    }
                                });
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
