package triad.amazon.addesam.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.models.AreARsAttendanceViewModel;
import triad.amazon.addesam.models.DashboardModel;
import triad.amazon.addesam.models.ProductMixModel;
import triad.amazon.addesam.models.ProductTypeListModel;

public class UtilityMethods {

    private static String token = "";

    public static void setTokenValue(String value) {
        token = value;
    }

    public static String tokenValue() {
        return token;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** A message from the server that the user has to acknowledge. */
    public static void requestDialog(String message) {
        if (MainActivity.context instanceof Activity && !((Activity) MainActivity.context).isFinishing()) {
            new AlertDialog.Builder(MainActivity.context)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
        } else if (MainActivity.applicationContext != null) {
            Toast.makeText(MainActivity.applicationContext, message, Toast.LENGTH_LONG).show();
        }
    }

    /** A message at the bottom of the main screen. */
    public static void ShowSnackBarNotification(String message) {
        if (MainActivity.context instanceof Activity) {
            View root = ((Activity) MainActivity.context).findViewById(android.R.id.content);
            if (root != null) {
                final Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
                snackbar.setAction("Dismiss", v -> snackbar.dismiss());
                snackbar.show();
            }
        }
    }

    /** The date in outFormat, or the date as given when it doesn't parse. */
    public static String formateDateFromstring(String inFormat, String outFormat, String date) {
        try {
            return new SimpleDateFormat(outFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inFormat, Locale.getDefault()).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** A store's row: key1 retailer code, key2 name, key3 location, key4 status, key5 latitude, key6 longitude. */
    public static HashMap<String, String> storeRow(DashboardModel.Store_list store) {
        HashMap<String, String> row = new HashMap<>();
        row.put("key1", store.getRetailer_code());
        row.put("key2", store.getStore_name());
        row.put("key3", store.getLocation());
        row.put("key4", store.getStatus());
        row.put("key5", store.getLatitude());
        row.put("key6", store.getLongitude());
        return row;
    }

    /** Beat rows: a store's row (storeRow) and key7 the transaction id. */
    public static void Beat_table(ArrayList<HashMap<String, String>> list, DashboardModel.Beat_list[] beats) {
        list.clear();
        if (beats == null) return;
        for (DashboardModel.Beat_list beat : beats) {
            HashMap<String, String> row = storeRow(beat);
            row.put("key7", beat.getUnique_tran_id());
            list.add(row);
        }
    }

    /** Whether the device's GPS or network location is switched on. */
    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** Keeps the last failure (what was being sent, and the error) in the saved settings. */
    public static void saveException(String what, String error) {
        android.util.Log.e("saveException", what + ": " + error);
        PreferenceConfigration.setPreference("last_exception", what + ": " + error);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean emailValidator(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The devices of product subIndex of category productIndex, after a "Select Model" entry at position 0. */
    public static ArrayList<ProductTypeListModel.Device> ConverterProductModel(int subIndex, int productIndex) {
        return SpecialConverterProductModel(subIndex, productIndex, "");
    }

    /** As ConverterProductModel, keeping the devices whose description contains special. */
    public static ArrayList<ProductTypeListModel.Device> SpecialConverterProductModel(int subIndex, int productIndex, String special) {
        ArrayList<ProductTypeListModel.Device> devices = new ArrayList<>();
        devices.add(new Gson().fromJson("{\"asin\":\"\",\"item_description\":\"Select Model\"}", ProductTypeListModel.Device.class));
        ProductTypeListModel.Device[] all = MainActivity.ProductData[productIndex].getProduct()[subIndex].getDevice();
        for (ProductTypeListModel.Device device : all == null ? new ProductTypeListModel.Device[0] : all) {
            if (String.valueOf(device.getItem_description()).contains(special)) devices.add(device);
        }
        return devices;
    }

    /** Compliance rows as key1 date, key2 store, key3 in, key4 out, key5 compliance. */
    public static void AreArsAttendanceView(ArrayList<HashMap<String, String>> list, AreARsAttendanceViewModel.Data[] data) {
        for (AreARsAttendanceViewModel.Data d : data) {
            HashMap<String, String> row = new HashMap<>();
            row.put("key1", d.getDate());
            row.put("key2", d.getStore_name());
            row.put("key3", d.getIn_time());
            row.put("key4", d.getOut_time());
            row.put("key5", d.getCompliance());
            list.add(row);
        }
    }

    /** Product mix rows as key1 model, key2 share. */
    public static void PerformanceProductMix_table(ArrayList<HashMap<String, String>> list, ProductMixModel.Data[] data) {
        for (ProductMixModel.Data d : data) {
            HashMap<String, String> row = new HashMap<>();
            row.put("key1", d.getModel());
            row.put("key2", d.getMix());
            list.add(row);
        }
    }
}
