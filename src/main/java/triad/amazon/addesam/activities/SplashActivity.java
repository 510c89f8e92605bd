/*
 * Startup screen that spins a logo, gathers device details on a worker thread and then decides
 * where the user goes. Once the device string is built in Constants.limitedDeviceInfo, bindView
 * runs on the main thread: with no saved id it opens LoginActivity after two seconds, otherwise it
 * logs in again with the saved id and password. The status in the login reply picks the route:
 * MainActivity when the stored status is Approved, LoginActivity, a message dialog or a request
 * dialog. Network or parse failures stop the spin and show refresh and close buttons, and refresh
 * repeats bindView. loginBody and saveSession are static and touch only shared static state, never
 * this activity's views.
 */
package triad.amazon.addesam.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.Menu;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.Constants;
import triad.amazon.addesam.utility.DeviceInnfo;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set to this activity by bindView; the login callback checks it and starts activities from
     * it, and loginrequest is only reached through bindView.
     */
    private Context mCtx;
    ImageView rotate_image, refresh_btn, close_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Stored in a static field of MainActivity as the first step after the layout is set.
        MainActivity.applicationContext = getApplicationContext();
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
                @Override
                        public void onClick (View view){
                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps; the address,
                // subject and body are fixed.
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setData(Uri.parse("mailto:"));
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"emailaddress@emailaddress.com"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                email.putExtra(Intent.EXTRA_TEXT, "I'm email body.");
                startActivity(Intent.createChooser(email, "Send Email"));
            }
        });
        // Device details are read off the main thread, and getDeviceLimited itself posts bindView
        // back to the main thread. Exceptions are swallowed here, so a failure before that post
        // leaves the splash spinning without moving on.
        Thread readDeviceInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                     getDeviceLimited();
                 } catch (Exception e) {
                }
            }
        });
        readDeviceInfo.start();

        overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
        refresh_btn=findViewById(R.id.refresh_btn);
        close_btn=findViewById(R.id.close_btn);
        rotate_image=findViewById(R.id.spalsh_cc);
        // Refresh repeats the whole decision in bindView, which with a saved id sends the login
        // again.
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindView();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loading();
        MyTextView app_ver = (MyTextView)findViewById(R.id.app_ver);
        // The version code is turned into a String so setText treats it as text; an int would be
        // read as a resource id.
        app_ver.setText(""+String.valueOf(UtilityMethods.getVersionCode(this)));
    }
    private void loading() {
        // Rotates the logo about its centre from 1 to 360 degrees over 3000 ms. With REVERSE and
        // INFINITE repeats it swings back and forth instead of spinning one way, until the login
        // failure handler cancels it.
        final RotateAnimation animation = new RotateAnimation(1.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        rotate_image.startAnimation(animation);
    }

    private void getDeviceLimited() {
        // The builder is static and shared, so it is cleared first; without this, each new splash
        // would append to the previous run's text.
        Constants.limitedDeviceInfo.setLength(0);
        // Indices 12 through 20 inclusive give nine entries, each followed by " ; ".
        for (int i = 12; i <= 20; i++) {
            Constants.limitedDeviceInfo.append(DeviceInnfo.getDeviceInfo(getApplicationContext(), i) + " ; ");
        }

        Constants.limitedDeviceInfo.append("Type : Limited ");

        // Because of the Type suffix added above, the string is never empty here, so the
        // preference is written on every run.
        if(Constants.limitedDeviceInfo.toString() != null && !Constants.limitedDeviceInfo.toString().equals("")) {
            PreferenceConfigration.setPreference("DeviceInfo",Constants.limitedDeviceInfo.toString());
        }
        // bindView is posted to the main thread and runs only after the device string is complete,
        // which loginBody sends as the device field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindView();
            }
        });
    }
    private void bindView(){
        mCtx=SplashActivity.this;
        // A saved id of "" means there was no earlier login, and LoginActivity then opens after
        // 2000 ms; the TimerTask runs on the Timer's own thread.
        if(PreferenceConfigration.getPreference("id").equalsIgnoreCase("") || PreferenceConfigration.getPreference("id")==null){

            Timer timerr = new Timer();
            TimerTask openLogin = new TimerTask() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                    // close this activity
                }
            };
            timerr.schedule(openLogin, 2000);
        }else {
            // Otherwise the saved id and password are sent again as a splash login.
            loginrequest(PreferenceConfigration.getPreference("id"),PreferenceConfigration.getPreference("password"));
        }
    }

    private void loginrequest(String roll_number, String password) {

        JSONStringer jsonobj = null;

                try {
                    jsonobj = loginBody("splash", roll_number, password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonobj == null) return;
                                    // Uses the request variant without checks; the result arrives
                                    // through the callback below.
                                    OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://backend.example/api/login", jsonobj.toString(), new HTTPcallback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // On failure the spin is cancelled, refresh and close appear and a
                            // toast is shown; tapping refresh calls bindView again.
                            try {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rotate_image != null) {
                                            if(rotate_image.getAnimation()!= null )
                                                rotate_image.getAnimation().cancel();
                                            refresh_btn.setVisibility(View.VISIBLE);
                                            close_btn.setVisibility(View.VISIBLE);
                                            Toast.makeText(mCtx,"Check your connection",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                            } catch (Exception e1) {

                            }
                        }
                        @Override
                        public void onResponse(String response) {

                            if (mCtx != null) {
                                // All reply handling is posted to the main thread. The nested
                                // runOnUiThread calls inside then run at once, since runOnUiThread
                                // executes immediately when already on that thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            boolean parse = true;
                                            JSONObject json = new JSONObject(response);
                                            String result = json.getString("status");
                                            // message is read before the branching, so a reply
                                            // without it lands in the catch even when its status
                                            // would have sent the user to login.
                                            String message = json.getString("message");
                                            // Status "0" sends the user back to the login screen.
                                            if (result.equals("0")) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent i = new Intent(mCtx, LoginActivity.class);
                                                        startActivity(i);
                                                        overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                                                        ((Activity) mCtx).finish();
                                                    }
                                                });
                                            }else if(result.equals("3")){
                                                // Status "3" shows the server's message in a dialog
                                                // without buttons.
                                                final String restartAppMsg = json.getString("message");
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MessageDialog(restartAppMsg);
                                                    }
                                                });
                                            }else if(result.equals("-1")){
                                                // Status "-1" passes the message to
                                                // UtilityMethods.requestDialog.
                                                final String restartAppMsg = json.getString("message");
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (refresh_btn != null) {

                                                            UtilityMethods.requestDialog(restartAppMsg);
                                                        }
                                                    }
                                                });
                                            }
                                            else if (result.equals("1")) {
                                                // Status "1" stores the session from data. A status
                                                // matching none of these branches leaves the splash
                                                // as it is.
                                                try {
                                                    saveSession(json.getJSONObject("data"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // A failure in saveSession marks the login as
                                                    // unusable, though menu and preferences may already
                                                    // be partly written.
                                                    parse = false;
                                                }
                                                if(!parse){
                                                    try {
                                                        // Shows the reply's errmsg if it has one; if not,
                                                        // the exception is ignored and no toast appears.
                                                        JSONObject data = new JSONObject(response);
                                                        Toast.makeText(getApplicationContext(), data.getString("errmsg"), Toast.LENGTH_SHORT).show();
                                                    }catch (Exception e){

                                                    }
                                                }



                                                // The non-short-circuit & still evaluates both
                                                // sides. MainActivity opens only when the stored
                                                // status is "Approved" and saveSession finished; any
                                                // other stored status, or a failed parse, leads to
                                                // LoginActivity.
                                                if (PreferenceConfigration.getPreference("status").equals("Approved") & parse) {
                                                    Intent i = new Intent(mCtx, MainActivity.class);
                                                    // Forwards the noti extra from this activity's
                                                    // launch intent, if it was started with extras.
                                                    if (getIntent().getExtras() != null) {
                                                        i.putExtra("noti", getIntent().getExtras().getString("noti"));
                                                    }

                                                    startActivity(i);
                                                    ((Activity) mCtx).finish();
                                                } else {
                                                    Intent i = new Intent(mCtx, LoginActivity.class);
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                                                    ((Activity) mCtx).finish();
                                                }

                                            }
                                        } catch (Exception e) {
                                            // Any exception while handling the reply, such as a
                                            // body that isn't JSON or lacks status, shows refresh
                                            // and close.
                                            refresh_btn.setVisibility(View.VISIBLE);
                                            close_btn.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    });
    }
    /** The /api/login body; login_type is "splash" for the saved id and password, "login" for the form. */
    static JSONStringer loginBody(String login_type, String roll_number, String password) throws JSONException {
        // role is fixed to "am"; device carries whatever Constants.limitedDeviceInfo holds at call
        // time, which is only complete after getDeviceLimited has run.
        return new JSONStringer().object()
                .key("login_type").value(login_type)
                .key("username").value(roll_number)
                .key("password").value(password)
                .key("role").value("am")
                .key("device").value(Constants.limitedDeviceInfo.toString())
                .endObject();
    }
    /** Keeps what a login answer's "data" holds: the menu, the session and the settings. */
    static void saveSession(JSONObject innerjson) throws JSONException {
        // Required keys are read first: menu, the four fields of each menu entry, status, token,
        // notification_counter, time, non_dsn_calendar and link. A missing one throws
        // JSONException to the caller and stops the rest.
        JSONArray menu = innerjson.getJSONArray("menu");
        // The old list is cleared so entries from an earlier login are not kept alongside the new
        // ones.
        if (MainActivity.menus != null)
            MainActivity.menus.clear();
        for (int i = 0; i < menu.length(); i++) {
            JSONObject j = menu.getJSONObject(i);
            Menu me = new Menu();
            me.setMenu(j.getString("menu"));
            me.setVisibilty(j.getString("visibilty"));
            me.setImage(j.getString("image"));
            me.setMenu_constant(j.getString("menu_constant"));
            MainActivity.menus.add(me);
        }
        String status = innerjson.getString("status");
        String token = innerjson.getString("token");
        // status and token are both read before anything is stored, so if either is missing only
        // the menu has changed; keys read after this point can fail once token and status are
        // already saved.
        UtilityMethods.setTokenValue(token);
        PreferenceConfigration.setPreference("status", status);
        PreferenceConfigration.setPreference("NotiCount", innerjson.getString("notification_counter"));
        PreferenceConfigration.setPreference("Time", innerjson.getString("time"));
        PreferenceConfigration.setPreference("mon date non dsn", innerjson.getString("non_dsn_calendar"));
        PreferenceConfigration.setPreference("shared reach link", innerjson.getString("link"));
        // ChangePasswordRequired is set to "1" on every save that gets this far, whatever the
        // reply holds.
        PreferenceConfigration.setPreference("ChangePasswordRequired","1");
        // optional fields: a failure here does not block login
        try {
            // allow_day must parse as an integer: "abc", for example, throws
            // NumberFormatException, and then reasons and survey_submited are not updated, though
            // the login still goes ahead.
            MainActivity.backdatedAllowed_day = Integer.parseInt(innerjson.getString("allow_day"));
            MainActivity.backdatedReasons = innerjson.getJSONArray("reasons");
            PreferenceConfigration.setPreference("SurveyDialog",innerjson.getString("survey_submited"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Full-screen dialog that reuses the allocation layout with its yes and no buttons hidden, so
     * it shows only the message; touching outside closes it. Any failure while building it is
     * printed, and no dialog appears.
     */
    public void MessageDialog(String _message)
    {
        try {
            final AppCompatDialog _messageDialog = new AppCompatDialog(this, R.style.NewDialog);
            _messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            _messageDialog.setCanceledOnTouchOutside(true);
            _messageDialog.setContentView(R.layout.allocation_dialog);
            _messageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button _yes = (Button) _messageDialog.findViewById(R.id.yes);
            Button _no = (Button) _messageDialog.findViewById(R.id.no);
            TextView _heading = (TextView) _messageDialog.findViewById(R.id.heading);
            _yes.setVisibility(View.GONE);
            _no.setVisibility(View.GONE);
            _heading.setText(_message);

            _messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
