/*
 * Records one retail sell-out from a form: customer, invoice and price details, remarks and an
 * optional proof photo, for either a device sale or an accessory sale, posted as a multipart
 * request. onCreateView builds the view once, fills the code field from the arguments and starts
 * background fetches for sale types, the shared model list, ticket IDs and allowed backdated days;
 * their callbacks fill fields and spinners. The submit button checks invoice, name, email and, for
 * accessories, the barcode length, then hands off to onSubmitCalledCombo for devices or
 * onSubmitCalledAccess for accessories. The remarks spinner decides which extra inputs appear, and
 * the sale-type dialogs write the position and string fields that the device submit checks and
 * sends. The photo reaches pathOfPic through onActivityResult, which stores the path of a
 * compressed copy.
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
import android.view.Window;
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
import androidx.fragment.app.FragmentManager;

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
 * Form state lives in fields shared by view setup, network callbacks and dialogs, and nearly all
 * of it assumes onCreateView has already run once, because the views are found and cached there.
 */
public class SellOutSoftBundleFragment extends Fragment {

    private View rootView;
    /**
     * mParam1 is the prefilled code shown in the barcode field; sku goes with the ticket lookup
     * request.
     */
    private String mParam1, sku;
    private final String ARG_PARAM1 = "param1";
    /**
     * The most recent Smart Home Attach dialog; its variant listener copies the dialog's selection
     * back into the position and string fields of this fragment.
     */
    DialogSelloutSalesAttributes dialogSelloutSalesAttributes;
    private String store_id;
    EditText barcode;
    TextView imageName;
    EditText name, phone, email, invoice, price;
    /**
     * Stays empty until an image is chosen; onActivityResult then sets it to the compressed copy's
     * path, and both submits upload it and send aboutphoto as nophoto while it is empty.
     */
    String pathOfPic = "";
    AppCompatButton appCompatButtonSubmit;
    /**
     * type selects the device or accessory flow and is compared with equals without a null check;
     * transactionId comes from the s4 argument and is sent as unique_tran_id.
     */
    private String type = "", transactionId = "";
    String mModelName;
    /**
     * Keeps the empty default when the id argument is absent; the accessory submit sends it as id.
     */
    private String acessories_id = "";
    /**
     * Zero in any of these means no finished sale-type choice, and the device submit then refuses
     * Smart Home Attach or Reverse Attach. The attribute dialog supplies real indices; the Reverse
     * Attach dialog sets all three to 10.
     */
    public int positionProduct = 0, positionBrand = 0, positionVariant = 0;
    ImageView upload_btn;
    private File photoFile;
    /**
     * Text of the chosen product, brand and variant; the device submit sends it only for the Smart
     * Home Attach and Reverse Attach remarks and sends empty strings otherwise.
     */
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    /**
     * Null until a type_of_sale reply arrives with status 1; both dialog methods check it and
     * start a new fetch while it is null.
     */
    public TypeOfSaleModel typeOfSaleModel;
    AppCompatSpinner payment_spinner;
    /**
     * The two FSNs are shown joined in the code field; trade_type decides whether the payment
     * spinner is shown.
     */
    String firstFsn, secondFsn, trade_type;
    EditText asinEdt;
    TextView tv_show_selected_sales_item, tv_show_selected_sales_item2;
    /**
     * The device submit joins these with a comma, so values A and B are sent as asin "A,B".
     */
    String asin1 = "", asin2 = "";
    AppCompatSpinner remarks_spinner,backdated_spinner,backdated_reason_spinner,ticketId_spinner;
    EditText backdated_remarks;
    LinearLayout backdated_lay;
    /**
     * Days back that the sale date spinner offers, held as text and parsed with Integer.parseInt;
     * "7" applies until the server's allow_day replaces it.
     */
    public String allow_day_backdated_sellout="7";
    /**
     * Index 0 is the placeholder added by preBook and server ticket IDs follow it, so a size above
     * 1 means at least one real ticket came back.
     */
    ArrayList<String> ticketIds = new ArrayList<>();
    /**
     * Bound to ticketIds, so notifyDataSetChanged after the fetch shows the appended IDs.
     */
    ArrayAdapter<String> TicketarrayAdapter2;
    /**
     * Reason strings from the allowed-days reply, replaced as a whole list and fed to the reason
     * spinner.
     */
    private ArrayList<String> backdated_mode=new ArrayList<>();

    public SellOutSoftBundleFragment() {
    }

    /**
     * Reads every argument once. type must be present, because onCreateView calls equals on it; a
     * missing id leaves acessories_id as the empty default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sku = getArguments().getString("sku");
            mParam1 = getArguments().getString(ARG_PARAM1);
            store_id = getArguments().getString("store_id");
            transactionId = getArguments().getString("s4");
            type = getArguments().getString("type");
            trade_type = getArguments().getString("trade_type");
            mModelName = getArguments().getString("model");
            firstFsn = getArguments().getString("firstFsn");
            secondFsn = getArguments().getString("secondFsn");
            asin1 = getArguments().getString("asin1");
            asin2 = getArguments().getString("asin2");
            if (getArguments().getString("id") != null) {
                acessories_id = getArguments().getString("id");
            }
        }
    }

    /**
     * Builds the view only on the first call and returns the cached rootView afterwards, so
     * listeners and fetches are set up once per fragment instance even when the view is requested
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
            barcode = rootView.findViewById(R.id.code);
            TextView tv_dsn = rootView.findViewById(R.id.dsn);
            tv_show_selected_sales_item = rootView.findViewById(R.id.tv_show_selected_sales_item);
            tv_show_selected_sales_item2 = rootView.findViewById(R.id.tv_show_selected_sales_item2);
            // Accessory codes are labelled UPC instead of the layout's default label.
            if (type.equals("accessories")) {
                tv_dsn.setText("UPC");
            }

            // A code passed in is shown read-only so it cannot be edited before submitting.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }

            ImageView product_img = rootView.findViewById(R.id.product_img);
            // The image URL comes from static product data at the index chosen on the product
            // selection screen; load errors are ignored and the view keeps whatever it showed.
            Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image()).into(product_img, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {

                }
            });

            // With FSN arguments this replaces any text set from param1 above. The field shows both
            // FSNs joined by a comma, e.g. "F1" and "F2" give "F1,F2", and this text is sent as dsn.
            if (firstFsn != null)
                barcode.setText(firstFsn + "," + secondFsn);
            // Read-only; only getUpc fills it, with the ASIN matching the scanned UPC.
            asinEdt = rootView.findViewById(R.id.asinEdt);
            asinEdt.setEnabled(false);
            price = rootView.findViewById(R.id.customer_price);
            name = rootView.findViewById(R.id.customer_name);
            phone = rootView.findViewById(R.id.customer_mobile);
            email = rootView.findViewById(R.id.customer_email);
            invoice = rootView.findViewById(R.id.invoice);
            upload_btn = rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);
            imageName = rootView.findViewById(R.id.textView_earn_product_image_name);
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog();
                }
            });

            // Checks run in order: invoice, customer name, then the rules for the sale type. The
            // first failure shows a toast and nothing is sent. Email may stay empty but must pass
            // emailValidator once typed.
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(invoice.getText().toString() == null) && !invoice.getText().toString().isEmpty()) {
                        if (!(name.getText().toString() == null) && !name.getText().toString().isEmpty()) {
                            // Device sales go to onSubmitCalledCombo whichever value isCombo
                            // holds, and the keyboard is hidden after that call returns.
                            if (type.equals("device")) {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    if (ProductSelectionFragment.isCombo) {
                                        onSubmitCalledCombo();
                                    } else {
                                        onSubmitCalledCombo();
                                    }

                                    UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                                } else {
                                    if (UtilityMethods.emailValidator(email.getText().toString())) {
                                        if (ProductSelectionFragment.isCombo) {

                                            onSubmitCalledCombo();
                                        } else {
                                            onSubmitCalledCombo();
                                        }

                                        UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                // Any type other than device needs a code of 12 or 13 characters
                                // and type accessories; a code of 11 characters, or any other type
                                // string, shows "Barcode is wrong".
                                if ((barcode.getText().toString().length() == 12 || barcode.getText().toString().length() == 13) && type.equals("accessories")) {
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
                                } else {
                                    Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Accessories look up the ASIN in the shared model list at once, which needs mParam1
            // to be non-null; devices fetch open ticket IDs instead. productListData below fills
            // that shared list asynchronously and only when it is empty.
            if (type.equals("accessories")) {
                getUpc(mParam1);
            } else {
                ticketIDFetch();
            }

            // These views are looked up before the fetches whose callbacks hide, show and fill
            // them.
            backdated_spinner=(AppCompatSpinner) rootView.findViewById(R.id.backdated_spinner);
            backdated_reason_spinner=(AppCompatSpinner) rootView.findViewById(R.id.backdated_reason_spinner);
            backdated_lay=(LinearLayout) rootView.findViewById(R.id.backdatedLay);
            backdated_remarks=(EditText) rootView.findViewById(R.id.backdated_remarks);
            // remarks_spinner, ticketId_spinner and TicketarrayAdapter2 are assigned in these
            // calls, and the ticket callback started above uses them. It reaches them through
            // runOnUiThread, which posts when called from another thread, so that work runs after
            // this method returns.
            typeOfSaleData();
            paymentSpinner();
            productListData();
            backdatedAllowedDaysFetch();
            preBook();
        }
        return rootView;
    }

    /**
     * Posts the retailer code and reads data.allow_day and data.reasons. On the UI thread it
     * stores both and builds the date and reason spinners. A network failure only shows a toast,
     * so the default seven days stay and backdatedSpinner is never called.
     */
    public void backdatedAllowedDaysFetch(){
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("retailer_code").value(store_id)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null only when building the JSON threw, in which case no request is made.
        if (jsonStringer == null) return;
        String url = "https://retail-api.example/api/get_data/get_allow_backdated_days";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Internet Connection Not Available", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(String responseModel) {
                try {
                    JSONObject jsonObject = new JSONObject(responseModel).getJSONObject("data");
                    final String allow_day = jsonObject.getString("allow_day");
                    final JSONArray reasons_jo = jsonObject.getJSONArray("reasons");
                    // No spinners are built when the view does not exist.
                    if (rootView != null) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                allow_day_backdated_sellout = allow_day;
                                Gson gson = new Gson();
                                // reasons must be a JSON array of strings; Gson turns it into the
                                // list behind the reason spinner.
                                Type type = new TypeToken<ArrayList<String>>() {}.getType();
                                backdated_mode = gson.fromJson(reasons_jo.toString(), type);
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
     * Fetches sale-type attributes for the user's uniquecode. Status 2 shows the server message;
     * status 1 parses the whole reply into typeOfSaleModel. Other statuses and failures change
     * nothing, so the model stays null and the dialogs fetch again when they are opened.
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
        String url = "https://retail-api.example/api/get_data/type_of_sale";
        OKhttpConnect.doPostRequestWithoutLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final String responseModel) {
                try {
                    JSONObject jsonObject = new JSONObject(responseModel);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("2")) {
                        final String message = jsonObject.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        Type mapType = new TypeToken<TypeOfSaleModel>() {
                        }.getType();
                        typeOfSaleModel = gson.fromJson(responseModel, mapType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests sell-out tickets for this retailer, sku and model, with the model sent as asin, so
     * mModelName must be non-null. Each ticket_id is appended behind the placeholder. On the UI
     * thread the remarks spinner then gets the pre-book remark list when any ticket came back, and
     * the plain list otherwise.
     */
    private void ticketIDFetch() {

        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("retailer_code").value(store_id)
                    .key("sku").value(sku)
                    .key("uniquecode").value(uniquecode)
                    .key("asin").value(mModelName.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;
        String url = "https://retail-api.example/api/am/ticket/ticket-sellout-list";
        OKhttpConnect.doPosttRequestWithLoader(url, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final String responseModel) {
                if (responseModel != null && !responseModel.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseModel);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        // Only status 1 adds tickets; any other status leaves the list as it is,
                        // and the plain remark list is used.
                        if (status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject data_jo = jsonArray.getJSONObject(j);
                                ticketIds.add(data_jo.getString("ticket_id"));

                            }
                        }
                        if (rootView != null) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        if (rootView != null) {
                                            // A size of 2 already means the placeholder plus one
                                            // ticket, which is enough to offer pre-booking.
                                            if(ticketIds.size()>1){
                                                TicketarrayAdapter2.notifyDataSetChanged();
                                                // Replacing the adapter discards any remark the user
                                                // had already picked.
                                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks_prebook));
                                                remarks_spinner.setAdapter(arrayAdapter);
                                            }else{
                                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
                                                remarks_spinner.setAdapter(arrayAdapter);
                                            }
                                        }

                                    }catch (Exception e){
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
     * Adds the placeholder first and binds the ticket spinner to the same ticketIds list, so IDs
     * appended later appear after notifyDataSetChanged. The selected entry is sent as ticket_id
     * only while this spinner is visible, which the Pre-Booked Sale remark causes.
     */
    private void preBook() {
        ticketIds.add("Select Ticket ID");
        ticketId_spinner=(AppCompatSpinner) rootView.findViewById(R.id.ticketId_spinner);
        TicketarrayAdapter2 = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, ticketIds);
        ticketId_spinner.setAdapter(TicketarrayAdapter2);
    }


    /**
     * Runs only from the allowed-days callback. It fills the reason spinner from backdated_mode
     * and, for devices, fills the date spinner with the stored day and allow_day earlier days. For
     * other types it hides the whole backdated block.
     */
    private void backdatedSpinner() {
        TextInputLayout backtext=(TextInputLayout) rootView.findViewById(R.id.backdated_remarks_text);
        backdated_lay=(LinearLayout) rootView.findViewById(R.id.backdatedLay);
        backdated_remarks=(EditText) rootView.findViewById(R.id.backdated_remarks);
        backdated_reason_spinner=(AppCompatSpinner)rootView.findViewById(R.id.backdated_reason_spinner);
        ArrayAdapter<String> arrayAdapterauto = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, backdated_mode);
        backdated_reason_spinner.setAdapter(arrayAdapterauto);
        // Index 0 is the stored day itself, so only picking an earlier date reveals the reason
        // spinner, and the device submit then requires a reason other than index 0.
        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    backdated_reason_spinner.setVisibility(View.GONE);
                } else {
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only devices offer a sale date and reason; the accessory submit sends neither.
        if(type.equals("device")){
            backdated_remarks.setVisibility(View.VISIBLE);
            backdated_reason_spinner.setVisibility(View.VISIBLE);
            final ArrayList<String> dates=new ArrayList<>();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The Time preference is parsed with date and time run together and no separator
                // between them. When parsing fails, the date list stays empty and the spinner
                // offers nothing.
                Date mydate = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH).parse(PreferenceConfigration.getPreference("Time"));
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(mydate);
                dates.add(sdf.format(calendar.getTime()));
                // With allow_day 7 the loop runs seven times and the list holds 8 entries: the
                // stored day first, then each earlier day back to seven days before it, newest
                // first, each as yyyy-MM-dd.
                for(int i=0;i< Integer.parseInt(allow_day_backdated_sellout);i++){
                    calendar.add(Calendar.DATE,-1);
                    dates.add(sdf.format(calendar.getTime()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            ArrayAdapter<String> arrayAdapterdate = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, dates);
            backdated_spinner.setAdapter(arrayAdapterdate);

        } else {
            backdated_lay.setVisibility(View.GONE);
            backdated_remarks.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the shared StoreStockSellFragment.itemListModels with every entry of the model-data
     * reply whose type is not Device, but only when that list is empty, so it loads once and
     * screens then share it. Each kept entry carries the description, internal name, asin, mrp and
     * upc that getUpc matches against.
     */
    private void productListData() {
        JSONStringer jsonObject = null;
        try {
           if(StoreStockSellFragment.itemListModels.size()>0){
               return;
           }
            jsonObject = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) return;

        String url = "https://retail-api.example/api/am/get-data/model-data";
        OKhttpConnect.doPostRequestWithoutLoader(url, jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final String responseModel) {
                if (responseModel != null && !responseModel.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseModel);
                        // data.device and data.type must both exist, or the JSONException is
                        // caught and nothing is cached.
                        JSONArray deviceArray = jsonObject.getJSONObject("data").getJSONArray("device");
                        JSONArray typeArray = jsonObject.getJSONObject("data").getJSONArray("type");

                        if (deviceArray == null || deviceArray.equals("")) {

                        } else {

                            for (int i = 0; i < deviceArray.length(); i++) {
                                JSONObject jObj = deviceArray.getJSONObject(i);
                                String itemType = jObj.getString("type");
                                // Only entries whose type is exactly Device are skipped; any other
                                // type string is cached.
                                if (!itemType.equals("Device")) {
                                    AccessoriesItemListModel accessoriesItemListModel=new AccessoriesItemListModel();
                                    AccessoriesItemListModel.Device deviceData = accessoriesItemListModel.new Device();
                                    deviceData.setDescription(jObj.getString("description"));
                                    deviceData.setInternal_name(jObj.getString("internal_name"));
                                    deviceData.setAsin(jObj.getString("asin"));
                                    deviceData.setMrp(jObj.getString("mrp"));
                                    deviceData.setUpc(jObj.getString("upc"));
                                    StoreStockSellFragment.itemListModels.add(deviceData);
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
     * Binds the payment and remarks spinners to resource arrays and wires the remarks listener and
     * both summary labels. The payment spinner is shown only for trade types MT and LFR.
     */
    private void paymentSpinner() {
        payment_spinner = rootView.findViewById(R.id.payment_spinner);
        remarks_spinner = rootView.findViewById(R.id.remarks_spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(arrayAdapter);
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
        remarks_spinner.setAdapter(arrayAdapter1);
        remarks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each pick first hides every extra input and zeroes the positions, so an earlier
                // Smart Home or Reverse Attach choice never survives a change of remark. The
                // checks below then reveal only what the new remark needs.
                tv_show_selected_sales_item2.setVisibility(View.GONE);
                tv_show_selected_sales_item.setVisibility(View.GONE);
                ticketId_spinner.setVisibility(View.GONE);
                backdated_remarks.setVisibility(View.GONE);
                positionProduct = 0;
                positionBrand = 0;
                positionVariant = 0;
                // The remarks field shown here is the one whose text the device submit sends as
                // other_remarks.
                if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                    backdated_remarks.setVisibility(View.VISIBLE);
                }

                // Reverse Attach opens the manual product and brand dialog.
                if (remarks_spinner.getSelectedItem().toString().equals("Reverse Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod2();
                }

                // Smart Home Attach opens the attribute dialog, which starts from cleared
                // positions.
                if (remarks_spinner.getSelectedItem().toString().equals("Smart Home Attach")) {
                    backdated_remarks.setVisibility(View.GONE);
                    typeofSaleMethod();
                }

                // Only this remark shows the ticket spinner, and so only this remark makes the
                // submit send a ticket_id.
                if (remarks_spinner.getSelectedItem().toString().equals("Pre-Booked Sale")) {
                    ticketId_spinner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                typeofSaleMethod();
            }
        });

        // Tapping a summary label reopens its dialog so the choice can be changed.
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

        // A null or other trade type hides the payment spinner, so both submits send an empty
        // payment_mode.
        if (trade_type != null) {
            if (trade_type.equals("MT") || trade_type.equals("LFR")) {
                payment_spinner.setVisibility(View.VISIBLE);
            } else {
                payment_spinner.setVisibility(View.GONE);
            }
        } else {
            payment_spinner.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the ASIN for the UPC in the cached list and shows it in asinEdt. Always returns "".
     * upc must be non-null. A miss on every entry, or an empty cache that leaves the field empty,
     * shows "UPC is incorrect".
     */
    private String getUpc(String upc) {
        for (final AccessoriesItemListModel.Device deviceData : StoreStockSellFragment.itemListModels){
            if(deviceData==null){
                continue;
            }

            // The match is exact and the first match stops the scan. A non-matching entry clears
            // the field, which only matters when no later entry matches.
            if (upc.equals(deviceData.getUpc())) {
                asinEdt.setVisibility(View.VISIBLE);
                asinEdt.setText(deviceData.getAsin());
                break;
            }else{
                asinEdt.setText("");
            }
        }

        if (asinEdt.getText().toString()!=null && asinEdt.getText().toString().equals("")) {
                Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();
            }

        return "";
    }


    /**
     * Sends an accessory sale: payment mode (empty when hidden), customer and invoice fields, sku
     * and sub_category from the product screen, the looked-up ASIN and the photo as a multipart
     * request. Status 1 shows the message and leaves the screen, status 4 shows the server
     * message, and any other status shows a generic failure.
     */
    private void onSubmitCalledAccess() {
        String jsonData = "";
        // The payment check runs before the JSON is built, so no request starts without a mode
        // while the spinner is shown.
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                jsonObject.put("payment_mode", "");
            }
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("retailer_code", store_id);
            // Concatenating with "" turns each field's Editable into its text.
            jsonObject.put("dsn", "" + barcode.getText());
            jsonObject.put("cus_name", "" + name.getText());
            jsonObject.put("cus_mob", "" + phone.getText());
            jsonObject.put("invoice", "" + invoice.getText());
            jsonObject.put("email", "" + email.getText());
            jsonObject.put("price", "" + price.getText());
            // A missing s4 argument is sent as an empty transaction ID rather than omitted.
            if (transactionId == null) {
                jsonObject.put("unique_tran_id", "");
            } else {
                jsonObject.put("unique_tran_id", transactionId);
            }
            jsonObject.put("id", acessories_id);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            jsonObject.put("asin", asinEdt.getText().toString());
            // aboutphoto is nophoto when no image was chosen and empty when one was.
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            } else {
                jsonObject.put("aboutphoto", "");
            }
            // If any put throws, jsonData stays as "" and that empty text is still posted.
            jsonData = jsonObject.toString();
        } catch (Exception ex) {
        }

        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        String url = "https://retail-api.example/api/am/beatplan-stock/accessory-sellout";
        // The request is made with the part names all_data and sale_proof, together with jsonData
        // and pathOfPic.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", url, jsonData, pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String jsonResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                        // A detached fragment has no manager, so nothing is popped.
                        if (getFragmentManager() != null) {
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                // Pops the top two back-stack entries: with 3 entries the entry at
                                // index 1 and everything above it go, leaving one. With exactly
                                // one entry that one is popped.
                                getFragmentManager().popBackStack(getFragmentManager().getBackStackEntryAt(Math.max(0, getFragmentManager().getBackStackEntryCount() - 2)).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }

                    } else {
                        // Status 4 carries a message meant for the user; every other non-success
                        // status gets the fixed failure text.
                        if (status.equals("4")) {
                            UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Transaction failed");
                        }

                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Offers the camera or the gallery; each choice closes the dialog before starting its flow,
     * and both flows end in onActivityResult setting pathOfPic.
     */
    public void MessageDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            Window window = mDailog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            TextView open_folder = mDailog.findViewById(R.id.phone);
            TextView open_camera = mDailog.findViewById(R.id.camera);

            open_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    openCamera();
                }
            });

            open_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Asks for camera permission, then storage permission, one request per tap.
     * onRequestPermissionsResult does nothing, so the user taps again after granting. With both
     * granted it creates the target file and starts the capture intent with request code 12.
     */
    public void openCamera() {

        // Reset first, so a failed file creation never leaves an older file to be read back as the
        // new photo.
        photoFile = null;

        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());

        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception exx) {

                exx.printStackTrace();
            }

            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N a file URI may not be handed to another app, so a FileProvider
                // content URI under the package name plus .provider is passed with read
                // permission; older releases pass the file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(
                            MainActivity.context,
                            MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                }
                // Code 12 matches the camera branch of onActivityResult, which reads photoFile
                // back.
                startActivityForResult(takePictureIntent, 12);
            }
        }

    }

    /**
     * Creates an empty JPEG file in public Downloads for the camera to write into.
     */
    private File createImageFile() throws Exception {
        // Gives names such as JPEG_yyyyMMdd_HHmmss_; createTempFile adds random digits and .jpg,
        // so two shots in the same second still get separate files.
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // Returns null when Downloads is missing and cannot be created; openCamera then starts no
        // capture.
        if (!file.exists()) {

            if (!file.mkdirs()) {

                return null;
            }
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                file      /* directory */
        );
        // pathOfPic is set from this file by the result handler for code 12, once the camera has
        // taken the picture.
        return image;
    }

    /**
     * With read permission it opens a picker for any image type under request code 11; without it,
     * it only asks for the permission and the user taps again.
     */
    private void Uploadintentimage() {
        boolean result = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity());
        if (result) {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * All callers pass request code 1, and the result is not acted upon.
     */
    public void requestPermission(String strPermission, int perCode, Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{strPermission}, perCode);
    }

    /**
     * True when the permission is already granted to the given Context.
     */
    public boolean checkPermission(String strPermission, Context _c, Activity _a) {
        boolean result = ContextCompat.checkSelfPermission(_c, strPermission) == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    /**
     * Sends a device sale. It checks, in order, that a remark is chosen, that a backdated reason
     * is chosen when that spinner shows and that a payment mode is chosen when shown. It then
     * builds JSON with the ticket, customer, joined ASINs, remark details, sale date and reason,
     * and posts it with the photo. Status 1 shows the message and pops one back-stack entry.
     */
    private void onSubmitCalledCombo() {
        String jsonData = "";

        // Index 0 of each of these spinners is the prompt entry, so position 0 means nothing was
        // chosen.
        if (remarks_spinner.getVisibility() == View.VISIBLE) {
            if (remarks_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Mention type of sale", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A ticket_id key is sent only while Pre-Booked Sale keeps the ticket spinner visible.
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("ticket_id", ""+ticketId_spinner.getSelectedItem());
            }

            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                jsonObject.put("payment_mode", "");
            }
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("retailer_code", store_id);
            jsonObject.put("dsn", barcode.getText().toString());
            jsonObject.put("asin", asin1 + "," + asin2);
            jsonObject.put("cus_name", "" + name.getText());
            jsonObject.put("cus_mob", "" + phone.getText());
            jsonObject.put("invoice", "" + invoice.getText());
            jsonObject.put("email", "" + email.getText());
            jsonObject.put("price", "" + price.getText());
            jsonObject.put("unique_tran_id", transactionId);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            // Others sends the remark together with the free text typed into backdated_remarks.
            if (remarks_spinner.getSelectedItem().toString().equals("Others (Please specify)")) {
                jsonObject.put("remark", remarks_spinner.getSelectedItem().toString());
                jsonObject.put("other_remarks", backdated_remarks.getText().toString());
            } else {
                jsonObject.put("remark",remarks_spinner.getSelectedItem().toString());
                if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach") || remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Reverse Attach")) {
                    // The positions stay zero unless a dialog completed. After Reverse Attach all
                    // three are 10 and the check passes; after opening Smart Home Attach and
                    // backing out they stay 0, the remark resets to index 0 and nothing is sent.
                    if (positionProduct == 0 || positionBrand == 0 || positionVariant == 0) {
                        Toast.makeText(MainActivity.context, "Select Smart Home Attach again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        return;
                    }
                    jsonObject.put("product", stringProduct);
                    jsonObject.put("brand", stringBrand);
                    jsonObject.put("variant", stringVariant);
                } else {
                    jsonObject.put("product", "");
                    jsonObject.put("brand", "");
                    jsonObject.put("variant", "");
                }

            }
            // sale_date is always taken from the date spinner, and reason only while the reason
            // spinner is visible. When the date spinner has no items, the concatenation sends the
            // text null.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("sale_date", ""+backdated_spinner.getSelectedItem());
                jsonObject.put("reason", backdated_reason_spinner.getSelectedItem());
            }else{
                jsonObject.put("sale_date", ""+backdated_spinner.getSelectedItem());
                jsonObject.put("reason", "");
            }

            // Same photo flag as the accessory submit: nophoto when no image was chosen.
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            } else {
                jsonObject.put("aboutphoto", "");
            }
            jsonData = jsonObject.toString();
            Log.e("alldatainselllog",jsonData);
        } catch (Exception ex) {

        }
        String url = "https://retail-api.example/api/am/sellout/soft_bundle";
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof", url, jsonData, pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String jsonResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                        if (getFragmentManager() != null) {
                            // Unlike the accessory submit, this pops only the top back-stack
                            // entry.
                            getFragmentManager().popBackStack();
                        }

                    } else {
                        if (status.equals("4")) {
                            UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Transaction failed");
                        }

                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Permission results are ignored, so the camera and gallery flows start only when the user
     * taps again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    /**
     * Handles gallery (11) and camera (12) results. The label gets the original path, then
     * pathOfPic is replaced by a compressed copy. Below Android Q SiliCompressor is used; from Q
     * on, Compressor writes a JPEG of at most 700 by 480 at quality 75 into public Pictures.
     * Exceptions are swallowed and pathOfPic keeps its last value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 11) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri selectedImage = data.getData();
                        // The file path is read through the MediaStore DATA column of the returned
                        // content URI.
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        pathOfPic = c.getString(columnIndex);
                        c.close();
                        // The label shows the picked file's path, not the compressed copy's.
                        imageName.setText(pathOfPic);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                        } else {
                            File compressedImageFile = new Compressor(MainActivity.context)
                                    .setMaxWidth(700)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(new File(pathOfPic));
                            pathOfPic = compressedImageFile.getAbsolutePath();
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                    } catch (Exception ex) {
                    }
                }
            }
            if (requestCode == 12) {
                if (resultCode == Activity.RESULT_OK) {
                    // photoFile is the file createImageFile made before the camera started, and
                    // the camera wrote the picture into it.
                    pathOfPic = photoFile.getAbsolutePath();
                    imageName.setText(pathOfPic);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    } else {
                        File compressedImageFile = new Compressor(MainActivity.context)
                                .setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                .compressToFile(photoFile);
                        pathOfPic = compressedImageFile.getAbsolutePath();
                    }

                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * For Smart Home Attach it opens the attribute dialog starting at the current positions and
     * copies the selection back once a variant past index 0 is picked. For any other remark it
     * clears the selection and hides the summary. While typeOfSaleModel is null nothing happens.
     */
    void typeOfSaleMethod() {
        if (remarks_spinner.getSelectedItem().toString().equalsIgnoreCase("Smart Home Attach")) {
            if (typeOfSaleModel != null) {
                dialogSelloutSalesAttributes = new DialogSelloutSalesAttributes(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, typeOfSaleModel, positionProduct, positionBrand, positionVariant, 0);
                dialogSelloutSalesAttributes.show();
                dialogSelloutSalesAttributes.sp_variant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Index 0 is the prompt, so only a real variant finishes the choice.
                        if (position > 0) {
                            dialogSelloutSalesAttributes.positionVariant = position;
                            dialogSelloutSalesAttributes.stringVariant = dialogSelloutSalesAttributes.sp_variant.getSelectedItem().toString();
                            positionProduct = dialogSelloutSalesAttributes.positionProduct;
                            positionBrand = dialogSelloutSalesAttributes.positionBrand;
                            positionVariant = dialogSelloutSalesAttributes.positionVariant;
                            stringProduct = dialogSelloutSalesAttributes.stringProduct;
                            stringBrand = dialogSelloutSalesAttributes.stringBrand;
                            stringVariant = dialogSelloutSalesAttributes.stringVariant;
                            tv_show_selected_sales_item.setVisibility(View.VISIBLE);
                            // Product P, brand B and variant V give the summary "P | B | V".
                            String summary = "" + stringProduct + " | " + stringBrand + " | " + stringVariant;
                            tv_show_selected_sales_item.setText(summary);
                            dialogSelloutSalesAttributes.dismiss();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Backing out resets the remark to index 0, so Smart Home Attach must be picked
                // again.
                dialogSelloutSalesAttributes.bacDialogSelloutSales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remarks_spinner.setSelection(0);
                        dialogSelloutSalesAttributes.dismiss();
                    }
                });
            }
        } else {
            tv_show_selected_sales_item.setVisibility(View.GONE);
            positionProduct = 0;
            positionBrand = 0;
            positionVariant = 0;
            stringProduct = "";
            stringBrand = "";
            stringVariant = "";
        }
    }

    /**
     * Clears any earlier choice and opens the attribute dialog from index 0. The dialog's product
     * and brand are read from its fields only when a variant is picked. Without typeOfSaleModel it
     * shows a wait message, fetches again and resets the remark, so the user picks Smart Home
     * Attach again after the data arrives.
     */
    void typeofSaleMethod() {
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;
        stringProduct = "";
        stringBrand = "";
        stringVariant = "";
        if (typeOfSaleModel != null) {
            dialogSelloutSalesAttributes = new DialogSelloutSalesAttributes(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth, typeOfSaleModel, positionProduct, positionBrand, positionVariant, 0);
            dialogSelloutSalesAttributes.show();
            dialogSelloutSalesAttributes.sp_variant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index 0 is the prompt; only a real variant copies the dialog's choices back
                    // and closes it.
                    if (position > 0) {
                        dialogSelloutSalesAttributes.positionVariant = position;
                        dialogSelloutSalesAttributes.stringVariant = dialogSelloutSalesAttributes.sp_variant.getSelectedItem().toString();
                        positionProduct = dialogSelloutSalesAttributes.positionProduct;
                        positionBrand = dialogSelloutSalesAttributes.positionBrand;
                        positionVariant = dialogSelloutSalesAttributes.positionVariant;
                        stringProduct = dialogSelloutSalesAttributes.stringProduct;
                        stringBrand = dialogSelloutSalesAttributes.stringBrand;
                        stringVariant = dialogSelloutSalesAttributes.stringVariant;
                        tv_show_selected_sales_item.setVisibility(View.VISIBLE);
                        // Product P, brand B and variant V give the summary "P | B | V".
                        String summary = "" + stringProduct + " | " + stringBrand + " | " + stringVariant;
                        tv_show_selected_sales_item.setText(summary);
                        dialogSelloutSalesAttributes.dismiss();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Backing out resets the remark to index 0 and leaves the positions at zero.
            dialogSelloutSalesAttributes.bacDialogSelloutSales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Hold the product and brand text of the last completed Reverse Attach dialog.
     */
    String productype_for_reverse="",productbrand_for_reverse="";
    /**
     * Opens a dialog that cannot be dismissed by tapping outside or pressing back, for Reverse
     * Attach. The product comes from the product list of the second data entry or from manual
     * text, and the brand is typed. On submit it sets stringProduct and stringBrand, leaves
     * stringVariant empty and sets all three positions to 10 so the device submit's zero check
     * passes.
     */
    public void typeofSaleMethod2() {
        positionProduct = 0;
        positionBrand = 0;
        positionVariant = 0;
        stringProduct = "";
        stringBrand = "";
        stringVariant = "";
        if (typeOfSaleModel != null) {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setCancelable(false);
            mDailog.setContentView(R.layout.dialog_typeofsale);
            Window window = mDailog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            final AppCompatSpinner sp_product =  mDailog.findViewById(R.id.sp_product);
            final EditText product_manual = mDailog.findViewById(R.id.product_manual);
            final EditText brand_manual = mDailog.findViewById(R.id.brand_manual);
            final ArrayList<String> producttList = new ArrayList<String>();
            // The prompt at index 0 shifts the server list by one: server product i appears at
            // position i + 1.
            producttList.add("Select Product Type");
            typeOfSaleModel.getData()[1].getProduct();
            for(int i=0;i<typeOfSaleModel.getData()[1].getProduct().length;i++){
                producttList .add(typeOfSaleModel.getData()[1].getProduct()[i].getProduct());
            }

            sp_product.setAdapter(new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_tile, producttList));
            sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the exact text Other-(Please Specify) reveals the manual product field.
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
            mDailog.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The prompt entry is refused, and manual text is required while the Other
                    // field shows.
                    if (sp_product.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                        return;
                    } else if (product_manual.getVisibility() == View.VISIBLE) {
                        if (product_manual.getText().toString().equals("")) {
                            Toast.makeText(MainActivity.context, "Enter Product Name", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Brand text is required only while its field is visible.
                    if (brand_manual.getVisibility() == View.VISIBLE) {
                        if (brand_manual.getText().toString().equals("")) {
                            Toast.makeText(MainActivity.context, "Enter Brand Name", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Either the listed product name or the manual text becomes the product that
                    // is sent.
                    if (!sp_product.getSelectedItem().toString().equals("Other-(Please Specify)")) {
                        productype_for_reverse=sp_product.getSelectedItem().toString();
                        stringProduct=sp_product.getSelectedItem().toString();
                    } else {
                        stringProduct = product_manual.getText().toString();
                        productype_for_reverse=product_manual.getText().toString();
                    }

                        stringBrand = brand_manual.getText().toString();

                    // 10 is just a non-zero marker here; it is not an index into any list.
                    positionProduct=10;positionBrand=10;positionVariant=10;
                    productbrand_for_reverse=brand_manual.getText().toString();
                    tv_show_selected_sales_item2.setVisibility(View.VISIBLE);
                    // Product P and brand B give the summary "P | B".
                    tv_show_selected_sales_item2.setText(stringProduct + " | " + stringBrand);
                    mDailog.dismiss();
                }
            });
            mDailog.show();
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching data", Toast.LENGTH_LONG).show();
            typeOfSaleData();
            remarks_spinner.setSelection(0);
        }
    }
}
