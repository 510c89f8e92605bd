/*
 * Lets a user mark attendance by choosing an attendance type, and for a non beat store a store,
 * then taking a front-camera photo and posting a multipart request with the current coordinates. A
 * location fix is kept in the static latitude and longitude, where zero means no fix yet. Three
 * sources fill them: the GoogleApiClient's last known location in onConnected, the platform
 * listener registered by fetchLocationData, and the settings dialog whose result comes back
 * through the static LocationResult. The photo path runs openCamera, the camera activity,
 * onActivityResult, compression, then webServiceCallForNonBeatStore, whose response opens a
 * minutes-of-meeting fragment or shows a message. The two check boxes show whether location is on
 * and whether a fix is held.
 */
package triad.amazon.addesam.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.Constants;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.SiliCompressor;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * The class itself is the connection callback for GoogleApiClient, so connecting the client in
 * turnOn leads to onConnected reading the last known fix.
 */
public class AttendanceFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {
    private View rootView;
    private TextView in_out_tv, date_tv;
    private Spinner spinner, storeSpinner;
    /**
     * The request JSON is kept between calls so a retry can resend the same body, changing only
     * its retry flag.
     */
    JSONObject body = null;
    private String storeName = "";
    private String storeId = "";
    /**
     * Holds the store-to-user distance in kilometres as text, set on a background thread by
     * claculateDistance and sent with the address in the "devi" field.
     */
    String distance = "";
    /**
     * Set on the same background thread by getLocationAddress, either from the platform Geocoder
     * or from the web geocoding fallback.
     */
    String addressText = "";
    /**
     * Set by createImageFile to the file the camera writes to, then replaced in onActivityResult
     * by the path of the compressed copy.
     */
    String pathOfPic;
    /**
     * Set in onSaveInstanceState and cleared in onResume; the request failure handler skips all UI
     * work while it is true.
     */
    boolean isOnSaveInstanceStateCalled = false;
    Calendar initialTime = Calendar.getInstance(); // after 5 minutes the location is reset and fetched again
    CheckBox locationCheckBox, markCheckBox;
    private EditText outsideListEdit;
    /**
     * Set only by checkingValidity: true when the user is within 1 km of the chosen store, and
     * then the camera is opened.
     */
    boolean validity = false;
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
    /**
     * Cleared at the start of each openCamera call; the Compressor branch in onActivityResult
     * reads the photo from this file.
     */
    private File photoFile;


    /**
     * These are static, so a fix outlives the fragment instance; settingILF pre-ticks both boxes
     * for a new instance when latitude is already non-zero.
     */
    public static double latitude, longitude;
    private LocationManager locationManager;
    private android.location.LocationListener locationListener;
    LocationRequest locationRequest;
    /**
     * Captured from getActivity in onCreateView and used by onResume to check whether location is
     * on.
     */
    private Context mCtx;
    /**
     * This is set in the constructor so that the static LocationResult can reach the most recently
     * constructed instance, and cleared when that instance is detached.
     */
    static AttendanceFragment attendanceFragment;
    /**
     * Built once in turnOn; because turnOn does nothing while this is non-null, the settings check
     * runs at most once per instance.
     */
    GoogleApiClient googleApiClient;

    public AttendanceFragment() {
        // Required empty public constructor
        attendanceFragment = this;
    }

    /**
     * The view tree is inflated and wired only while rootView is null, so when the view is created
     * again the same views are returned and no listeners are added twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceSate) {
        mCtx = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance2, container, false);
            locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);
            in_out_tv = rootView.findViewById(R.id.in_out_tv);
            outsideListEdit = rootView.findViewById(R.id.weekoffedit);
            // This looks up the same id as outsideListEdit, so both names refer to one view.
            EditText outsidelist = rootView.findViewById(R.id.weekoffedit);


            TextView store = rootView.findViewById(R.id.store);
            String getStore = PreferenceConfigration.getPreference("store");
            store.setText(getStore);

            date_tv = rootView.findViewById(R.id.date);

            settingILF();

            spinner = rootView.findViewById(R.id.spinner_model_name);
            storeSpinner = rootView.findViewById(R.id.storeSpinner);
            storeSpinnerSetup();
            // The spinner positions follow this array: 0 is the prompt, 1 Week off, 4 Outside List
            // Store and 5 Non Beat Store; the listener below and the click handler compare against
            // these indexes.
            String list[] = {"Select Attendance Type", "Week off", "Head office", "Training", "Outside List Store", "Non Beat Store"};
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spinner.setAdapter(stringArrayAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // here position = 1 - WeekOff selection

                    if (position == 0 || position == 5) {
                        // For the prompt and Non Beat Store the in/out button is hidden; a non
                        // beat visit starts from the store spinner instead, whose listener opens
                        // the camera after the distance check.
                        in_out_tv.setVisibility(View.GONE);
                    } else {
                        in_out_tv.setVisibility(View.VISIBLE);
                    }

                    // The store list is offered only for Non Beat Store.
                    if (position == 5) {
                        storeSpinner.setVisibility(View.VISIBLE);
                    } else {
                        storeSpinner.setVisibility(View.GONE);
                    }
                    // The remark box is shown only for Outside List Store, the one status whose
                    // request carries the "remark" field.
                    if (position == 4) {
                        outsidelist.setVisibility(View.VISIBLE);
                        outsideListEdit.setVisibility(View.VISIBLE);
                    } else {
                        outsidelist.setVisibility(View.GONE);
                        outsideListEdit.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            in_out_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A zero latitude is read as no fix yet, so nothing is sent until a location
                    // has arrived.
                    if (latitude != 0) {
                        // Week off posts straight away without opening the camera, with no photo.
                        if (spinner.getSelectedItemPosition() == 1) {
                            webServiceCallForNonBeatStore("", spinner.getSelectedItem().toString());
                        } else {
                            // Head office, Training and Outside List Store need a photo; the
                            // result comes back to onActivityResult with request code 12.
                            openCamera();
                        }
                    }
                    else {
                        Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // lets first check location permission for turning on location
            boolean permission = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context);

            // With the permission held but location switched off nothing happens here; onResume,
            // which runs next, calls turnOn in that case.
            if (permission) {
                boolean enabled = UtilityMethods.isLocationEnabled(MainActivity.context);

                if (!enabled) {
                } else {
                    // lets check latitude and longitude is coming or not
                    if (AttendanceFragment.longitude == 0) {

                        // lets ask for turning on fluse location
                        turnOn();
                    }
                }
            } else {
                // request permission of location

                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            }

        }

        // Returns the retained tree, so fields found in the first call stay valid later.
        return rootView;
    }

    /**
     * Runs after onCreateView, so the check boxes found by settingILF already exist; it brings
     * both boxes in line with the location setting and the stored fix.
     */
    @Override
    public void onResume() {
        super.onResume();
        isOnSaveInstanceStateCalled = false;

        boolean mainFlag = UtilityMethods.isLocationEnabled(mCtx);
        if (mainFlag) {
            locationCheckBox.setChecked(true);// location checked
            if (AttendanceFragment.latitude != 0. && AttendanceFragment.latitude != 0.0) {
                // mark checked
                markCheckBox.setChecked(true);
            } else {
                // check for mark
                fetchLocationData();
                // turnOn only acts on the first call for this instance, because it returns at once
                // once googleApiClient exists.
                turnOn();
            }
        } else {
            // location unchecked
            locationCheckBox.setChecked(false);
            markCheckBox.setChecked(false);
            // With location off both boxes are cleared, and turnOn may show the system dialog to
            // switch it on.
            turnOn();
        }
    }

    /**
     * Finds the two check boxes and ticks both when a fix from an earlier instance is still held
     * in the static fields.
     */
    private void settingILF() {
        locationCheckBox = rootView.findViewById(R.id.locationCheckBox);
        markCheckBox = rootView.findViewById(R.id.markCheckBox);
        if (AttendanceFragment.latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
        }
    }

    /**
     * Builds and connects the client, then asks the settings API whether high-accuracy location is
     * available. Success ticks the location box; otherwise the system dialog is started with
     * request code 199 on the activity, so its result goes to the activity rather than this
     * fragment, and the static LocationResult handles that code.
     */
    private void turnOn() {

        if (googleApiClient == null) {
            this.googleApiClient = new GoogleApiClient.Builder(MainActivity.context).
                    addApi(LocationServices.API).
                    addConnectionCallbacks(this).
                    addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                        }
                    }).build();

            googleApiClient.connect();
            locationRequest = LocationRequest.create();
            // The interval values are in milliseconds, so 1 asks for updates as often as possible;
            // in this class the request is only passed to the settings check.
            locationRequest.setInterval(1);
            locationRequest.setFastestInterval(1);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks that the settings dialog is always shown when location needs turning on.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            locationCheckBox.setChecked(true);

                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult((Activity) MainActivity.context, 199);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        // A cancelled check leaves location off, so the box is cleared.
                        case CommonStatusCodes.CANCELED:
                            // The request was cancelled, so location stays off.
                            locationCheckBox.setChecked(false);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Fills the store spinner from the key2 names in DashboardMainFragment.store_list, with a
     * prompt at index 0. Spinner position p therefore maps to list index p - 1; for example, three
     * stores give a four-entry array and position 2 reads store_list.get(1).
     */
    private void storeSpinnerSetup() {
        final ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;
        String list[] = new String[store_list.size() + 1];
        list[0] = "Select Store";
        int i = 1;
        for (HashMap<String, String> s : store_list) {
            list[i] = s.get("key2");
            i++;
        }
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
        storeSpinner.setAdapter(stringArrayAdapter);
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rejects the prompt, an empty list, and any store whose key5 or key6 coordinate
                // is empty or null; the empty checks come first, and since "".equals(null) is
                // false a null value falls through to the null checks.
                if (position == 0 || store_list.size() <= 0
                        || "".equals(store_list.get(position - 1).get("key5"))
                        || "".equals(store_list.get(position - 1).get("key6"))

                        || store_list.get(position - 1).get("key5") == null
                        || store_list.get(position - 1).get("key6") == null
                ) {
                    // The prompt is rejected without a message; only a real store with no
                    // coordinates gets the toast.
                    if (position != 0) {
                        Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The id and name are saved before the distance check so the request and the
                    // later thank-you message use this store.
                    HashMap<String, String> hashMap = DashboardMainFragment.store_list.get(position - 1);
                    storeId = hashMap.get("key1");
                    storeName = hashMap.get("key2");
                    if (store_list.get(position - 1).get("key5") != null
                            && !"".equals(store_list.get(position - 1).get("key5"))
                            && !"".equals(store_list.get(position - 1).get("key6"))) {
                        // key5 is passed as the latitude and key6 as the longitude;
                        // checkingValidity opens the camera only when the user is within 1 km.
                        checkingValidity(store_list.get(position - 1).get("key5"), store_list.get(position - 1).get("key6"));
                    } else {
                        Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Checks camera, write-storage and read-storage permission in that order; the first one
     * missing is requested and the method returns, so the user must tap again after granting it.
     * Camera and write requests use code 1, the same value as PERMISSION_REQUEST_CODE_LOCATION, so
     * a grant of either also runs the location branch of onRequestPermissionsResult.
     */
    public void openCamera() {
        photoFile = null;
        boolean cameraPermission = checkPermission(Manifest.permission.CAMERA, MainActivity.context);
        if (!cameraPermission) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }

        boolean writeStorage = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context);

        if (!writeStorage) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }

        boolean permission = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context);

        if (!permission) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 121, getActivity());
            return;
        }
        try {
            // createImageFile also sets pathOfPic, which onActivityResult needs to find the photo.
            photoFile = createImageFile();
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "File not found", Toast.LENGTH_LONG).show();
        }

        // Continue only if the File was successfully created
        if (photoFile != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // From Android N a file URI may not be handed to another app, so a FileProvider
            // content URI under the package name plus ".provider" is used, with a read grant for
            // the camera app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                                photoFile
                        )
                );
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile)
                );
            }
            // The result is 0 for no camera, 1 when a front camera exists and 2 when only other
            // cameras exist.
            byte frontCameraExists = this.isFrontCameraExists();
            if (frontCameraExists == 1) {
                // This is an intent extra that some camera apps read to ask for the front camera.
                // Apps that ignore it open their default camera.
                takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            }

            // With no camera nothing is started; the isAdded check avoids starting an activity
            // from a fragment that is not attached.
            if (frontCameraExists == 0) {
                Toast.makeText(MainActivity.context, "Camera not found", Toast.LENGTH_LONG).show();
            } else if (isAdded()) {
                startActivityForResult(takePictureIntent, 12);
            }
        }
    }

    /**
     * Inserts an empty image/jpg row into the shared external images collection and returns the
     * URI the resolver gives back for it.
     */
    private Uri doTakePhoto() {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    // 0 = no camera, 1 = front camera present, 2 = only other cameras
    private byte isFrontCameraExists() {
        if (Camera.getNumberOfCameras() == 0) {
            return 0;
        } else {
            // The first front-facing camera found returns 1; a device with only a back camera ends
            // the loop and returns 2.
            for (int cameraIndex = 0; cameraIndex < Camera.getNumberOfCameras(); ++cameraIndex) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraIndex, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return 1;
                }
            }

            return 2;
        }
    }

    /**
     * Request code 12 is the camera. On success the photo is compressed, with SiliCompressor on
     * the stored path below Android Q and with Compressor on photoFile from Q onward (at most 700
     * by 480, JPEG quality 75, written to the public Pictures folder), and then submitted. Any
     * exception from either step only shows a toast and nothing is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                if (pathOfPic != null) {
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                        } else {
                            pathOfPic = new id.zelory.compressor.Compressor(MainActivity.context)
                                    .setMaxWidth(700)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(photoFile)
                                    .getAbsolutePath();
                        }

                        // The server is sent the lowercase status "non beat store" for this
                        // choice; every other type is sent its spinner label as it stands.
                        if (spinner.getSelectedItem().toString().equals("Non Beat Store")) {
                            webServiceCallForNonBeatStore(pathOfPic, "non beat store");
                        } else {
                            webServiceCallForNonBeatStore(pathOfPic, spinner.getSelectedItem().toString());
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.context, "Silicompressor error", Toast.LENGTH_LONG).show();
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Request code 24 only re-runs fetchLocationData, which does nothing once its listener
        // exists.
        if (requestCode == 24) {
            fetchLocationData();
        }
    }

    /**
     * Reads the ALLOW_MOCK_LOCATION secure setting; any value other than "0" counts as on, shows a
     * toast telling the user to switch it off, and makes callers stop.
     */
    public boolean isMockSettingsON(Context context) {
        // return true, if mock location enabled, false if not enabled.
        if (Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION).equals("0"))
            return false;
        else {
            Toast.makeText(context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
            return true;
        }
    }

    /**
     * Besides holding the retry dialog, a non-null value makes webServiceCallForNonBeatStore
     * resend the previous body with retry set to "true"; a parsed response sets it back to null.
     */
    Dialog mDailog;

    /**
     * Shows a full-screen retry dialog. Its yes button resends with empty arguments, but because
     * mDailog is non-null at that point the earlier body and the earlier getPathOfPic are reused
     * rather than these empty values.
     */
    public void RetryDialog() {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.retry_dialog);
            mDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Button yes = mDailog.findViewById(R.id.yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    webServiceCallForNonBeatStore("", "");

                    if (mDailog != null) {
                        mDailog.cancel();
                    }
                }
            });

            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the state as saved so the failure handler does not touch the UI until onResume clears
     * the flag.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        isOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds the photo path of the last fresh submit; a retry leaves it unchanged so the same file
     * is sent again.
     */
    String getPathOfPic = "";

    /**
     * Refuses to send while mock location is on or when more than five minutes have passed since
     * initialTime. It then builds a fresh body, or flags a retry, and posts it as multipart with
     * the optional photo. A response carrying a transaction id opens the next fragment; one
     * carrying only a message shows it as attendance feedback.
     */
    public void webServiceCallForNonBeatStore(String pathOfPic, String status) {

        if (isMockSettingsON(MainActivity.context)) {
            return;
        }

        Calendar now = Calendar.getInstance();
        // 300000 ms is five minutes: for a fragment created at minute 0 and a submit at minute 6,
        // 360000 > 300000, so the fix is cleared and re-fetched and nothing is posted; the user
        // must submit again once a new fix arrives.
        if (now.getTimeInMillis() - initialTime.getTimeInMillis() > 300000) {

            // condition is true then reset all location arguments
            attendanceFragment.markCheckBox.setChecked(false);
            attendanceFragment.locationCheckBox.setChecked(false);

            initialTime = now;
            latitude = 0;
            longitude = 0;
            // turnOn and fetchLocationData only create their client or listener when none exists,
            // so on an instance that already has them the new fix comes from the listener that is
            // already registered.
            turnOn();
            fetchLocationData();
            return;
        }

        try {
            // A fresh submit stores the photo path and builds a new body; a retry keeps the old
            // body and changes only its retry flag.
            if (mDailog == null) {
                getPathOfPic = pathOfPic;
                body = new JSONObject();
                body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                body.put("retailer_code", storeId);
                body.put("status", status);
                // The remark is read only for this status, whose box is the only one visible for
                // it.
                if (status.equals("Outside List Store")) {
                    body.put("remark", outsideListEdit.getText().toString());
                }
                body.put("longitude", AttendanceFragment.longitude);
                body.put("latitude", AttendanceFragment.latitude);
                // Sends distance and address joined by " / "; both stay empty unless a non beat
                // store passed the 1 km check and its background lookup has finished by the time
                // the body is built.
                body.put("devi", distance + " / " + addressText);
                body.put("device", Constants.limitedDeviceInfo.toString());
                body.put("retry", "false");
            } else {
                body.remove("retry");
                body.put("retry", "true");
            }

            // An empty path means no photo was taken, as for week off, and the body says
            // "nophoto"; otherwise the field is sent empty alongside the image part.
            if (getPathOfPic != null && getPathOfPic.equals("")) {
                body.put("aboutphoto", "nophoto");
            } else {
                body.put("aboutphoto", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON goes in the "all_data" part and the file at getPathOfPic in the "image" part.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", "https://backend.example/api/am/beatplan/beatplan_non_beat_store",
                body.toString(), getPathOfPic, new HTTPcallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            if (rootView != null && !isOnSaveInstanceStateCalled) {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (getActivity() != null) {
                                                UtilityMethods.saveException("nonbeat error - " + body.toString(), e.getMessage().toString());
                                                UtilityMethods.ShowSnackBarNotification("" + e.getMessage().toString());
                                            }
                                        } catch (Exception ee) {

                                        }

                                    }
                                });
                            }
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        // A literal "null" response string is treated as a failed fetch.
                        if (!"null".equals(response)) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<PJPmodel>() {
                            }.getType();
                            try {
                                // Cleared first so a model from an earlier response is not reused
                                // when this parse throws.
                                pjPmodel = null;
                                pjPmodel = gson.fromJson(response, type);
                            } catch (Exception e) {
                            }
                            if (pjPmodel != null) {
                                // Clears the retry marker so the next submit builds a fresh body.
                                mDailog = null;
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A transaction id means the visit was recorded: route
                                        // trainers go to StoreAddMom and every other role to
                                        // MomFragment, both given the model, store id, store name
                                        // and transaction id under keys s1 to s4.
                                        if (pjPmodel.getUnique_tran_id() != null) {
                                            UtilityMethods.ShowSnackBarNotification("Thank you for visiting " + storeName);
                                            if (PreferenceConfigration.getPreference("Role").equals("route_trainer")) {
                                                StoreAddMom storeAddMom = new StoreAddMom();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("s1", pjPmodel);
                                                bundle.putString("s2", storeId);
                                                bundle.putString("s3", storeName);
                                                bundle.putString("s4", pjPmodel.getUnique_tran_id());
                                                storeAddMom.setArguments(bundle);
                                                ((MainActivity) MainActivity.context).replaceFragment(storeAddMom, true, "StoreAddMom", "StoreAddMom");
                                            } else {
                                                MomFragment momFragment = new MomFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("s1", pjPmodel);
                                                bundle.putString("s2", storeId);
                                                bundle.putString("s3", storeName);
                                                bundle.putString("s4", pjPmodel.getUnique_tran_id());
                                                momFragment.setArguments(bundle);
                                                ((MainActivity) MainActivity.context).replaceFragment(momFragment, true, "Last MOM", "Last MOM");
                                            }

                                        } else if (pjPmodel.getMessage() != null) {
                                            // A message without a transaction id is shown as
                                            // attendance feedback, and the remark box is emptied
                                            // for the next attempt.
                                            UtilityMethods.ShowSnackBarNotification("Attendance " + pjPmodel.getMessage());
                                            if (outsideListEdit != null) {
                                                outsideListEdit.setText("");
                                            }
                                        }
                                    }

                                });
                            } else if (pjPmodel == null) {
                                // When Gson gives no model, the raw response is read as JSON and
                                // its "message" field is shown; a response without that field only
                                // prints the exception.
                                try {
                                    JSONObject jsonObject = null;
                                    jsonObject = new JSONObject(response);
                                    UtilityMethods.ShowSnackBarNotification(" " + jsonObject.getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Reached only when the response body was the text "null".
                            UtilityMethods.ShowSnackBarNotification("Error while fetching");
                        }
                    }
                });
    }

    /**
     * Creates a uniquely named "JPEG__….jpg" temp file in the public Downloads folder, creating
     * the folder first if needed, and records its absolute path in pathOfPic.
     */
    private File createImageFile() throws Exception {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File imageFile = File.createTempFile("JPEG__", ".jpg", storageDir);
        pathOfPic = imageFile.getAbsolutePath();

        return imageFile;
    }

    /**
     * Returns true only when the permission is currently granted to the app.
     */
    public boolean checkPermission(String permission, Context context) {
        int permissionResult = ContextCompat.checkSelfPermission(context, permission);
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only request code 1 is handled, and only the first grant result is read; a grant starts the
     * platform listener and the settings check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted

                fetchLocationData();
                turnOn();
            }
        }
    }

    /**
     * The listener drops fixes from a mock provider and stops while mock location is on; otherwise
     * it stores the coordinates in the static fields and ticks both boxes. Updates come from the
     * network provider when it is enabled, otherwise from GPS, at most every 5 ms and on a change
     * of at least 1 m.
     */
    private void fetchLocationData() {
        // The platform listener is kept once its updates are registered, so repeated calls do not
        // register duplicate updates.
        if (locationListener == null) {
            locationListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // isFromMockProvider exists only from API 18 (Jelly Bean MR2), so older
                    // devices rely on the settings check alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (location.isFromMockProvider()) {
                            return;
                        }
                    }
                    if (isMockSettingsON(MainActivity.context)) {
                        return;
                    }

                    AttendanceFragment.latitude = location.getLatitude();
                    AttendanceFragment.longitude = location.getLongitude();
                    locationCheckBox.setChecked(true);
                    markCheckBox.setChecked(true);
                    boolean permission = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context);
                    if (!permission) {
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // if permission not granted; the call after the grant creates and registers it
                locationListener = null;
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
                return;
            } else {
                // When neither provider is enabled nothing is registered, but the listener stays
                // non-null, so later calls return at once.
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5, 1, locationListener);
                } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5, 1, locationListener);
                }
            }
        }
    }

    /**
     * Stores the distance from the given store point to the current fix in kilometres as text; for
     * example, 350 m becomes "0.35".
     */
    public void claculateDistance(double startLat, double startLong) {
        Location startPoint = new Location("point A");
        startPoint.setLatitude(startLat);
        startPoint.setLongitude(startLong);

        Location endPoint = new Location("point B");
        endPoint.setLatitude(latitude);
        endPoint.setLongitude(longitude);

        float distance = startPoint.distanceTo(endPoint) / 1000.0F;
        this.distance = "" + distance;
    }

    /**
     * Runs on the background thread started by checkLocationValidity. It joins up to three
     * Geocoder address lines with no separator, using "" for missing lines; when the Geocoder
     * gives nothing it falls back to the web geocoding request, whose callback fills addressText
     * later.
     */
    public void getLocationAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(MainActivity.context, Locale.getDefault());

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            addressText = Objects.toString(address.getAddressLine(0), "") + Objects.toString(address.getAddressLine(1), "") + Objects.toString(address.getAddressLine(2), "");
        } else {
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&key=YOUR_GOOGLE_MAPS_API_KEY";

            OKhttpConnect.doGetRequest(url, new HTTPcallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = null;

                        jsonObject = new JSONObject(response);
                        if (jsonObject.get("status").equals("OK")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.get("results").toString());
                            // Index 1 is the second result in the array, and its formatted_address
                            // becomes the address text.
                            JSONObject secondResult = (JSONObject) jsonArray.get(1);
                            addressText = (String) secondResult.get("formatted_address");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Calls the fragment's own requestPermissions, so the answer arrives in this fragment's
     * onRequestPermissionsResult after the toast.
     */
    public void requestPermission(String permission, int requestCode, Activity activity) {
        Toast.makeText(MainActivity.context, "Accept permission", Toast.LENGTH_LONG).show();
        requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Coordinates that do not parse show a snackbar and fail the check. Within 1 km it returns
     * true at once and fills the address and distance on a separate thread, so the request reads
     * whatever those fields hold when it is built.
     */
    private boolean checkLocationValidity(final String lat, final String log) {
        Location startPoint = new Location("point A");
        try {
            startPoint.setLatitude(Double.parseDouble(lat));
            startPoint.setLongitude(Double.parseDouble(log));
        } catch (Exception e) {
            UtilityMethods.ShowSnackBarNotification("Correct this store's location from panel");
            return false;
        }

        final Location endPoint = new Location("point B");
        endPoint.setLatitude(latitude);
        endPoint.setLongitude(longitude);

        float distance = startPoint.distanceTo(endPoint) / 1000.0F;
        // For example, 0.8 km passes and 1.2 km fails; exactly 1.0 km still passes.
        if (distance <= 1.0F) {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    getLocationAddress(Double.parseDouble(lat), Double.parseDouble(log));
                    claculateDistance(Double.parseDouble(lat), Double.parseDouble(log));
                }
            });

            thread.start();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs a fix first; when latitude is zero the user is told to wait and validity stays false.
     */
    private void checkingValidity(String lat, String log) {

        if (latitude != 0) {
            boolean checkLocationValidity = checkLocationValidity(lat, log);
            if (!checkLocationValidity) {

                Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show();
                validity = false;
            } else {
                validity = true;
            }
            if (validity) {
                openCamera();
            }
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
            validity = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The client is disconnected and the platform updates removed on detach so they do not
        // keep calling back into, or holding, a detached fragment.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cleared only if it still points here, so a newer instance's reference is kept.
        if (attendanceFragment == this) {
            attendanceFragment = null;
        }
    }


    /**
     * Called by the client once connected, and directly with null by LocationResult to read the
     * last fix again after the settings dialog. Without fine-location permission it returns, and a
     * null last location leaves the stored fix unchanged.
     */
    @Override
    public void onConnected(Bundle bundle) {
        boolean permission = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context);
        if (!permission) {
            return;
        }
        Location location = null;
        if (googleApiClient != null && googleApiClient.isConnected()) {
            location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (latitude != 0) {
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Stores the fix and ticks both boxes only for a non-zero latitude, which is read as a real
     * fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Handles the settings dialog started in turnOn with code 199, acting on the instance in
     * attendanceFragment when there is one. Acceptance starts the platform listener, ticks the
     * location box and reads the last fix; cancelling clears the box and still tries to read a
     * last fix.
     */
    public static void LocationResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 199: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        if (AttendanceFragment.attendanceFragment != null) {
                            AttendanceFragment.attendanceFragment.fetchLocationData();
                            AttendanceFragment.attendanceFragment.locationCheckBox.setChecked(true);
                            AttendanceFragment.attendanceFragment.onConnected(null);
                        }
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        if (AttendanceFragment.attendanceFragment != null) {
                            AttendanceFragment.attendanceFragment.locationCheckBox.setChecked(false);
                            AttendanceFragment.attendanceFragment.onConnected(null);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * The last parsed response, kept as a field so the UI-thread runnable in onResponse can read
     * the value set in the callback.
     */
    PJPmodel pjPmodel;
}
