/*
 * Builds a stock-in form for one store and posts the entry to one of three server endpoints.
 * onCreate reads the store, transaction, preset code and mode ("device" or "accessories") from the
 * arguments. onCreateView builds the form once and fits its fields to the mode; bundleChecks then
 * swaps in ASIN and quantity spinners when ProductSelectionFragment.isCombo is set. The submit
 * button checks the input for the active mode and calls the matching submit method, which shows
 * the server's reply as a snackbar. Accessory UPCs are resolved to an ASIN by getUpc against the
 * static StoreStockSellFragment.itemListModels, which productListData refills in the background
 * each time this instance builds its view.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.ProductListAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.AccessoriesItemListModel;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.models.ProductListModel;
import triad.amazon.addesam.models.ProductTypeListModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class StoreSaleInSubmitFragment extends Fragment {
    /**
     * Argument key for a preset barcode; when it is present the barcode is filled in and locked,
     * and the remarks field is not shown outside bundle mode.
     */
    private final String ARG_PARAM1 = "param1";
    private View rootView;
    /**
     * Stays null for manual entry, and then device and accessory submits refuse to send without a
     * remark.
     */
    private String mParam1 = null;
    /**
     * Compared against "device" and "accessories" to choose the labels, filters and validation; it
     * is also sent to the server as "type" or "option".
     */
    private String type = "";
    private String storeId = "";
    private String storeName = "";
    /**
     * Reset from null to "" before each submit, so the JSON never holds a null transaction id.
     */
    private String transactionId = "";
    private EditText remarks;
    EditText barcode;
    PJPmodel pjPmodel;

    /**
     * Index 0 is a prompt, so the submit check treats spinner position 0 as no quantity chosen;
     * the other entries are sent as text.
     */
    String[] quantity = {"Select quantity", "1", "2", "3", "4", "5"};
    private Spinner asin_spinner, quantity_spinner;
    /**
     * Entry 0 is the "Select ASIN" prompt and later entries are "internal_name item_description"
     * labels in device order; onSubmitCalledForBundle rebuilds the same concatenation to map the
     * chosen label back to an ASIN.
     */
    public ArrayList<String> asin_spinnerAdapterList = new ArrayList<>();
    /**
     * Set only by bundleChecks, and it sends every submit down the bundle path instead of the
     * barcode checks.
     */
    boolean isbundle = false;
    private EditText asinEdt;
    private ProductListModel mProductModel;
    private ProductListAdapter adapter;
    ArrayAdapter<String> adapterList;

    private ArrayList<ProductListModel> productListModel = new ArrayList<>();
    private ArrayList<String> itemList = new ArrayList<String>();

    TextView memberdetail_title_tv;

    private EditText accessoryCount;
    private AccessoriesItemListModel.Device mItemSelected;

    public StoreSaleInSubmitFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // s2 is sent as retailer_code, s3 only in the accessory submit as retailer_name, and s4
        // becomes transactionId.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            mParam1 = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString("type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is cached, so the listeners and the product-list refresh run once per fragment
        // instance, and typed input survives when the fragment comes back from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sale_in_submit, container, false);

            rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In bundle mode the barcode field is hidden, so only the two spinners are
                    // checked; position 0 of either is its prompt.
                    if (isbundle) {
                        if (asin_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Enter ASIN", Toast.LENGTH_LONG).show();
                        } else if (quantity_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();
                        } else {
                            onSubmitCalledForBundle();
                        }
                    } else {
                        if (type.equals("device")) {
                            // A device DSN must be exactly 16 characters, for example 15 gives the
                            // toast; a manual entry (no preset code) also needs a non-empty
                            // remark.
                            if (barcode.getText().toString().length() == 16) {
                                if (mParam1 == null) {
                                    if (!remarks.getText().toString().equals("")) {
                                        onSubmitCalled();
                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onSubmitCalled();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                            }
                        } else if (type.equals("accessories")) {
                            // The UPC must be 12 or 13 characters, and an empty ASIN field means
                            // getUpc found no match for it, so both cases give the same message.
                            if (barcode.getText().toString().length() != 12 && barcode.getText().toString().length() != 13) {
                                Toast.makeText(MainActivity.context, "UPC is incorrect, ASIN not found", Toast.LENGTH_LONG).show();
                            } else if (asinEdt.getText().toString().equals("")) {
                                Toast.makeText(MainActivity.context, "UPC is incorrect, ASIN not found", Toast.LENGTH_LONG).show();
                            } else if (accessoryCount.getText().toString().equals("")) {
                                Toast.makeText(MainActivity.context, "Enter Quantity", Toast.LENGTH_LONG).show();
                            } else {
                                if (mParam1 == null) {
                                    if (!remarks.getText().toString().equals("")) {
                                        onSubmitCalledAccessories();
                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter reason for Manual Accessories Stock In.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onSubmitCalledAccessories();
                                }
                            }
                        }
                    }
                }
            });
            // These lookups follow the listener registration, which works because the click
            // handler reads the fields only when it runs.
            remarks = (EditText) rootView.findViewById(R.id.remarks);
            barcode = (EditText) rootView.findViewById(R.id.code);
            // setFilters replaces the whole array, so in accessory mode this filter is dropped in
            // favour of the 13-character limit set below.
            barcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            asinEdt = (EditText) rootView.findViewById(R.id.asinEdt);
            memberdetail_title_tv = (TextView) rootView.findViewById(R.id.memberdetail_title_tv);

            // Display-only field that getUpc fills from the UPC match.
            asinEdt.setEnabled(false);

            accessoryCount = (EditText) rootView.findViewById(R.id.accessoryCount);

            if (type.equals("accessories")) {
                memberdetail_title_tv.setText("Enter Accessory details");

                accessoryCount.setVisibility(View.VISIBLE);

                barcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                barcode.setHint("UPC");

                asinEdt.setVisibility(View.VISIBLE);

            } else if (type.equals("device")) {
                memberdetail_title_tv.setText("Enter Device details");

                barcode.setHint("DSN");

                accessoryCount.setVisibility(View.GONE);
            }
            // With a preset code, an accessory's ASIN is looked up at once in the shared list as
            // it stands now; productListData, started later in bundleChecks, refills that list
            // asynchronously.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
                if (type.equals("accessories")) {
                    getUpc(mParam1);
                }

            } else {
                remarks.setVisibility(View.VISIBLE);
            }
            // For manual accessory entry the lookup runs each time the text is 12 or 13 characters
            // long; typing a 13-digit UPC therefore looks up its first 12 digits and then all 13.
            barcode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (mParam1 == null) {
                        if (((barcode.getText().length() == 12) || (barcode.getText().length() == 13)) && type.equals("accessories")) {
                            getUpc(barcode.getText().toString());
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // bundleChecks runs after this and, in bundle mode, replaces this hint with
            // "Comments".
            remarks.setHint("Reason for Manual Stock In");

            // Called last so its visibility changes override the per-mode setup above.
            bundleChecks();
        }

        return rootView;
    }

    /**
     * Sends one bundle stock-in line; the product is the same ProductData entry bundleChecks used
     * to fill the ASIN spinner, chosen by ProductSelectionFragment's static positions.
     */
    private void onSubmitCalledForBundle() {
        if (transactionId == null)
            transactionId = "";
        JSONStringer jsonData = null;
        String asin = "";
        try {
            // Without loaded product data there is nothing to map the spinner label to, so the
            // submit stops here.
            if (MainActivity.ProductData == null) {
                Toast.makeText(MainActivity.context, "Restart your app", Toast.LENGTH_LONG).show();
                return;
            }
            ProductTypeListModel.Product product = MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition];
            // There is no break, so if two devices share a label the last one's ASIN is sent, and
            // if none matches the ASIN stays "".
            for (int i = 0; i < product.getDevice().length; i++) {
                if (asin_spinner.getSelectedItem().toString().equals(product.getDevice()[i].getInternal_name() + " " + product.getDevice()[i].getItem_description())) {
                    asin = product.getDevice()[i].getAsin();
                }
            }
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonData = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("uniquecode").value(uniquecode)
                    .key("quantity").value(quantity_spinner.getSelectedItem().toString())
                    .key("asin").value(asin)
                    .key("retailer_code").value(storeId)
                    .key("msg").value(remarks.getText().toString())
                    .key("type").value(type)
                    .key("unique_tran_id").value(transactionId)
                    .key("role").value("am").endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reply status "2" shows the server's "data" text and any other status shows "message";
        // unparsable replies and network failures show nothing.
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/stock/bundle-stock-in", jsonData.toString(), new HTTPcallback() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });
                        }
                    } else {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Only in combo mode does this switch the form to spinners and hide the barcode; in every mode
     * it ends by refreshing the accessory list.
     */
    private void bundleChecks() {
        if (ProductSelectionFragment.isCombo) {
            isbundle = true;
            quantity_spinner = (Spinner) rootView.findViewById(R.id.quantity_spinner);


            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, quantity);
            quantity_spinner.setAdapter(spinnerArrayAdapter);

            asin_spinner = (Spinner) rootView.findViewById(R.id.bundle_asin_spinner);
            // The list is an instance field and this runs once per built view, so the prompt is
            // added once and stays at position 0.
            asin_spinnerAdapterList.add("Select ASIN");

            ProductTypeListModel.Product product = MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition];
            for (int i = 0; i < product.getDevice().length; i++) {
                asin_spinnerAdapterList.add(product.getDevice()[i].getInternal_name() + " " + product.getDevice()[i].getItem_description());
            }

            final ArrayAdapter<String> asin_spinnerArrayAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, asin_spinnerAdapterList);
            asin_spinner.setAdapter(asin_spinnerArrayAdapter);


            barcode.setVisibility(View.GONE);
            asin_spinner.setVisibility(View.VISIBLE);
            quantity_spinner.setVisibility(View.VISIBLE);
            remarks.setVisibility(View.VISIBLE);
            remarks.setHint("Comments");
        }

        // Runs in every mode, so getUpc has a current accessory list for later lookups.
        productListData(StoreStockSellFragment.itemListModels);
    }

    /**
     * Rebuilds the given shared static list (StoreStockSellFragment.itemListModels here) from the
     * model-data endpoint. Only entries whose type is not "Device" are kept, and those are the
     * accessories that getUpc searches.
     */
    static void productListData(final ArrayList<AccessoriesItemListModel.Device> itemListModels) {

        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object()
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed JSON build leaves jsonData null, and then no request is sent.
        if (jsonData == null)
            return;

        // Sent without a loader, so the refresh runs in the background while the user fills the
        // form.
        OKhttpConnect.doPostRequestWithoutLoader("https://api.example/api/am/get-data/model-data", jsonData.toString(), new HTTPcallback() {


            @Override
            public void onResponse(String result) {
                if (result != null && !result.isEmpty()) {
                    try {
                        // The list is cleared only once a non-empty reply arrives; if parsing then
                        // throws, it keeps just the entries added before the error.
                        itemListModels.clear();
                        JSONObject jsonObject = new JSONObject(result);

                        JSONArray deviceArray = jsonObject.getJSONObject("data").getJSONArray("device");

                        // The reply must also hold data.type as an array, or getJSONArray throws
                        // and the list is left empty.
                        JSONArray typeArr = jsonObject.getJSONObject("data").getJSONArray("type");

                        if (deviceArray != null && !deviceArray.equals("")) {

                            for (int i = 0; i < deviceArray.length(); i++) {
                                JSONObject deviceObj = deviceArray.getJSONObject(i);
                                // Rows typed "Device" are skipped; each kept row needs all five
                                // string fields, or getString throws and stops the loop.
                                if (!deviceObj.getString("type").equals("Device")) {
                                    AccessoriesItemListModel accessoriesItemListModel = new AccessoriesItemListModel();
                                    // Device is an inner class, so each row builds a throwaway
                                    // outer instance to construct it.
                                    AccessoriesItemListModel.Device itemMappingModel = accessoriesItemListModel.new Device();
                                    itemMappingModel.setDescription((deviceObj.getString("description")));
                                    itemMappingModel.setInternal_name((deviceObj.getString("internal_name")));
                                    itemMappingModel.setAsin((deviceObj.getString("asin")));
                                    itemMappingModel.setMrp((deviceObj.getString("mrp")));
                                    itemMappingModel.setUpc((deviceObj.getString("upc")));
                                    itemListModels.add(itemMappingModel);

                                }

                            }

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });


    }

    /**
     * Linear scan over the shared list: each non-null entry before a match clears the ASIN field
     * and the match sets it and stops. For entries [A with upc1, B with upc2] and input upc2, A
     * clears the field and B fills it. An empty list leaves the field unchanged; the return value
     * is always "" and callers ignore it.
     */
    private String getUpc(String upc) {
        for (AccessoriesItemListModel.Device itemMappingModel : StoreStockSellFragment.itemListModels) {
            if (itemMappingModel == null) {
                continue;
            }

            if (upc.equals(itemMappingModel.getUpc())) {
                asinEdt.setText(itemMappingModel.getAsin());
                break;
            } else {
                asinEdt.setText("");
            }
        }
        if (asinEdt.getText().toString() != null) {
            if (asinEdt.getText().toString().equals("")) {
            }
        }
        return "";
    }

    //singleSubmit
    private void onSubmitCalled() {
        if (transactionId == null)
            transactionId = "";
        JSONStringer jsonData = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonData = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("type").value(type)
                    .key("retailer_code").value(storeId)
                    .key("beat_plan_txn_id").value(transactionId)
                    .key("uniquecode").value(uniquecode)
                    .key("dsn").value(barcode.getText().toString())
                    .key("msg").value(remarks.getText().toString())
                    .key("role").value("am").endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://api.example/api/am/beatplan-stock/stock-in", jsonData.toString(), new HTTPcallback() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Status "2" shows a fixed success message on the UI thread, "0" shows the
                    // server's message, and any other status shows nothing.
                    if (status.equals("2")) {
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("Stock in successfully");
                                }
                            });
                        }
                    } else if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));

                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Accessory stock-in, built with JSONObject; the UPC is sent under "dsn", the mode under
     * "option", and the store name and quantity are added.
     */
    private void onSubmitCalledAccessories() {
        if (transactionId == null)
            transactionId = "";
        JSONObject object = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");

            object = new JSONObject();
            object.put("sub_category", ProductSelectionFragment.sku);
            object.put("sku", ProductSelectionFragment.skuCategory);
            object.put("retailer_code", storeId);

            if (transactionId == null) {
                object.put("unique_tran_id", "");
            } else {
                object.put("unique_tran_id", transactionId);
            }
            object.put("retailer_name", storeName);
            // The Editable values are stored as objects and written out as their text when the
            // JSON is serialised.
            object.put("quantity", accessoryCount.getText());
            object.put("dsn", barcode.getText());
            object.put("asin", asinEdt.getText());
            object.put("option", type);
            object.put("uniquecode", uniquecode);
            object.put("msg", remarks.getText().toString());
            object.put("role", "am");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/stock/accessory-stock-in", object.toString(), new HTTPcallback() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Here success is status "1", unlike "2" in the other two submits; both "1"
                    // and "0" show the server's message.
                    if (status.equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {

                                }
                            });
                        }

                    } else if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
