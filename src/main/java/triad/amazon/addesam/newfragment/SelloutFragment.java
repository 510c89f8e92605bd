/*
 * Records one sale of a scanned device or accessory for a store: the form gathers invoice,
 * customer details, a type of sale, an optional backdated date with a reason, and a proof photo,
 * then posts it all as a multipart request. onCreate copies the launch arguments into fields, and
 * onCreateView builds the form once and starts several background loads whose callbacks fill
 * spinners: ticket ids, allowed backdated days with their reasons, and type-of-sale data. The
 * submit handler checks the common fields, then hands off to onSubmitCalledAccess, onSubmitCalled
 * or onSubmitCalledCombo, chosen by the type argument and by ProductSelectionFragment.isCombo.
 * State shared across these steps lives in fields: pathOfPic is set by onActivityResult after the
 * camera or gallery returns, and the position and string fields are filled by the attach dialogs
 * and checked by the senders.
 */
package triad.amazon.addesam.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.Dialog.DialogSelloutSalesAttributes;
import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.AccessoriesItemListModel;
import triad.amazon.addesam.models.TypeOfSaleModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.SiliCompressor;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * The fields hold the form's views plus state that outlives a single call: the values from the
 * arguments, the photo path, the backdated data from the server, and the attach choice that the
 * senders read.
 */
public class SelloutFragment extends Fragment {
    /**
     * This argument carries a barcode to pre-fill; when it is present, the barcode field is filled
     * and locked in onCreateView.
     */
    private final String ARG_PARAM1 = "param1";
    private String mParam1;
    private String store_id;
    private String sku;
    private View rootView;
    EditText barcode, invoice, name, email, phone, asinEdt, price;
    AppCompatSpinner payment_spinner, backdated_spinner, remarks_spinner, backdated_reason_spinner;
    AppCompatButton appCompatButtonSubmit;
    ImageView upload_btn;
    /**
     * Stays "" until a photo is picked or taken; each sender checks it to decide the aboutphoto
     * marker, and passes it as the file part of the multipart request.
     */
    String pathOfPic = "";
    /**
     * The file handed to the camera as its output; onActivityResult reads it back for request code
     * 12, so it must survive from openCamera until the result comes in.
     */
    private File photoFile;
    String mModelName;
    TextView imageName;
    public TypeOfSaleModel typeOfSaleModel;
    /**
     * transactionId comes from the "s4" argument and is sent as unique_tran_id, with "" used in
     * its place when it is null; acessories_id keeps "" unless an "id" argument is present.
     */
    private String transactionId = "", type = "", acessories_id = "";
    LinearLayout backdated_lay;
    EditText backdated_remarks;
    TextInputLayout backdated_remarks_text;
    /**
     * Reasons for a backdated sale, replaced as a whole by the list parsed from the server in
     * backdatedAllowedDaysFetch.
     */
    private ArrayList<String> backdated_mode = new ArrayList<>();
    /**
     * onCreateView may swap this for the static list of another fragment, so getUpc reads that
     * shared list and productListData appends to it.
     */
    ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();
    private String fragment = "";
    /**
     * A value of 0 means no attach choice has been made; both device senders refuse a Smart Home
     * or Reverse Attach sale while any of the three is 0, and typeofSaleMethod2 sets all three to
     * 10 just so that check passes.
     */
    public int positionProduct = 0, positionBrand = 0, positionVariant = 0;
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    public ArrayList<String> productList;
    public ArrayList<String> brandList;
    public ArrayList<String> variantList;
    DialogSelloutSalesAttributes dialogSelloutSalesAttributes;
    TextView tv_show_selected_sales_item, tv_show_selected_sales_item2;


    /**
     * Arguments arrive through the Bundle read in onCreate rather than through constructor
     * parameters.
     */
    public SelloutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns null for a key that is absent, so once a bundle exists, each
        // field takes the bundle's value, null included; only acessories_id is guarded and keeps
        // its "" in that case.
        if (getArguments() != null) {
            sku = getArguments().getString("sku");
            mParam1 = getArguments().getString(ARG_PARAM1);
            store_id = getArguments().getString("store_id");
            transactionId = getArguments().getString("s4");
            type = getArguments().getString("type");
            trade_type = getArguments().getString("trade_type");
            mModelName = getArguments().getString("model");
            fragment = getArguments().getString("fragment");
            if (getArguments().getString("id") != null) {
                acessories_id = getArguments().getString("id");
            }
        }
    }

    /**
     * Read by paymentSpinner: the payment spinner is shown only for "MT" or "LFR", and is hidden
     * when this is null or holds any other value.
     */
    String trade_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached, so when the fragment comes back from the back stack, the
        // same form is returned with its input kept, and none of the setup or network requests
        // below run a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);

            barcode = rootView.findViewById(R.id.code);
            TextView dsn = rootView.findViewById(R.id.dsn);
            tv_show_selected_sales_item = rootView.findViewById(R.id.tv_show_selected_sales_item);
            tv_show_selected_sales_item2 = rootView.findViewById(R.id.tv_show_selected_sales_item2);

            // The lookup list comes from StockInSoftBundleFragment or StoreStockSellFragment
            // according to the "fragment" argument; for any other value the fragment's own empty
            // list stays in place.
            if (fragment.equals("echo")) {
                itemListModels = StockInSoftBundleFragment.itemListModels;
            } else if (fragment.equals("others")) {
                itemListModels = StoreStockSellFragment.itemListModels;
            }


            // For accessories the code field is a UPC rather than a serial, so its label is
            // changed here and its hint a little further down.
            if (type.equals("accessories")) {
                dsn.setText("UPC");
            }

            // A barcode passed in from the caller is shown read-only, so the number that was
            // scanned is the one submitted.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }

            // Loads the category image of the product at the static
            // ProductSelectionFragment.ProductPosition; any exception, such as an index outside
            // MainActivity.ProductData, is swallowed, and the header image just stays empty.
            try {
                ImageView proto_Image = rootView.findViewById(R.id.product_img);
                Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image()).into(proto_Image, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception exception) {
                    }
                });
            } catch (Exception e) {
            }
            asinEdt = rootView.findViewById(R.id.asinEdt);
            // The ASIN field is read-only; for accessories it is filled by getUpc, and
            // onSubmitCalledAccess sends its text.
            asinEdt.setEnabled(false);
            price = rootView.findViewById(R.id.customer_price);
            name = rootView.findViewById(R.id.customer_name);
            phone = rootView.findViewById(R.id.customer_mobile);
            email = rootView.findViewById(R.id.customer_email);
            invoice = rootView.findViewById(R.id.invoice);
            upload_btn = (ImageView) rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = (AppCompatButton) rootView.findViewById(R.id.bt_submit_product);
            imageName = (TextView) rootView.findViewById(R.id.textView_earn_product_image_name);
            // Opens the camera-or-gallery chooser; whichever source is picked ends in
            // onActivityResult, which sets pathOfPic.
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog();
                }
            });
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checks run in a fixed order, invoice first, then customer name, then the
                    // checks for the type; each failure shows one toast and stops there, so the
                    // user sees only the first problem.
                    if (invoice.getText().toString() != null && !invoice.getText().toString().isEmpty()) {
                        if (name.getText().toString() != null && !name.getText().toString().isEmpty()) {
                            // Device sales: an email is optional but must be valid if given, and a
                            // single (non-combo) device must have a 16-character barcode before
                            // onSubmitCalled runs; combo sales go to onSubmitCalledCombo without
                            // the length check.
                            if (type.equals("device")) {
                                // The condition holds only when the email field is empty, and in
                                // that case no email validation is done.
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    if (!ProductSelectionFragment.isCombo) {
                                        // A barcode of, say, 15 characters shows "Barcode is
                                        // wrong" and returns before anything is sent.
                                        if (barcode.getText().toString().length() != 16) {
                                            Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        onSubmitCalled();
                                    } else {
                                        onSubmitCalledCombo();
                                    }
                                    // The keyboard is hidden once a sender has been called, even
                                    // when that sender stops on one of its own checks, such as the
                                    // payment mode.
                                    UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                                } else {
                                    // A non-empty email must pass UtilityMethods.emailValidator;
                                    // otherwise the sale is not sent and the user is asked to
                                    // correct it.
                                    if (UtilityMethods.emailValidator(email.getText().toString())) {
                                        if (!ProductSelectionFragment.isCombo) {
                                            // A non-combo device sale needs a barcode of exactly 16
                                            // characters, with or without an email.
                                            if (barcode.getText().toString().length() != 16) {
                                                Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                                                return;
                                            } else {
                                                onSubmitCalled();
                                            }
                                        } else {
                                            onSubmitCalledCombo();
                                        }
                                        UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                // Every non-device type is accepted only when it is "accessories"
                                // and the barcode holds 12 or 13 characters; a 13-character UPC
                                // passes, a 14-character one fails, and any other type value
                                // always fails here.
                                if ((barcode.getText().toString().length() != 12 && barcode.getText().toString().length() != 13) || (!type.equals("accessories"))) {
                                    Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                                } else {
                                    // The email rule matches the device branch: skipped when
                                    // empty, validated when filled.
                                    if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {

                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                                    } else {
                                        if (UtilityMethods.emailValidator(email.getText().toString())) {
                                            onSubmitCalledAccess();
                                            UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached only when an invoice was entered but the customer name is
                            // empty.
                            Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Accessories look their UPC up at once in the local item list to fill the ASIN;
            // devices instead ask the server for ticket ids that can be tied to a pre-booked sale.
            if (type.equals("accessories")) {
                barcode.setHint("UPC");
                getUpc(mParam1);
            } else {
                ticketIDFetch();
            }

            // These views must be found before paymentSpinner and backdatedAllowedDaysFetch run,
            // because the listeners and callbacks set up by those methods read them.
            backdated_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_spinner);
            backdated_reason_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_reason_spinner);
            backdated_lay = rootView.findViewById(R.id.backdatedLay);
            backdated_remarks = (EditText) rootView.findViewById(R.id.backdated_remarks);
            backdated_remarks_text = rootView.findViewById(R.id.backdated_remarks_text);
            // paymentSpinner sets up the remarks listener, which touches ticketId_spinner; that
            // spinner is found in preBook, at the end of this same setup, before the listener can
            // fire.
            paymentSpinner();
            backdatedAllowedDaysFetch();
            typeOfSaleData();
            preBook();
        }
        return rootView;
    }

    /**
     * Backs the ticket spinner: preBook puts a placeholder at index 0, and the ticketIDFetch
     * callback appends the server's ids after it, notifying TicketarrayAdapter2.
     */
    ArrayList<String> ticketIds = new ArrayList<String>();
    ArrayAdapter<String> TicketarrayAdapter2;
    AppCompatSpinner ticketId_spinner;

    /**
     * Asks the server for the ticket ids open for this store, product and ASIN; the sku key gets
     * ProductSelectionFragment.skuCategory and sub_category gets ProductSelectionFragment.sku, the
     * same pairing the senders use.
     */
    private void ticketIDFetch() {
        JSONStringer jsonStringer = null;

        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        try {
            jsonStringer = new JSONStringer().object()
                    .key("retailer_code").value(store_id)
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("uniquecode").value(uniquecode)
                    .key("asin").value(mModelName.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonStringer stays null only when building the JSON threw a JSONException, and then no
        // request is made.
        if (jsonStringer == null) return;
        String retailerMangagerDataUrl = "https://backend.example/api/am/ticket/ticket-sellout-list";
        // A network failure is ignored here, so the ticket list keeps only its placeholder and the
        // default remarks stay in place.
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks(retailerMangagerDataUrl, jsonStringer.toString(), new HTTPcallback() {

            @Override
            public void onFailure(Call call, IOException exception) {

            }

            @Override
            public void onResponse(String responseBody) {
                // An empty or null body leaves the list and the remarks spinner as they were.
                if (responseBody != null && !responseBody.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        // Only a status of "1" adds ids; any other status still reaches the
                        // remarks refresh below, which then falls back to the plain remarks array.
                        if (status.equals("1")) {
                            JSONArray array = jsonObject.getJSONArray("data");

                            for (int j = 0; j < array.length(); j++) {
                                JSONObject jsonObject1 = array.getJSONObject(j);
                                ticketIds.add(jsonObject1.getString("ticket_id"));
                            }
                        }
                        // Adapter changes and resources are handled on the UI thread of the
                        // activity held in MainActivity.context.
                        if (rootView != null) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (rootView != null) {
                                            // A size above 1 means at least one real id follows
                                            // the placeholder; for example, placeholder plus two
                                            // ids gives 3, so the remarks switch to the
                                            // select_remarks_prebook array, while a list holding
                                            // only the placeholder keeps select_remarks.
                                            if (ticketIds.size() > 1) {
                                                TicketarrayAdapter2.notifyDataSetChanged();

                                                ArrayAdapter<String> sellout_spinnerArrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks_prebook));
                                                remarks_spinner.setAdapter(sellout_spinnerArrayAdapter);
                                            } else {
                                                ArrayAdapter<String> sellout_spinnerArrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
                                                remarks_spinner.setAdapter(sellout_spinnerArrayAdapter);
                                            }
                                        }
                                    } catch (Exception e) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Adds the placeholder and binds the adapter that ticketIDFetch later notifies; the ticket
     * spinner is only shown after "Pre-Booked Sale" is picked in the remarks spinner.
     */
    private void preBook() {
        ticketIds.add("Select Ticket ID");
        ticketId_spinner = (AppCompatSpinner) rootView.findViewById(R.id.ticketId_spinner);
        TicketarrayAdapter2 = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, ticketIds);
        ticketId_spinner.setAdapter(TicketarrayAdapter2);
    }

    /**
     * Held as text and parsed with Integer.parseInt in backdatedSpinner; "7" is used until the
     * server's allow_day replaces it.
     */
    public String allow_day_backdated_sellout = "7";

    /**
     * Fetches how many days back a sale may be dated, plus the list of reasons, for this store;
     * the values are stored and the backdated spinners are built on the UI thread.
     */
    public void backdatedAllowedDaysFetch() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("retailer_code").value(store_id)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) return;
        String retailerMangagerDataUrl = "https://backend.example/api/get_data/get_allow_backdated_days";
        OKhttpConnect.doPosttRequestWithLoader(retailerMangagerDataUrl, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only this request reports a network failure to the user; the other
                        // requests here ignore it.
                        Toast.makeText(MainActivity.context, "Internet Connection Not Available", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(String responseBody) {
                // If the body lacks data, allow_day or reasons, the exception is caught and
                // backdatedSpinner is never called, so the date and reason spinners stay without
                // items.
                try {
                    JSONObject jsonObject1 = new JSONObject(responseBody);
                    JSONObject jsonObject = jsonObject1.getJSONObject("data");
                    String allow_day = jsonObject.getString("allow_day");
                    JSONArray reasons_jo = jsonObject.getJSONArray("reasons");
                    if (rootView != null) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                allow_day_backdated_sellout = allow_day;
                                Gson gson = new Gson();
                                Type stringType = new TypeToken<ArrayList<String>>() {
                                }.getType();
                                // Gson turns the JSON array of strings into an ArrayList; the
                                // senders treat position 0 as no reason chosen, so the first entry
                                // sent by the server works as the prompt.
                                backdated_mode = gson.fromJson(reasons_jo.toString(), stringType);
                                backdatedSpinner();
                            }
                        });
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the reason list, and for devices builds the list of dates a sale can be dated to; for
     * any other type the backdated block is hidden, and the accessory sender sends no date.
     */
    private void backdatedSpinner() {
        backdated_reason_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_reason_spinner);
        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, backdated_mode);
        backdated_reason_spinner.setAdapter(spinnerArrayAdapter1);
        // Picking the first date, the base day, hides the reason spinner; picking any earlier date
        // shows it, and onSubmitCalled then demands a reason.
        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    backdated_reason_spinner.setVisibility(View.GONE);
                } else {
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // For devices the reason spinner is made visible here; after that the date listener above
        // shows or hides it according to the selected date.
        if (type.equals("device")) {
            backdated_reason_spinner.setVisibility(View.VISIBLE);
            ArrayList<String> backdated_dates = new ArrayList<>();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // The base day is parsed from the "Time" preference, a date followed directly by
                // the time with no separator; on a ParseException the date list stays empty.
                Date myinput =
                        new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH).parse(PreferenceConfigration.getPreference("Time"));
                Calendar cal = Calendar.getInstance();
                cal.setTime(myinput);
                backdated_dates.add(sdf2.format(cal.getTime()));
                // Each pass steps the calendar back one day; with allow_day "3" the list holds 4
                // entries, the base day and the three days before it, newest first.
                for (int i = 0; i < Integer.parseInt(allow_day_backdated_sellout); i++) {
                    cal.add(Calendar.DATE, -1);
                    backdated_dates.add(sdf2.format(cal.getTime()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            ArrayAdapter<String> spinnerArrayAdapterdate = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, backdated_dates);
            backdated_spinner.setAdapter(spinnerArrayAdapterdate);
        } else {
            // Non-device sales hide the whole backdated block along with the reason spinner.
            backdated_lay.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);
        }

    }


    /**
     * Loads the model list for the current sku and sub-category, keeping only the entries whose
     * type is not "Device", and appends them to itemListModels for getUpc to search.
     */
    private void productListData() {
        JSONStringer jsonStringer = null;
        try {
            // Returns at once when the list already has items; since the list may be the static
            // list of another fragment, a list filled there is never fetched again.
            if (itemListModels.size() > 0) return;
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.sku)
                    .key("sub_category").value(ProductSelectionFragment.skuCategory)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) return;
        String retailerMangagerDataUrl = "https://backend.example/api/am/get-data/model-data";
        OKhttpConnect.doPostRequestWithoutLoader(retailerMangagerDataUrl, jsonStringer.toString(), new HTTPcallback() {

            @Override
            public void onFailure(Call call, IOException exception) {

            }

            @Override
            public void onResponse(String responseBody) {


                if (responseBody != null && !responseBody.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);

                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("device");
                        JSONArray jsonArray_peripheral = jsonObject.getJSONObject("data").getJSONArray("type");
                        if (jsonArray != null && !jsonArray.equals("")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Each kept entry copies description, internal name, ASIN, MRP and
                                // UPC; getString throws if any of these keys is missing, and the
                                // catch below then stops the loop at that entry.
                                if (!jsonObject1.getString("type").equals("Device")) {

                                    AccessoriesItemListModel accessoriesItemListModel = new AccessoriesItemListModel();
                                    AccessoriesItemListModel.Device accessoriesItemListModelItem = accessoriesItemListModel.new Device();
                                    accessoriesItemListModelItem.setDescription(jsonObject1.getString("description"));
                                    accessoriesItemListModelItem.setInternal_name(jsonObject1.getString("internal_name"));
                                    accessoriesItemListModelItem.setAsin(jsonObject1.getString("asin"));
                                    accessoriesItemListModelItem.setMrp(jsonObject1.getString("mrp"));
                                    accessoriesItemListModelItem.setUpc(jsonObject1.getString("upc"));
                                    itemListModels.add(accessoriesItemListModelItem);
                                }
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fills the payment and remarks spinners from string arrays, wires the remarks choices to the
     * attach dialogs, and decides by trade_type whether a payment mode is asked for.
     */
    private void paymentSpinner() {
        payment_spinner = (AppCompatSpinner) rootView.findViewById(R.id.payment_spinner);
        remarks_spinner = (AppCompatSpinner) rootView.findViewById(R.id.remarks_spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(spinnerArrayAdapter);
        ArrayAdapter<String> sellout_spinnerArrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
        remarks_spinner.setAdapter(sellout_spinnerArrayAdapter);

        // On each choice everything that depends on the remark is hidden, and the attach positions
        // are zeroed, so a new remark never carries an old attach choice; then only the parts that
        // the chosen label needs are shown again.
        remarks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_show_selected_sales_item2.setVisibility(View.GONE);
                tv_show_selected_sales_item.setVisibility(View.GONE);
                ticketId_spinner.setVisibility(View.GONE);
                backdated_remarks.setVisibility(View.GONE);
                backdated_remarks_text.setVisibility(View.GONE);
                positionProduct = 0;
                positionBrand = 0;
                positionVariant = 0;

                // "Others (Please specify)" reveals a free-text field; its text is sent as
                // other_remarks.
                if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                    backdated_remarks.setVisibility(View.VISIBLE);
                    backdated_remarks_text.setVisibility(View.VISIBLE);
                }
                // Reverse Attach and Smart Home Attach each open their own dialog at once, and
                // that dialog fills the product, brand and, for Smart Home, variant fields that
                // the senders check.
                if (remarks_spinner.getSelectedItem().toString().equals("Reverse Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    backdated_remarks_text.setVisibility(View.GONE);
                    typeofSaleMethod2();

                }

                if (remarks_spinner.getSelectedItem().toString().equals("Smart Home Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    backdated_remarks_text.setVisibility(View.GONE);
                    typeofSaleMethod();
                }
                // The ticket spinner's visibility is the switch that decides whether the device
                // senders send a ticket_id.
                if (remarks_spinner.getSelectedItem().toString().equals("Pre-Booked Sale")) {
                    ticketId_spinner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                typeofSaleMethod();
            }
        });

        // Tapping a shown summary reopens its dialog, so the user can change the attach choice
        // without picking the remark again.
        tv_show_selected_sales_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeofSaleMethod();

            }
        });
        tv_show_selected_sales_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeofSaleMethod2();

            }
        });
        // A null trade_type is tested first, because equals on null would throw.
        if (!(trade_type == null)) {
            if (trade_type.equals("MT") || trade_type.equals("LFR")) {
                payment_spinner.setVisibility(View.VISIBLE);
            } else {
                payment_spinner.setVisibility(View.GONE);
            }
        } else payment_spinner.setVisibility(View.GONE);

    }

    /**
     * Walks itemListModels for the given UPC: each non-matching entry before a match clears the
     * ASIN field, and a match fills it and ends the loop; with entries whose UPCs are "1" and "2"
     * and input "2", the first clears and the second fills.
     */
    private String getUpc(String ProductUPC) {
        for (AccessoriesItemListModel.Device accessoriesItemListModel : itemListModels) {
            if (accessoriesItemListModel == null) {
                continue;
            }
            if (ProductUPC.equals(accessoriesItemListModel.getUpc())) {
                asinEdt.setVisibility(View.VISIBLE);
                asinEdt.setText(accessoriesItemListModel.getAsin());
                break;
            } else {
                asinEdt.setText("");
            }
        }
        // An empty ASIN after the walk, including when the list is empty, means no entry matched,
        // and the user is told the UPC is wrong; the return value is always "".
        if (asinEdt.getText().toString() != null && asinEdt.getText().toString().equals("")) {

            Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();
        }
        return "";
    }

    /**
     * Sends an accessory sale: payment mode is the only check made here, and the payload carries
     * the accessory id and the ASIN found by getUpc in place of the device remark and date fields.
     */
    private void onSubmitCalledAccess() {

        String sendData = "";

        // Position 0 of the payment spinner is treated as no mode chosen, but only while the
        // spinner is visible.
        if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject obj = new JSONObject();
            try {
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                if (payment_spinner.getVisibility() == View.VISIBLE)
                    obj.put("payment_mode", payment_spinner.getSelectedItem().toString());
                else obj.put("payment_mode", "");

                obj.put("uniquecode", uniquecode);
                obj.put("retailer_code", store_id);
                obj.put("dsn", barcode.getText() + "");
                obj.put("cus_name", name.getText() + "");
                obj.put("cus_mob", phone.getText() + "");
                obj.put("invoice", invoice.getText() + "");
                obj.put("email", email.getText() + "");
                obj.put("price", price.getText() + "");
                if (transactionId == null)
                    obj.put("unique_tran_id", "");
                else
                    obj.put("unique_tran_id", transactionId);
                obj.put("id", acessories_id);
                obj.put("sku", ProductSelectionFragment.skuCategory);
                obj.put("sub_category", ProductSelectionFragment.sku);
                obj.put("asin", asinEdt.getText().toString());

                // When no photo was chosen, meaning pathOfPic is "" or the text "null", aboutphoto
                // is "nophoto"; otherwise it is "".
                if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                    obj.put("aboutphoto", "nophoto");
                } else {
                    obj.put("aboutphoto", "");
                }
                sendData = obj.toString();
            } catch (Exception e) {

            }
            Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
            // The JSON goes in the "all_data" part and the photo at pathOfPic in the "sale_proof"
            // part.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://backend.example/api/am/beatplan-stock/accessory-sellout", sendData, pathOfPic, new HTTPcallback() {

                @Override
                public void onFailure(Call call, IOException exception) {

                }

                @Override
                public void onResponse(String responseBody) {

                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String status = jsonObject.getString("status");

                        // Status "1" reports the server's tran_id and leaves the screen, "2" shows
                        // the server's msg and stays, and any other status, like an unreadable
                        // body, leaves the form as it is.
                        if (status.equals("1")) {
                            UtilityMethods.ShowSnackBarNotification("Item sold out, trans id " + jsonObject.getString("tran_id"));
                            if (getFragmentManager().getBackStackEntryCount() > 0)
                                getFragmentManager().popBackStack();
                        } else if (status.equals("2")) {
                            UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("msg"));
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Transaction failed");
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * A full-screen dialog offering the camera or the gallery; it is cancelled before either is
     * launched, so it never stays open behind the picker.
     */
    public void MessageDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView phone = (TextView) mDailog.findViewById(R.id.phone);
            TextView camera = (TextView) mDailog.findViewById(R.id.camera);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                    openCamera();
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                    Uploadintentimage();
                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the camera permission, then the write-storage permission; each call requests only the
     * first one missing and returns, and since onRequestPermissionsResult does nothing, the user
     * must tap again once permission is granted.
     */
    public void openCamera() {
        // Cleared first, so a failed file creation leaves it null and no camera intent is sent.
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception e) {
                // Error occurred while creating the File
                e.printStackTrace();
            }

            if (photoFile != null) {
                final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, 12);
            }

        }
    }

    /**
     * The file goes in the public Downloads folder; createTempFile adds random characters to the
     * prefix, so two photos in the same second still get distinct names.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        boolean success = true;
        // If the folder is missing and mkdirs fails, null is returned and openCamera skips the
        // camera.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs();
        }
        if (success) {
            File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            // pathOfPic is set from this file by the camera result in onActivityResult, once the
            // picture is taken.
            return imageFile;
        } else {
            return null;
        }
    }


    /**
     * Needs read-storage permission; once granted, a chooser for ACTION_PICK over images opens,
     * and the result comes back with request code 11.
     */
    private void Uploadintentimage() {
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        }
    }

    /**
     * Permission results are ignored, so granting a permission doesn't resume the camera or
     * gallery action that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
    }

    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Returns true only for PERMISSION_GRANTED; the activity parameter is not used.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Sends a single device sale: checks type of sale, backdated reason and payment mode in that
     * order, builds the JSON, and posts it with the photo.
     */
    private void onSubmitCalled() {
        String sendData = "";
        // Each check applies only while its spinner is visible, and position 0 counts as nothing
        // picked.
        if (remarks_spinner.getVisibility() == View.VISIBLE && remarks_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
        } else if (backdated_reason_spinner.getVisibility() == View.VISIBLE && backdated_reason_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
        } else if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject obj = new JSONObject();

            try {
                // ticket_id is added only for a pre-booked sale, when the remarks listener has
                // shown the ticket spinner.
                if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                    obj.put("ticket_id", ticketId_spinner.getSelectedItem() + "");
                }
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                if (payment_spinner.getVisibility() == View.VISIBLE)
                    obj.put("payment_mode", payment_spinner.getSelectedItem().toString());
                else obj.put("payment_mode", "");
                obj.put("uniquecode", uniquecode);
                obj.put("retailer_code", store_id);
                obj.put("dsn", barcode.getText() + "");
                obj.put("cus_name", name.getText() + "");
                obj.put("cus_mob", phone.getText() + "");
                obj.put("invoice", invoice.getText() + "");
                obj.put("email", email.getText() + "");
                obj.put("price", price.getText() + "");
                if (transactionId == null)
                    obj.put("unique_tran_id", "");
                else
                    obj.put("unique_tran_id", transactionId);
                obj.put("sku", ProductSelectionFragment.skuCategory);
                obj.put("sub_category", ProductSelectionFragment.sku);
                obj.put("asin", mModelName);

                // With "Others" the free text goes in other_remarks; empty text is accepted here,
                // while onSubmitCalledCombo rejects it before building.
                if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                    obj.put("remark", remarks_spinner.getSelectedItem().toString());
                    obj.put("other_remarks", backdated_remarks.getText().toString());

                } else {
                    obj.put("remark", remarks_spinner.getSelectedItem().toString());

                    if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") || remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {

                        // An attach remark with any position still 0 is refused: the remarks
                        // spinner is reset, and the return inside the try leaves the method before
                        // any request is made.
                        if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                            Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                            remarks_spinner.setSelection(0);
                            positionProduct = 0;
                            positionBrand = 0;
                            positionVariant = 0;
                            return;
                        } else {
                            obj.put("product", stringProduct);
                            obj.put("brand", stringBrand);
                            obj.put("variant", stringVariant);


                        }
                    } else {
                        obj.put("product", "");
                        obj.put("brand", "");
                        obj.put("variant", "");
                    }
                }

                // sale_date is always the selected date, which is the base day unless an earlier
                // one was picked; reason is sent only when the reason spinner is shown.
                if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                    obj.put("sale_date", backdated_spinner.getSelectedItem() + "");
                    obj.put("reason", backdated_reason_spinner.getSelectedItem());
                } else {
                    obj.put("sale_date", backdated_spinner.getSelectedItem() + "");
                    obj.put("reason", "");
                }
                Log.e("alldatainselllog", "");
                // Unlike the accessory payload, aboutphoto is left out entirely when a photo
                // exists.
                if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                    obj.put("aboutphoto", "nophoto");
                }
                // If building throws, the catch leaves sendData as "" and the request below is
                // still sent with it.
                sendData = obj.toString();
            } catch (Exception e) {

            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://backend.example/api/am/beatplan-stock/sell-out", sendData, pathOfPic, new HTTPcallback() {

                @Override
                public void onFailure(Call call, IOException exception) {

                }

                @Override
                public void onResponse(String responseBody) {

                    try {

                        JSONObject jsonObject = new JSONObject(responseBody);
                        String status = jsonObject.getString("status");
                        // Status "1" shows the server message and leaves the screen; "4" shows the
                        // message and stays.
                        if (status.equals("1")) {
                            UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                            if (getFragmentManager().getBackStackEntryCount() > 0)
                                getFragmentManager().popBackStack();
                        } else if (status.equals("4")) {
                            UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Transaction failed");
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Sends a combo device sale: same checks and payload as onSubmitCalled, plus a check that the
     * "Others" text is filled and an extra model field, posted to the combo endpoint.
     */
    private void onSubmitCalledCombo() {
        String sendData = "";
        if (remarks_spinner.getVisibility() == View.VISIBLE && remarks_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
        } else if (backdated_remarks.getVisibility() == View.VISIBLE && backdated_remarks.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
        } else if (backdated_reason_spinner.getVisibility() == View.VISIBLE && backdated_reason_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
        } else if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject obj = new JSONObject();

            try {
                if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                    obj.put("ticket_id", ticketId_spinner.getSelectedItem() + "");
                }
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                if (payment_spinner.getVisibility() == View.VISIBLE)
                    obj.put("payment_mode", payment_spinner.getSelectedItem().toString());
                else obj.put("payment_mode", "");
                obj.put("uniquecode", uniquecode);
                obj.put("retailer_code", store_id);
                // The barcode needs no length check on this path; the submit handler skips the
                // 16-character test for combo sales.
                obj.put("dsn", barcode.getText().toString());
                obj.put("cus_name", name.getText() + "");
                obj.put("cus_mob", phone.getText() + "");
                obj.put("invoice", invoice.getText() + "");
                obj.put("email", email.getText() + "");
                obj.put("price", price.getText() + "");
                obj.put("model", mModelName);
                if (transactionId == null)
                    obj.put("unique_tran_id", "");
                else
                    obj.put("unique_tran_id", transactionId);
                obj.put("sku", ProductSelectionFragment.skuCategory);
                obj.put("sub_category", ProductSelectionFragment.sku);
                obj.put("asin", mModelName);
                if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                    obj.put("remark", remarks_spinner.getSelectedItem().toString());
                    obj.put("other_remarks", backdated_remarks.getText().toString());
                } else {
                    obj.put("remark", remarks_spinner.getSelectedItem().toString());

                    if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") || remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {

                        // The same attach check as in onSubmitCalled: any position of 0 resets the
                        // remark and returns before sending.
                        if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                            Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                            remarks_spinner.setSelection(0);
                            positionProduct = 0;
                            positionBrand = 0;
                            positionVariant = 0;
                            return;
                        } else {
                            obj.put("product", stringProduct);
                            obj.put("brand", stringBrand);
                            obj.put("variant", stringVariant);
                        }
                    } else {
                        obj.put("product", "");
                        obj.put("brand", "");
                        obj.put("variant", "");
                    }
                }
                if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                    obj.put("sale_date", backdated_spinner.getSelectedItem() + "");
                    obj.put("reason", backdated_reason_spinner.getSelectedItem());
                } else {
                    obj.put("sale_date", backdated_spinner.getSelectedItem() + "");
                    obj.put("reason", "");
                }
                if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                    obj.put("aboutphoto", "nophoto");
                }
                sendData = obj.toString();
            } catch (Exception e) {

            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", "https://backend.example/api/am/sellout/echo_twin_pack", sendData, pathOfPic, new HTTPcallback() {

                @Override
                public void onFailure(Call call, IOException exception) {

                }

                @Override
                public void onResponse(String responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String status = jsonObject.getString("status");
                        // Here success is status "2", not "1": only "2" leaves the screen, "4"
                        // shows the message, and every other status reports a failure.
                        if (status.equals("2")) {
                            UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                            if (getFragmentManager().getBackStackEntryCount() > 0)
                                getFragmentManager().popBackStack();
                        } else if (status.equals("4")) {
                            UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Transaction failed");
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Loads the product, brand and variant data used by the attach dialogs; status "1" parses the
     * whole body into typeOfSaleModel, and status "2" shows the server message on the UI thread.
     */
    private void typeOfSaleData() {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) return;
        String retailerMangagerDataUrl = "https://backend.example/api/get_data/type_of_sale";
        OKhttpConnect.doPostRequestWithoutLoader(retailerMangagerDataUrl, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException exception) {

            }

            @Override
            public void onResponse(String responseBody) {
                try {
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    String status = jsonResponse.getString("status");
                    if (status.equalsIgnoreCase("2")) {
                        String message = jsonResponse.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<TypeOfSaleModel>() {
                        }.getType();
                        // Until this assignment runs, typeOfSaleModel is null and both attach
                        // dialogs refuse to open, asking for it again.
                        typeOfSaleModel = gson.fromJson(responseBody, listType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 11 is the gallery and 12 the camera; both set pathOfPic, show the original path
     * in imageName, then replace pathOfPic with a compressed copy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                // The picked image's file path is read from the MediaStore DATA column of the
                // returned URI.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                pathOfPic = c.getString(columnIndex);
                c.close();
                imageName.setText(pathOfPic);
                // Below Android Q SiliCompressor is used; from Q on, Compressor writes a JPEG of
                // at most 700x480 at quality 75 into the public Pictures folder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else {
                    Compressor imageCompregessor = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath());
                    // Any exception in this block is swallowed: if compression throws, pathOfPic
                    // keeps the uncompressed path set above, and the sale is sent with the
                    // original file.
                    pathOfPic = imageCompregessor.compressToFile(new File(pathOfPic)).getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {

                // photoFile is the file created in openCamera on this same fragment instance.
                pathOfPic = photoFile.getAbsolutePath();
                imageName.setText(pathOfPic);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else {
                    Compressor imageCompregessor = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES).getAbsolutePath());
                    pathOfPic = imageCompregessor.compressToFile(photoFile).getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Resets the attach choice and opens DialogSelloutSalesAttributes for Smart Home Attach;
     * picking a variant other than the first copies the dialog's product, brand and variant into
     * this fragment and closes it.
     */
    void typeofSaleMethod() {
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;
        stringProduct = "";
        stringBrand = "";
        stringVariant = "";

        // With no data loaded yet, the user is told to wait, the data is fetched again, and the
        // remark is reset so the dialog opens on the next try.
        if (typeOfSaleModel != null) {
            dialogSelloutSalesAttributes = new DialogSelloutSalesAttributes(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, typeOfSaleModel, positionProduct, positionBrand, positionVariant, 0);
            dialogSelloutSalesAttributes.show();

            dialogSelloutSalesAttributes.sp_variant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is ignored, so only a real variant choice completes the
                    // selection, and only then do the positions become nonzero for the senders.
                    if (position > 0) {
                        dialogSelloutSalesAttributes.positionVariant = position;
                        dialogSelloutSalesAttributes.stringVariant = dialogSelloutSalesAttributes.sp_variant.getSelectedItem().toString();
                        // Product and brand positions and strings are read from the dialog's
                        // fields as they stand when the variant is chosen; the dialog tracks those
                        // two itself.
                        positionProduct = dialogSelloutSalesAttributes.positionProduct;
                        positionBrand = dialogSelloutSalesAttributes.positionBrand;
                        positionVariant = dialogSelloutSalesAttributes.positionVariant;
                        stringProduct = dialogSelloutSalesAttributes.stringProduct;
                        stringBrand = dialogSelloutSalesAttributes.stringBrand;
                        stringVariant = dialogSelloutSalesAttributes.stringVariant;
                        tv_show_selected_sales_item.setVisibility(View.VISIBLE);
                        String string = stringProduct+" | "+stringBrand+" | "+stringVariant;
                        tv_show_selected_sales_item.setText(string);
                        dialogSelloutSalesAttributes.dismiss();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Backing out resets the remark to position 0, and that fires the remarks listener,
            // which hides the attach summary and zeroes the positions.
            dialogSelloutSalesAttributes.bacDialogSelloutSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    remarks_spinner.setSelection(0);
                    dialogSelloutSalesAttributes.dismiss();
                }
            });
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }

    }

    /**
     * Opens a dialog that can't be cancelled for Reverse Attach, listing the products of the
     * second entry in typeOfSaleModel.getData(); product and brand can be typed in, and no variant
     * is asked for.
     */
    public void typeofSaleMethod2() {

        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;
        stringProduct = "";
        stringBrand = "";
        stringVariant = "";

        if (typeOfSaleModel != null) {
            Dialog dialog = new Dialog(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_typeofsale);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            AppCompatSpinner sp_product = (AppCompatSpinner) dialog.findViewById(R.id.sp_product);
            EditText product_manual = (EditText) dialog.findViewById(R.id.product_manual);
            EditText brand_manual = (EditText) dialog.findViewById(R.id.brand_manual);
            ArrayList<String> producttList = new ArrayList<>();

            producttList.add("Select Product Type");
            typeOfSaleModel.getData()[1].getProduct();
            // Index 0 of producttList is the prompt, so a product at array index i appears at
            // spinner position i + 1.
            for (int i = 0; i < typeOfSaleModel.getData()[1].getProduct().length; i++) {
                producttList.add(typeOfSaleModel.getData()[1].getProduct()[i].getProduct());
            }
            sp_product.setAdapter(new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, producttList));
            sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking "Other-(Please Specify)" reveals the manual product field, and
                    // submit then requires its text.
                    if (producttList.get(position).equals("Other-(Please Specify)")) {
                        product_manual.setVisibility(View.VISIBLE);
                    } else {
                        product_manual.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            dialog.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (sp_product.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                        return;
                    } else if (product_manual.getVisibility() == View.VISIBLE && product_manual.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                        return;
                    } else if (brand_manual.getVisibility() == View.VISIBLE && brand_manual.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Brand Name", Toast.LENGTH_LONG).show();
                        return;
                    }


                    // The typed name replaces the "Other" label, so the server gets the product
                    // itself rather than the option text.
                    if (!sp_product.getSelectedItem().toString().equals("Other-(Please Specify)")) {
                        productype_for_reverse = sp_product.getSelectedItem().toString();
                        stringProduct = sp_product.getSelectedItem().toString();
                    } else {
                        stringProduct = product_manual.getText().toString();
                        productype_for_reverse = product_manual.getText().toString();
                    }
                    stringBrand = brand_manual.getText().toString();
                    // Any nonzero value passes the senders' check, and 10 is used for all three
                    // because this dialog has no positions of its own; stringVariant stays "" from
                    // the reset above.
                    positionProduct = 10;
                    positionBrand = 10;
                    positionVariant = 10;

                    productbrand_for_reverse = brand_manual.getText().toString();
                    tv_show_selected_sales_item2.setVisibility(View.VISIBLE);
                    String string = stringProduct+" | "+stringBrand;
                    tv_show_selected_sales_item2.setText(string);
                    dialog.dismiss();

                }
            });
            dialog.show();
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }

    }

    /**
     * Hold the last Reverse Attach product and brand, set in the dialog's submit handler along
     * with stringProduct and stringBrand.
     */
    String productype_for_reverse = "", productbrand_for_reverse = "";
}
