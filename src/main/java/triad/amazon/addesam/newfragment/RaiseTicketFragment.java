/*
 * Builds a ticket from the form and posts it as a multipart request, with the JSON fields under
 * the "data" part and the photo under "image". Attaching a photo opens a content chooser. The
 * picked image is copied into the app cache and its path is kept in photoPath until submission. If
 * the server answers with "status" "1", the fragment pops itself off the back stack; any other
 * answer only shows its message.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * "Raise Ticket": subject, product, description and an optional photo, posted as one ticket. On
 * success it goes back to the support screen, which reloads the user's tickets.
 */
public class RaiseTicketFragment extends Fragment {
    /**
     * Request code that picks out the photo chooser's result in onActivityResult.
     */
    private static final int PICK_PHOTO = 7;
    /**
     * Stays null until a photo has been copied, and is passed to the upload as is.
     */
    private String photoPath;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_raise_ticket_form, container, false);
        final Spinner product = view.findViewById(R.id.product_spinner);
        product.setAdapter(new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter));
        view.findViewById(R.id.attach_photo).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));
        view.findViewById(R.id.submit).setOnClickListener(v -> raise(
                ((EditText) view.findViewById(R.id.subject)).getText().toString(),
                product.getSelectedItemPosition() > 0 ? product.getSelectedItem().toString() : "",
                ((EditText) view.findViewById(R.id.description)).getText().toString()));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        // The file name is fixed, so each new pick overwrites the previous copy and only the last
        // picked photo is sent.
        File file = new File(MainActivity.context.getCacheDir(), "ticket_photo.jpg");
        try (InputStream in = MainActivity.context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            photoPath = file.getPath();
            ((Button) view.findViewById(R.id.attach_photo)).setText(data.getData().getLastPathSegment());
        } catch (IOException | RuntimeException e) {
            UtilityMethods.ShowSnackBarNotification("Photo could not be read");
        }
    }

    private void raise(String subject, String product, String description) {
        String body;
        try {
            body = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("subject").value(subject)
                    .key("product_category").value(product)
                    .key("description").value(description)
                    .endObject().toString();
        } catch (JSONException e) {
            // If the JSON cannot be built, nothing is sent and no message is shown.
            return;
        }
        OKhttpConnect.doPosttRequestWithMutipart("data", "image", "https://api.example/api/am/ticket/raise-ticket", body, photoPath, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    UtilityMethods.ShowSnackBarNotification(answer.getString("message"));
                    // isAdded stops the pop when the user has already left this screen during the
                    // request, because getParentFragmentManager would throw on a detached
                    // fragment.
                    if (answer.getString("status").equals("1") && isAdded()) {
                        getParentFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    UtilityMethods.ShowSnackBarNotification("Try again");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Try again");
            }
        });
    }
}
