/*
 * Collects one device serial number (DSN) per FSN of the product selected in
 * ProductSelectionFragment and submits them as a combo stock-in. The number of tiles comes from
 * the selected product's no_of_fsn, read from MainActivity.ProductData at the static positions.
 * The "type" argument decides the mode. In "barcode" mode the fields are filled only by scanning,
 * and remarks are hidden. In any other mode the DSNs are typed and a reason is required. On
 * submit, CheckFSNCheck validates the tiles, then onSubmitCalled posts sku, store, transaction and
 * dsn1..dsnN in one JSON body.
 */
package triad.amazon.addesam.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class SaleInSubmitComboFragment extends Fragment {
    private View rootView;
    private String storeId;
    private String storeName;
    private String transactionId;
    private EditText accessoryCount, asinEdt;
    PJPmodel pjPmodel;
    TextView memberdetail_title_tv;
    private EditText remarks;
    private final String ARG_PARAM1 = "param1";

    private String mParam1 = null;

    private int tileNumber=1;
    private LinearLayout mContainer;
    private String type="";

    public SaleInSubmitComboFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // When arguments exist but hold no "type", type becomes null, and the type.equals calls in
        // onCreateView and addcustomview then throw.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            mParam1 = getArguments().getString("param1");
            type = getArguments().getString("type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tiles are built only with the first view. A view reused from the back stack keeps
        // its typed DSNs and numbering.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_sale_in_submit_combo, container, false);
            mContainer  = rootView.findViewById(R.id.container);
            rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count=CheckFSNCheck();
                    // Result codes: 2 means all tiles are valid, 1 means a wrong length, anything
                    // else means a duplicate. The remarks check runs only after the DSNs pass.
                    if (count==2){
                        if (remarks.getVisibility()== View.VISIBLE && remarks.getText().toString().equals("")) {
                            Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        UtilityMethods.hideKeyboard(MainActivity.context,rootView);
                        onSubmitCalled();
                    }else if (count==1){
                        Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                    }
                }
            });
            remarks = (EditText) rootView.findViewById(R.id.remarks);
            asinEdt = (EditText) rootView.findViewById(R.id.asinEdt);
            memberdetail_title_tv = (TextView) rootView.findViewById(R.id.memberdetail_title_tv);
            asinEdt.setEnabled(false);
            accessoryCount = (EditText) rootView.findViewById(R.id.accessoryCount);
            memberdetail_title_tv.setText("Enter Device details");
            accessoryCount.setVisibility(View.GONE);
            // Any type other than exactly "barcode", including "", is treated as manual entry,
            // which needs a reason.
            if(!type.equals("barcode")) {
                remarks.setVisibility(View.VISIBLE);
                remarks.setHint("Reason for Manual Stock In");
            }else{
                remarks.setVisibility(View.GONE);
            }
            // no_of_fsn is a decimal string: for example, "2" adds two tiles numbered 1 and 2. A
            // value of 0 adds none, and CheckFSNCheck then returns 2.
            int no_of_fsn_points = Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getNo_of_fsn());
            for(int i=0;i<no_of_fsn_points;i++){

                addcustomview();
            }

        }
        return rootView;
    }

    private void addcustomview()   {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.combo_tile, null);
        TextView no =(TextView) customView.findViewById(R.id.no);
        EditText dtn = customView.findViewById(R.id.dtn);
        dtn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        ImageView barcode = customView.findViewById(R.id.barcode );
        // This is the same view as dtn, since both use R.id.dtn. setFilters replaces the earlier
        // filter list, so the field ends up with the 16-character limit plus forced upper case.
        EditText fsnpenCount = customView.findViewById(R.id.dtn);
        fsnpenCount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), new InputFilter.AllCaps() });
        // In barcode mode the field is disabled, so only a scan result can fill it.
        if(type.equals("barcode")) {
            barcode.setVisibility(View.VISIBLE);
            dtn.setEnabled(false);

        }else{

            barcode.setVisibility(View.GONE);
            dtn.setEnabled(true);
        }

        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped tile's field is remembered so that onActivityResult writes the scan
                // into the right tile. Tapping another tile's button retargets it.
                dtnBarcode=dtn;
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator zxing = new IntentIntegrator(getActivity());
                    IntentIntegrator.forSupportFragment(SaleInSubmitComboFragment.this).initiateScan();
                } else {
                    // Without camera permission, the scan is not started after the grant; the user
                    // has to tap the button again.
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }
            }
        });
        // tileNumber starts at 1 and is never reset, which matches tiles being added only once per
        // view.
        no.setText(""+tileNumber);
        tileNumber=tileNumber+1;
        mContainer.addView(customView);
    }

    /**
     * Each tile's text is followed by ";", so two tiles holding A and B give "A;B;", and empty
     * tiles give ";;".
     */
    String getFSNLIst(){
        int num = mContainer.getChildCount();
        String sim="";
        for(int i=0;i<num;i++){
            View box = mContainer.getChildAt(i);
            EditText custom=(EditText) box.findViewById(R.id.dtn);
            String sim1 = custom.getText().toString();
            sim=sim+sim1+";";
        }
        return sim;
    }
    /**
     * Returns at the first problem in tile order. Each tile is compared with all the tiles before
     * it, and that comparison runs before its own length check. With no tiles the result is 2.
     */
    int CheckFSNCheck(){
        int num = mContainer.getChildCount();
        EditText comp=null;
        java.util.Set<String> earlier = new java.util.HashSet<>();
        for(int i=0;i<num;i++){
            View box = mContainer.getChildAt(i);
            // Text is compared exactly. Two empty tiles therefore return 3 before any length
            // check. For example, with tiles "" and "", the user sees the duplicate message rather
            // than the 16-digit one.
            if (!earlier.add(((EditText)box.findViewById(R.id.dtn)).getText().toString())){
                return 3;
            };
            comp=(EditText)box.findViewById(R.id.dtn);
            if (comp.getText().toString().length()!=16){
                return 1;
            };
        }
        return 2;
    }
    private void onSubmitCalled() {
        // A missing transaction id is sent as "".
        if (transactionId == null)
            transactionId = "";
        JSONObject jsonObject = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");

            jsonObject = new JSONObject();
            // The category value goes under "sku" and the selected SKU under "sub_category". The
            // server reads them under these keys.
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            jsonObject.put("type", type);
            jsonObject.put("retailer_code", storeId);
            jsonObject.put("unique_tran_id", transactionId);
            jsonObject.put("uniquecode", uniquecode);
            // Keys are numbered from 1 in tile order, so three tiles give dsn1, dsn2 and dsn3.
            int num = mContainer.getChildCount();
            for(int i=0;i<num;i++){
                View box = mContainer.getChildAt(i);
                EditText comp=((EditText)box.findViewById(R.id.dtn));
                jsonObject.put("dsn"+(i+1),comp.getText().toString());
            }
            jsonObject.put("remarks",remarks.getText().toString());
            jsonObject.put("role","am");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/am/stock/echo-bundle-stock-in", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Status "2" means success. Any other status shows the server's "message".
                    // Parse errors and network failures show nothing.
                    if (status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification("Stock in successfully");
                        if (MainActivity.context != null) {
                            ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    } else if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        ;
                    } else {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        ;

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
    public void requestPermission(final String permission, int reqCode, Activity act) {
        // Because this goes through the activity, the grant result is delivered to the activity
        // and not to this fragment.
        ActivityCompat.requestPermissions(act, new String[]{permission}, reqCode);
    }

    public boolean checkPermission(String permission, Context c, Activity act) {
        if (ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Null until a scan button is tapped, and then the field of the most recently tapped tile.
     */
    EditText dtnBarcode;
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only a successful result with the scanner's request code is parsed. A scan with no
        // contents asks the user to try again.
        if (resultCode == Activity.RESULT_OK && reqCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(reqCode, resultCode, data);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {
                    // setText passes through the tile's input filters, so the scanned value is cut
                    // to 16 characters and upper-cased.
                    dtnBarcode.setText(result.getContents());
                }
            }
            super.onActivityResult(reqCode, resultCode, data);
        }
    }
}
