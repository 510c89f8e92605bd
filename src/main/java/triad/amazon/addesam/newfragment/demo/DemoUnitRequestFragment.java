/*
 * Shows a demo-unit request form with a product spinner, a dependent ASIN spinner and five Yes/No
 * questions, and posts the answers as JSON. Choosing a product in spinner_category fills
 * productListModel with that product's ASIN rows and records sub_category; if the product has
 * several entries, a sub-category dialog is shown first. The submit button checks that both
 * spinners are past their prompt entries and that questions one to four are answered.
 * submitFSNIssue then builds the payload from the radio buttons, spinners, stored preferences and
 * DemoUnitListfragment.storeId, and sends it through OKhttpConnect. The server's status decides
 * which message follows and whether the back stack is popped. The permission and activity-result
 * callbacks start a barcode scan and copy a 16-character result into tv_fsn.
 */
package triad.amazon.addesam.newfragment.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.DialogSubcategoryAdapter;
import triad.amazon.addesam.adapters.ModelListSpinnerAdapter;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.ProductTypeListModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * All UI fields are null until onCreateView has run, and the click and selection handlers read
 * them directly, so they rely on that order.
 */
public class DemoUnitRequestFragment extends Fragment {
    ModelListSpinnerAdapter adapterList;
    RadioButton question1No;
    RadioButton question1Yes;
    RadioButton question2No;
    RadioButton question2Yes;
    RadioButton question3No;
    RadioButton question3Yes;
    RadioButton question4No;
    RadioButton question4Yes;
    RadioButton question5No;
    RadioButton question5Yes;
    /**
     * Rows added to this layout are read back by getFSNLIst, which expects each child to hold an
     * EditText with id dtn.
     */
    LinearLayout mContainer;
    ArrayAdapter productListAdapter;
    /**
     * Lists the ASIN rows of the chosen product, backed by adapterList. Its position 0 counts as
     * "nothing chosen" in the submit check.
     */
    Spinner spinner_asin;
    /**
     * Lists the products from MainActivity.ProductListForAdapter. Position 0 is a prompt, and
     * position n maps to MainActivity.ProductData[n - 1].
     */
    Spinner spinner_category;
    /**
     * May be null; onActivityResult checks for null and visibility before writing a scanned code
     * into it.
     */
    TextView tv_fsn;
    private View view;
    public int skuPosition = 0;
    public int productPosition = 0;
    public String sku = "";
    /**
     * This list is never reassigned, only cleared and refilled. submitFSNIssue reads the ASIN at
     * spinner_asin's selected position from it, so the list and the spinner must stay in step.
     */
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    private String specialValueString = "";
    /**
     * When true, ASIN rows come from SpecialConverterProductModel using specialValueString instead
     * of ConverterProductModel.
     */
    boolean specialValue = false;
    /**
     * Holds the sub-category of the product entry currently loaded. It is reset to "" whenever the
     * ASIN list is emptied, and sent as-is in the request.
     */
    private String sub_category = "";
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once. Later calls return the same cached view, so
        // listeners are not added twice and the form keeps its answers.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_demo_unit_request, container, false);
            this.mContainer = (LinearLayout) this.view.findViewById(R.id.container);
            this.question5Yes = (RadioButton) this.view.findViewById(R.id.c51);
            this.question5No = (RadioButton) this.view.findViewById(R.id.c52);
            this.question1Yes = (RadioButton) this.view.findViewById(R.id.r11);
            this.question1No = (RadioButton) this.view.findViewById(R.id.r12);
            // Each Yes/No pair unchecks its partner when one of them is clicked
            this.question1Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question1No.isChecked()) {
                        question1No.setChecked(false);
                    }
                }
            });
            this.question1No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question1Yes.isChecked()) {
                        question1Yes.setChecked(false);
                    }
                }
            });
            this.question3Yes = (RadioButton) this.view.findViewById(R.id.r31);
            this.question3No = (RadioButton) this.view.findViewById(R.id.r32);
            this.question3Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question3No.isChecked()) {
                        question3No.setChecked(false);
                    }
                }
            });
            this.question3No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question3Yes.isChecked()) {
                        question3Yes.setChecked(false);
                    }
                }
            });
            this.question2Yes = (RadioButton) this.view.findViewById(R.id.r21);
            this.question2No = (RadioButton) this.view.findViewById(R.id.r22);
            this.question2Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question2No.isChecked()) {
                        question2No.setChecked(false);
                    }
                }
            });
            this.question2No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question2Yes.isChecked()) {
                        question2Yes.setChecked(false);
                    }
                }
            });
            this.question4Yes = (RadioButton) this.view.findViewById(R.id.r41);
            this.question4No = (RadioButton) this.view.findViewById(R.id.r42);
            this.question4Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question4No.isChecked()) {
                        question4No.setChecked(false);
                    }
                }
            });
            this.question4No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (question4Yes.isChecked()) {
                        question4Yes.setChecked(false);
                    }
                }
            });
            this.view.findViewById(R.id.submit_fsn_issue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks use position 0 as the prompt entry. For example, a product
                    // chosen with the ASIN spinner still at 0 gets the "Select Product and Product
                    // type" toast.
                    if (spinner_category.getSelectedItemPosition() == 0 || spinner_asin.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                    } else if ((question1Yes.isChecked() || question1No.isChecked()) && ((question2Yes.isChecked() || question2No.isChecked()) && ((question3Yes.isChecked() || question3No.isChecked()) && (question4Yes.isChecked() || question4No.isChecked())))) {
                        submitFSNIssue();
                    } else {
                        Toast.makeText(MainActivity.context, "Answer all question to submit", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Runs last because it needs this.view and assigns the spinner fields the submit
            // listener reads.
            AddProductSpinner();
        }
        return this.view;
    }

    /**
     * Creates both spinner adapters and the product-selection logic. The ASIN spinner shows
     * productListModel, and selecting a product rebuilds that list.
     */
    private void AddProductSpinner() {
        this.adapterList = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_tile, this.productListModel);
        this.spinner_asin = (Spinner) this.view.findViewById(R.id.product_cat_spinner);
        this.spinner_asin.setAdapter(this.adapterList);
        this.spinner_category = (Spinner) this.view.findViewById(R.id.product_spinner);
        // The product list comes from shared MainActivity data, so its order must match
        // MainActivity.ProductData shifted by one for the prompt.
        this.productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        this.spinner_category.setAdapter(this.productListAdapter);
        // Product selections are handled here, and from them come the ASIN rows, the visibility of
        // spinner_asin and sub_category.
        this.spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                // Resets the ASIN list and hides its spinner, so no stale ASIN or
                // sub_category from a previous product can be submitted.
                if (position == 0) {
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    spinner_asin.setVisibility(View.GONE);
                    sub_category = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Converts the spinner position to an index into ProductData by skipping the
                // prompt. For example, spinner position 3 reads ProductData[2].
                int pos = position - 1;
                // A product with more than one entry needs the user to pick a sub-category first.
                // A single entry is used directly as entry 0 further down.
                if (MainActivity.ProductData[pos].getProduct().length > 1) {
                    // The dialog title is built from the product's category, and its rows come
                    // from the product array and its length.
                    final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[pos].getProduct(), MainActivity.ProductData[pos].getProduct().length, MainActivity.ProductData[pos].getCategory());
                    dialogSubCategorySelection.show();
                    // listView is assigned in the dialog's onCreate, so show() must come first or
                    // this would be null. This listener then replaces the one set in onCreate, so
                    // the fragment handles the row taps.
                    dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View row, int subPosition, long rowId) {
                            dialogSubCategorySelection.dismiss();
                            productListModel.clear();
                            // position is captured from the enclosing call, so position - 1 is the
                            // same ProductData index as pos. For example, tapping row 1 for
                            // spinner position 2 loads entry 1 of ProductData[1].
                            if (specialValue) {
                                productListModel.addAll(UtilityMethods.SpecialConverterProductModel(subPosition, position - 1, specialValueString));
                                // A result with one entry or none leaves nothing past ASIN
                                // position 0 to pick, so the product choice is undone instead.
                                if (productListModel.size() <= 1) {
                                    productListModel.clear();
                                    // Returning the product spinner to its prompt normally fires
                                    // onItemSelected again with position 0, which repeats the
                                    // reset and shows the "Select Product" toast.
                                    spinner_category.setSelection(0);
                                    adapterList.notifyDataSetChanged();
                                    spinner_asin.setVisibility(View.GONE);
                                    sub_category = "";
                                    return;
                                }
                                adapterList.notifyDataSetChanged();
                                spinner_asin.setSelection(0);
                                spinner_asin.setVisibility(View.VISIBLE);
                                // The sub-category is taken from the same entry the dialog row
                                // points to, so it matches the ASIN rows just loaded.
                                sub_category = MainActivity.ProductData[position - 1].getProduct()[subPosition].getSub_category();
                                return;
                            }
                            productListModel.addAll(UtilityMethods.ConverterProductModel(subPosition, position - 1));
                            adapterList.notifyDataSetChanged();
                            spinner_asin.setSelection(0);
                            spinner_asin.setVisibility(View.VISIBLE);
                            sub_category = MainActivity.ProductData[position - 1].getProduct()[subPosition].getSub_category();
                            Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[subPosition].getNo_of_fsn());
                        }
                    });
                    return;
                }
                // This is the single-entry path: the product's entry 0 supplies both the ASIN rows
                // and sub_category, with no dialog.
                productListModel.clear();
                if (specialValue) {
                    // This has the same one-or-fewer-rows rule as the dialog path. It resets the
                    // product spinner rather than showing a list with nothing selectable.
                    productListModel.addAll(UtilityMethods.SpecialConverterProductModel(0, pos, specialValueString));
                    if (productListModel.size() <= 1) {
                        productListModel.clear();
                        spinner_category.setSelection(0);
                        adapterList.notifyDataSetChanged();
                        spinner_asin.setVisibility(View.GONE);
                        sub_category = "";
                    } else {
                        adapterList.notifyDataSetChanged();
                        spinner_asin.setSelection(0);
                        spinner_asin.setVisibility(View.VISIBLE);
                        sub_category = MainActivity.ProductData[pos].getProduct()[0].getSub_category();
                        Integer.parseInt(MainActivity.ProductData[pos].getProduct()[0].getNo_of_fsn());
                    }
                } else {
                    productListModel.addAll(UtilityMethods.ConverterProductModel(0, pos));
                    adapterList.notifyDataSetChanged();
                    spinner_asin.setSelection(0);
                    spinner_asin.setVisibility(View.VISIBLE);
                    sub_category = MainActivity.ProductData[pos].getProduct()[0].getSub_category();
                    Integer.parseInt(MainActivity.ProductData[pos].getProduct()[0].getNo_of_fsn());
                }
            }
        });
    }

    /**
     * A list dialog of a product's entries, used to choose one before its ASINs are loaded. The
     * fragment reads the tapped row index through its own listener on listView.
     */
    public class DialogSubCategorySelection extends Dialog {
        DialogSubcategoryAdapter adapter;
        public MyTextView cat;
        public Context context;
        public Dialog dialog;
        public String id;
        public ListView listView;
        public String name;
        public int positionSubCategory;
        private ProductTypeListModel.Product[] product;
        private int length = 0;
        public String header = "";

        /**
         * The last argument becomes the title text. Length sets how many rows the adapter is
         * given, and the caller passes the array's own length.
         */
        public DialogSubCategorySelection(Context context, int theme, ProductTypeListModel.Product[] product, int Length, String sub_category) {
            super(context, theme);
            this.product = product;
            this.context = context;
            this.length = Length;
            this.header = sub_category;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This has to be requested before setContentView, or the window throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_sub_category_slection);
            this.listView = (ListView) findViewById(R.id.listview);
            this.cat = (MyTextView) findViewById(R.id.cat);
            // With a header of, say, "Speakers", the title reads "Select Speakers".
            this.cat.setText("Select " + this.header);
            this.adapter = new DialogSubcategoryAdapter(this.context, this.product, this.length, this.header);
            this.listView.setAdapter(this.adapter);
            // This records the tapped row in positionSubCategory and name. It stays in effect only
            // until a caller sets its own click listener on listView.
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                    positionSubCategory = position;
                    name = product[position].getSub_category();
                }
            });
        }
    }

    /**
     * Requests one permission with the given code through the given activity.
     */
    public void requestPermission(String permission, int permissionCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionCode);
    }

    public boolean checkPermission(String permission, Context context, Activity activity) {
        // This returns true only when the permission is already held.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the only one handled here. Only the first grant result is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // forSupportFragment makes the scan report back to this fragment, so the result
                // arrives in onActivityResult below.
                new IntentIntegrator(getActivity());
                IntentIntegrator.forSupportFragment(this).initiateScan();
            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result for the ZXing request code is handled. Other codes and
        // cancelled results skip everything here, including the call to super.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                // A null content means the scanner closed without reading a code, so tv_fsn is
                // left unchanged.
                if (scanResult.getContents() == null) {
                    Log.d("MainActivity", "Cancelled scan");
                } else if (this.tv_fsn != null && this.tv_fsn.getVisibility() == View.VISIBLE) {
                    // Exactly 16 characters are accepted. A 15- or 17-character scan clears the
                    // field and shows the "Insert 16 digit DSN." toast.
                    if (scanResult.getContents().toString().length() != 16) {
                        this.tv_fsn.setText("");
                        Toast.makeText(MainActivity.context, "Insert 16 digit DSN.", Toast.LENGTH_SHORT).show();
                    } else {
                        this.tv_fsn.setText(scanResult.getContents().toString());
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Builds the JSON request from the form and posts it. UI feedback depends on the "status"
     * field of the server's JSON reply.
     */
    private void submitFSNIssue() {
        // params is set only after every field has been written. If any step throws, it stays the
        // empty string it started as, and that is what gets posted.
        String params = "";
        JSONObject object = new JSONObject();
        try {
            // Each question maps to "Yes", "No" or "" when neither button is checked. Question
            // five can reach the "" case through the submit button.
            if (this.question1Yes.isChecked()) {
                object.put("question1", "Yes");
            } else if (this.question1No.isChecked()) {
                object.put("question1", "No");
            } else {
                object.put("question1", "");
            }
            if (this.question2Yes.isChecked()) {
                object.put("question2", "Yes");
            } else if (this.question2No.isChecked()) {
                object.put("question2", "No");
            } else {
                object.put("question2", "");
            }
            if (this.question3Yes.isChecked()) {
                object.put("question3", "Yes");
            } else if (this.question3No.isChecked()) {
                object.put("question3", "No");
            } else {
                object.put("question3", "");
            }
            if (this.question4Yes.isChecked()) {
                object.put("question4", "Yes");
            } else if (this.question4No.isChecked()) {
                object.put("question4", "No");
            } else {
                object.put("question4", "");
            }
            if (this.question5Yes.isChecked()) {
                object.put("question5", "Yes");
            } else if (this.question5No.isChecked()) {
                object.put("question5", "No");
            } else {
                object.put("question5", "");
            }
            object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            object.put("role", "am");
            object.put("dsn", "");
            object.put("remarks", "");
            object.put("token", UtilityMethods.tokenValue());
            // store_id and retailer_code both carry the same store id from DemoUnitListfragment.
            object.put("store_id", DemoUnitListfragment.storeId);
            object.put("retailer_code", DemoUnitListfragment.storeId);
            // The sku value is the text of the selected product-spinner row, not an id.
            object.put("sku", this.spinner_category.getSelectedItem().toString());
            object.put("sub_category", this.sub_category);
            // The selected ASIN spinner position indexes straight into productListModel. The
            // submit check has already ensured this is not position 0.
            object.put("asin", this.productListModel.get(this.spinner_asin.getSelectedItemPosition()).getAsin());
            object.put("device", PreferenceConfigration.getPreference("DEVICE").toString());
            params = object.toString();
        } catch (Exception e) {
        }
        // The response is handled in the callback below, and onFailure does nothing with the
        // error.
        OKhttpConnect.doPosttRequestWithLoader("https://demo-units.example/api/am/demo_unit_request/request", params, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                // A null or empty body produces no message at all.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // Both "status" and "message" are read before any branch, so a reply
                        // missing either goes to the JSONException handler and shows nothing.
                        final String status = responseObject.getString("status");
                        final String msg = responseObject.getString("message");
                        // Status "-1" shows a dialog, "0" a snackbar, and "1" a snackbar followed
                        // by leaving the form. Any other status is ignored.
                        if (status.equals("-1")) {
                            final String message = responseObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.requestDialog(message);
                                }
                            });
                        } else if (status.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("1")) {
                            final String message = responseObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                        // The fragment is popped only if it still has a fragment
                                        // manager and there is at least one back-stack entry, so
                                        // the form closes after a successful request.
                                        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                            getFragmentManager().popBackStack();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Joins the text of each container row's dtn EditText, with ";" after each. For example, rows
     * "A" and "B" give "A;B;", and an empty container gives "".
     */
    String getFSNLIst() {
        int count = this.mContainer.getChildCount();
        String ret = "";
        for (int i = 0; i < count; i++) {
            View v = this.mContainer.getChildAt(i);
            EditText editText = (EditText) v.findViewById(R.id.dtn);
            // A child without a dtn EditText would make editText null here, so every row added to
            // mContainer must include one.
            ret = ret + editText.getText().toString() + ";";
        }
        return ret;
    }
}
