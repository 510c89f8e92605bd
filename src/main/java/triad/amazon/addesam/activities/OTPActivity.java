/*
 * Lets a user enter a one-time code and check it with the backend, with a second button to ask for
 * a new code. The id and other values arrive as intent extras in onCreate, and id is the only one
 * of them sent anywhere. Clicks on both buttons go through onClick: confirm posts the typed code
 * plus id, and resend posts the id alone. Each request shows a spinner overlay, and its callback
 * hides the overlay and shows the server's message in a snackbar on the UI thread. A status of "2"
 * counts as success, and after a confirm it also closes the activity.
 */
package triad.amazon.addesam.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.UtilityMethods;

public class OTPActivity extends Activity implements View.OnClickListener {
    public Button confirm, resend_otp;
    /**
     * Filled from the launching intent's extras in onCreate; a missing id extra leaves id null,
     * and that null goes into both request bodies.
     */
    String email, password, otp, id, ph_no;
    EditText otp_et;
    TextView otp_ph_no, re_register;
    View rootView;
    public Activity c;
    /**
     * loaderLayout holds the spinner and is shown when a request starts; fullscreen_content is the
     * snackbar's anchor, and if the layout lacks it ShowSnackBarNotification shows nothing.
     */
    private FrameLayout fullscreen_content, loaderLayout;
    private CircularProgressView loader;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_layout);

        resend_otp = findViewById(R.id.resend_otp);
        otp_et = findViewById(R.id.otp_et);
        loaderLayout = (FrameLayout) findViewById(R.id.loader_layout);
        fullscreen_content = (FrameLayout) findViewById(R.id.fullscreen_content);
        re_register = findViewById(R.id.re_register);

        loader = (CircularProgressView) findViewById(R.id.progress_view);
        c = this;
        id = getIntent().getStringExtra("id");
        otp = getIntent().getStringExtra("otp");
        email = getIntent().getStringExtra("user_name");
        password = getIntent().getStringExtra("pass");
        otp_ph_no = (TextView) findViewById(R.id.otp_mobno);
        otp_ph_no.setText(ph_no);
        confirm = (Button) findViewById(R.id.confirm_otp_bt);
        // All three views share this activity as listener, and onClick picks the action by view
        // id.
        confirm.setOnClickListener(this);
        resend_otp.setOnClickListener(this);
        re_register.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.confirm_otp_bt:
                loaderLayout.setVisibility(View.VISIBLE);
                loader.startAnimation();

                JSONStringer jsonobj = null;
                try {
                    // The code is sent exactly as typed, with no trimming or length check,
                    // alongside the id from the intent.
                    jsonobj = new JSONStringer().object()
                            .key("otp").value(otp_et.getText())
                            .key("id").value(id)
                            .endObject();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                UtilityMethods.hideKeyboard(OTPActivity.this, view);
                if (jsonobj == null) return;
                // The result comes back later through the HTTPcallback, so the switch breaks at
                // once and every UI update for this request happens inside the callback.
                OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/am/super-seller-verify-otp", jsonobj.toString(), new HTTPcallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Resets the views on the main thread; the surrounding catch discards any
                        // exception thrown while posting the reset.
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loader.stopAnimation();
                                    loaderLayout.setVisibility(View.GONE);
                                    confirm.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // A null or empty body is handled as a network failure; onFailure never
                        // reads its arguments, so passing nulls to it does no harm.
                        if ((response == null) || (response.isEmpty())) {
                            onFailure(null, null);
                            return;
                        }
                        Log.e("response", response);
                        try {
                            // Both message and status are required: if the body is not JSON or
                            // lacks either key, the catch below only resets the views and no
                            // snackbar appears.
                            JSONObject json = new JSONObject(response);
                            final String msg = json.getString("message");
                            String result = json.getString("status");
                            // Any status other than "2", for example "0" or "1", counts as a
                            // rejection: the message is shown and the overlay removed so the code
                            // can be entered again.
                            if (!result.equalsIgnoreCase("2")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowSnackBarNotification(msg);
                                        if (loader != null) {
                                            loader.stopAnimation();
                                            loaderLayout.setVisibility(View.GONE);
                                            confirm.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if (result.equalsIgnoreCase("2")) {
                                // Status "2" is success: the message is shown, the overlay removed
                                // and the activity finished, returning to whatever started it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowSnackBarNotification(msg);
                                        loader.stopAnimation();
                                        loaderLayout.setVisibility(View.GONE);
                                        finish();
                                    }
                                });

                            }
                        } catch (Exception e1) {
                            // This catch runs on the callback's thread, so it posts the view reset
                            // to the main thread rather than touching views directly.
                            e1.printStackTrace();
                            if (loader != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loader.stopAnimation();
                                        loaderLayout.setVisibility(View.GONE);
                                        confirm.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case R.id.resend_otp:
                resendOTP(view);
                break;

        }
    }

    /**
     * Asks for a new code by posting only the id. It follows the confirm flow, but on status "2"
     * it keeps the activity open, leaving the code field for the new code.
     */
    private void resendOTP(View view) {
        loaderLayout.setVisibility(View.VISIBLE);
        loader.startAnimation();

        JSONStringer jsonobj = null;
        try {
            jsonobj = new JSONStringer().object()
                    .key("id").value(id)
                    .endObject();

            Log.e("body1", jsonobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UtilityMethods.hideKeyboard(OTPActivity.this, view);
        if (jsonobj == null) return;
        OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/user-app/confirm-delivery-gift", jsonobj.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loader.stopAnimation();
                            loaderLayout.setVisibility(View.GONE);
                            confirm.setVisibility(View.VISIBLE);

                        }
                    });

                } catch (Exception e1) {
                }
            }

            @Override
            public void onResponse(String response) {
                // A null or empty body goes to onFailure, as in the confirm callback.
                if ((response == null) || (response.isEmpty())) {
                    onFailure(null, null);
                    return;
                }
                Log.e("response", response);
                try {
                    JSONObject json = new JSONObject(response);
                    final String msg = json.getString("message");
                    String result = json.getString("status");
                    // A non-"2" status shows the server message and brings back the confirm
                    // button.
                    if (!result.equalsIgnoreCase("2")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowSnackBarNotification(msg);
                                if (loader != null) {
                                    loader.stopAnimation();
                                    loaderLayout.setVisibility(View.GONE);
                                    confirm.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else if (result.equalsIgnoreCase("2")) {
                        // On success only the overlay is removed; unlike confirm, nothing here
                        // calls finish.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowSnackBarNotification(msg);
                                loader.stopAnimation();
                                loaderLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (loader != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loader.stopAnimation();
                                loaderLayout.setVisibility(View.GONE);
                                confirm.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows msg in an indefinite snackbar on fullscreen_content; the bar stays until the user taps
     * Dismiss or another snackbar replaces it.
     */
    public void ShowSnackBarNotification(String msg) {
        if (fullscreen_content != null) {
            final Snackbar snackBar = Snackbar.make(fullscreen_content, msg, Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction("Action", null).show();
            snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.reddish));
            // This second setAction replaces the "Action" label set above, so the bar ends with a
            // Dismiss action that closes it, shown in the reddish color set just before.
            snackBar.setAction("Dismiss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackBar.dismiss();

                }
            });
            snackBar.show();
        }
    }


}
