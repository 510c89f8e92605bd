/*
 * Changes the user's password. submit checks the three fields on the device, posts the old and new
 * password with the user's code, and reads the answer. When the answer's status is "1", it saves
 * the new password in preferences and pops this screen off the back stack.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;

import okhttp3.Call;
import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * Changes the password: old, new and confirm. The new password is saved for the next start.
 */
public class ChangePasswordFragment extends Fragment {

    /**
     * Kept across view recreations, so the field texts stay when the user comes back to this
     * screen.
     */
    private View rootView;
    private EditText oldPassword, newPassword, confirmPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view only once; later calls return the same view, so one listener
        // is bound to the button.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
            oldPassword = rootView.findViewById(R.id.old_password);
            newPassword = rootView.findViewById(R.id.new_password);
            confirmPassword = rootView.findViewById(R.id.confirm_password);
            rootView.findViewById(R.id.change_password_btn).setOnClickListener(v -> submit());
        }
        return rootView;
    }

    private void submit() {
        final String old = oldPassword.getText().toString();
        final String pass = newPassword.getText().toString();
        // Both the old and the new password must be filled in; the confirm field is checked next,
        // against the new one.
        if (old.isEmpty() || pass.isEmpty()) {
            UtilityMethods.ShowSnackBarNotification("Enter the old and the new password");
            return;
        }
        // An exact, case-sensitive match: "abc" and "ABC" are refused as different.
        if (!pass.equals(confirmPassword.getText().toString())) {
            UtilityMethods.ShowSnackBarNotification("New and confirm password do not match");
            return;
        }
        String body;
        try {
            // The body sends the stored uniquecode with the old and new passwords as plain JSON
            // values.
            body = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("old_password").value(old)
                    .key("new_password").value(pass)
                    .endObject().toString();
        } catch (JSONException e) {
            // If the JSON cannot be built, submit stops without a message and nothing is sent.
            return;
        }
        // The loader variant is used, so the request shows its progress while the answer is
        // awaited.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/am/change-password", body, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves the saved password and the screen as they are.
                UtilityMethods.ShowSnackBarNotification("Try again");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // The server's message is shown whatever the status, so a refusal is explained
                    // to the user.
                    UtilityMethods.ShowSnackBarNotification(answer.getString("message"));
                    // Only status "1" counts as success; any other value leaves the stored
                    // password and the screen unchanged.
                    if (answer.getString("status").equals("1")) {
                        // The new password is saved so later starts use it in place of the old
                        // one.
                        PreferenceConfigration.setPreference("password", pass);
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    // Fires when the answer is not JSON or lacks message or status; if status is
                    // missing, the message has already been shown.
                    UtilityMethods.ShowSnackBarNotification("Try again");
                }
            }
        });
    }
}
