/*
 * Shows a retailer's name, store, phone and email, and lets the user send the retailer an app
 * invitation by email, SMS or WhatsApp. The invitation text is built once from the user's "fname"
 * preference and the retailer's user id. After each send intent starts, save posts the channel
 * used, together with the current phone and email fields, to the server. A contact picker can fill
 * the phone field, so the fragment asks for READ_CONTACTS when the view is created.
 */
package triad.amazon.addesam.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;

public class RetailerAdoptionFragment extends Fragment {
    private View mRootView;
    private View view;
    private String email_string = "";
    private String retialer_code = "";
    private String strore_string = "";
    private String name_string = "";
    private String phone_string = "";
    private String username_string = "";
    EditText phone;
    EditText email;
    public static String searchText = "";


    public RetailerAdoptionFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.retailer_fragment_layout, container, false);
        bindViews();
        // The permission is requested every time the view is created and not yet granted. The
        // fragment still works without it, because only the contact lookup needs it.
        if (!checkPermission(Manifest.permission.READ_CONTACTS, MainActivity.context)) {
            requestPermission();
        }
        return view;
    }

    public boolean checkPermission(String permission, Context c) {
        if (ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void requestPermission() {
        // Request code 1 goes back to this fragment's permission callback, because the fragment's
        // own requestPermissions is used.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
    }


    private void bindViews() {
        // Without arguments, every field keeps its "" default. The keys are read exactly as named:
        // key1 store, key8 email, key9 phone, key10 name, key11 user id, key12 retailer code.
        if (getArguments() != null) {
            strore_string = getArguments().getString("key1");
            email_string = getArguments().getString("key8");
            phone_string = getArguments().getString("key9");
            username_string = getArguments().getString("key11");
            name_string = getArguments().getString("key10");
            retialer_code = getArguments().getString("key12");


        }
        TextView name = (TextView) view.findViewById(R.id.name);
        phone = (EditText) view.findViewById(R.id.phone);
        email = (EditText) view.findViewById(R.id.email);
        name.setText(name_string + ", " + strore_string);
        phone.setText(phone_string);
        email.setText(email_string);
        // The message is fixed when the views are bound. Edits made later to the phone or email
        // fields change only the recipient, never this text.
        final String msg = "Dear Northwind Retail Partner,\nThis is " + PreferenceConfigration.getPreference("fname") + " your Area Manager.\nPlease download this Fieldline Retailer app by accessing the following link https://portal.example/app/retailer.apk" + " Your User id is " + username_string + " and password is the same as this User id.\n" +
                "After first login you will be prompted to change your password.";
        view.findViewById(R.id.email_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                // Only an empty field is rejected. The address is not checked for format.
                if (email.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.context, "Enter Email ID", Toast.LENGTH_SHORT).show();
                    return;
                }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                    intent.putExtra(Intent.EXTRA_EMAIL,new String[]{email.getText().toString()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Retailer App Adoption");
                    startActivity(Intent.createChooser(intent, "choose one"));
                    // save runs as soon as the chooser starts, so the share is recorded even if
                    // the user backs out without sending.
                    save("email");
                }catch (Exception e){

                }

            }
        });
        view.findViewById(R.id.msg_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                if (phone.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.context, "Enter Phone number", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The sms: URI carries the number typed in the field, and the body goes in the
                // "sms_body" extra for the messaging app.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone.getText().toString()));
                smsIntent.putExtra("sms_body", msg);
                startActivity(Intent.createChooser(smsIntent, "choose one"));
                save("message");
                }catch (Exception e){

                }
            }
        });
        view.findViewById(R.id.Whatapp_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                if (phone.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.context, "Enter Phone number", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Country code 91 is put in front of the field, so the field is expected to hold a
                // local number without its prefix. Picked contacts are cut to their last ten
                // characters for this reason. The message is appended as the text query parameter.
                final String url = "https://api.whatsapp.com/send?phone=" + "91" + phone.getText().toString() + "&text=" + msg;
                Intent waIntent = new Intent(Intent.ACTION_VIEW);
                waIntent.setType("text/plain");
                waIntent.putExtra(Intent.EXTRA_TEXT, msg);
                waIntent.setData(Uri.parse(url));


                // The package restriction limits the chooser to the WhatsApp app. The tag
                // "whatapp" below is sent to the server exactly as spelled.
                waIntent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(waIntent, ""));
                save("whatapp");
                }catch (Exception e){

                }
            }
        });

        ((ImageView) view.findViewById(R.id.btpick_contact)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // This request code is not compared when the result comes back, because
                // onActivityResult checks only resultCode.
                startActivityForResult(contactPickerIntent, 49374);


            }


        });
    }

    private void save(final String share) {


        // If building the JSON throws, jsonObject stays null and nothing is posted. The body has
        // email, share channel, retailer_code and mobile.
        JSONStringer jsonObject = null;
        try {
            jsonObject = new JSONStringer()
                    .object()
                    .key("email").value(email.getText().toString())
                    .key("share").value(share)
                    .key("retailer_code").value(retialer_code)
                    .key("mobile").value(phone.getText().toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null)
            return;
        // The reply is only parsed for its status, and the value is not used. A reply that is not
        // JSON, or has no status, is just printed. Network failures are ignored.
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://portal.example/api/am/update_data/update_retailer_share_detail", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    responseJson.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });


    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Any successful result is read as a contact URI. A null data intent or a failed query
        // ends in the catch below.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri contactData = data.getData();
                Cursor c = MainActivity.context.getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                    String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // HAS_PHONE_NUMBER is read as a string, and only "1" leads to the phone-row
                    // query for this contact id.
                    if (Integer.valueOf(hasNumber) == 1) {
                        Cursor numbers = MainActivity.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        while (numbers.moveToNext()) {
                            String number = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Each phone row overwrites the field, so the contact's last number
                            // wins. Only its trailing ten characters are kept: a 13-character
                            // value keeps characters 4 to 13.
                            phone.setText(number.substring(number.length() - 10));
                        }
                        numbers.close();
                    }

                }
                c.close();
            } catch (Exception e) {
                // Every exception in this block shows the same message, whether or not the cause
                // is a missing permission.
                Toast.makeText(MainActivity.context, "Do not have permission", Toast.LENGTH_LONG).show();
            }
        }
    }

}
