/*
 * Checks that a user id and password are filled in, then posts them as a JSON body built by
 * SplashActivity.loginBody. The server's status string decides what happens next. "1" stores the
 * id, password, session and profile in preferences, then opens MainActivity only if the stored
 * status is "Approved". "2" passes the returned id and OTP on to OTPActivity. Any other status
 * shows the server's message. The login button is disabled while a request runs and re-enabled in
 * both callbacks.
 */
package triad.amazon.addesam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import triad.amazon.addesam.R;
import triad.amazon.addesam.customfonts.MyEditText;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.Constants;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * Asks for the user's id and password and logs in; the answer may ask for an OTP first.
 */
public class LoginActivity extends AppCompatActivity {

    MyEditText username, password;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that code reached from this screen finds a value in the static
        // MainActivity.applicationContext before MainActivity has started.
        MainActivity.applicationContext = getApplicationContext();
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login_btn);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is trimmed but the password is not, so spaces in a password are kept.
                String id = username.getText().toString().trim();
                String pass = password.getText().toString();
                // Only the first empty field gets an error, and nothing is sent until both fields
                // are filled.
                if (id.isEmpty()) {
                    username.setError(getString(R.string.enter_user_id));
                } else if (pass.isEmpty()) {
                    password.setError(getString(R.string.enter_password));
                } else {
                    UtilityMethods.hideKeyboard(LoginActivity.this, v);
                    loginRequest(id, pass);
                }
            }
        });
    }

    private void loginRequest(final String id, final String pass) {
        String body;
        // If the body cannot be built, the method returns before the button is disabled, so the
        // screen stays usable.
        try {
            body = SplashActivity.loginBody("login", id, pass).toString();
        } catch (JSONException e) {
            return;
        }
        // The button is re-enabled in both callbacks below, so it stays off for the life of one
        // request.
        login.setEnabled(false);
        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://backend.example/api/login", body, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                login.setEnabled(true);
                Toast.makeText(LoginActivity.this, "Check your connection", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                // Re-enabled before parsing, so a malformed answer still leaves the button usable.
                login.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        saveLogin(id, pass, json.getJSONObject("data"));
                        // Checked after saveLogin, against the stored "status" preference rather
                        // than a response field. Any value other than "Approved" keeps the user
                        // here and shows the server's message.
                        if (PreferenceConfigration.getPreference("status").equals("Approved")) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else if (status.equals("2")) {
                        // optString gives an empty OTP when the field is absent, while a missing
                        // id throws and ends in the catch below.
                        JSONObject data = json.getJSONObject("data");
                        startActivity(new Intent(LoginActivity.this, OTPActivity.class)
                                .putExtra("id", data.getString("id"))
                                .putExtra("otp", data.optString("otp"))
                                .putExtra("user_name", id)
                                .putExtra("pass", pass));
                    } else {
                        Toast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached for a body that is not JSON, for a missing status, message or data
                    // field, and for a profile missing inside saveLogin.
                    Toast.makeText(LoginActivity.this, "Login failed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /** What the splash login reads back (the id and password), what it keeps itself, and the profile. */
    private void saveLogin(String id, String pass, JSONObject data) throws JSONException {
        PreferenceConfigration.setPreference("id", id);
        PreferenceConfigration.setPreference("password", pass);
        SplashActivity.saveSession(data);
        // A data object without "profile" throws here, after the id, password and session are
        // already saved.
        JSONObject profile = data.getJSONObject("profile");
        // Each profile key is stored under its own name. A key missing from the profile overwrites
        // the old value with an empty one instead of keeping it.
        for (String key : new String[]{"uniquecode", "Role", "fname", "lname", "username", "mobile", "add1"}) {
            PreferenceConfigration.setPreference(key, profile.optString(key));
        }
        // Constants.limitedDeviceInfo is stored in its toString() form.
        PreferenceConfigration.setPreference("DEVICE", Constants.limitedDeviceInfo.toString());
    }
}
