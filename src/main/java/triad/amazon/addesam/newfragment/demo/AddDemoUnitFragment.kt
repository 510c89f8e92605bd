/*
 * Shows one demo-unit request and lets the user submit a 16-character DSN with a deployment photo,
 * or escalate a rejected request with remarks. The request details come from the fragment
 * arguments into fields and text views. The DSN is typed into `fsn` or filled from a ZXing scan in
 * onActivityResult. The photo comes from the camera after checkingValidity confirms the user is
 * within 1 km of the store, and bitmapToFile saves it into `newfile`. saveApi then posts the JSON,
 * the image path and the request id, and moves to AddDemoUnitQustiondFragment on success. Order
 * matters: AttendanceFragment must already hold a non-zero latitude before the camera opens, and a
 * photo must exist before the send button submits.
 */
package triad.amazon.addesam.newfragment.demo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.integration.android.IntentIntegrator

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.UUID

import okhttp3.Call

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer

import triad.amazon.addesam.R
import triad.amazon.addesam.activities.MainActivity
import triad.amazon.addesam.adapters.StockAdapter
import triad.amazon.addesam.interfaces.HTTPcallback
import triad.amazon.addesam.newfragment.AttendanceFragment
import triad.amazon.addesam.server.OKhttpConnect
import triad.amazon.addesam.utility.PreferenceConfigration
import triad.amazon.addesam.utility.ShowProgressDialog
import triad.amazon.addesam.utility.UtilityMethods

/**
 * Server responses arrive in HTTPcallback methods, so every UI change they make goes through
 * MainActivity.context; most are posted with runOnUiThread.
 */
class AddDemoUnitFragment : Fragment() {
    /**
     * Cached after the first inflation so that later onCreateView calls reuse the same view and
     * skip view binding and argument parsing.
     */
    private var rootView: View? = null

    lateinit var fsn: EditText
    var model: String? = null
    var getRequest_id: String? = null
    var getRequested_date: String? = null
    var getStatus: String? = null
    var getAsin: String? = null
    var getProduct_category: String? = null
    var getSub_category: String? = null
    var getDisplay_unit_mark: String? = null
    lateinit var t1: TextView
    lateinit var t2: TextView
    lateinit var t3: TextView
    lateinit var t4: TextView
    lateinit var t5: TextView
    lateinit var t8: TextView
    lateinit var ev_remarks: EditText
    lateinit var reason: EditText
    lateinit var mLinearLayout: LinearLayout
    lateinit var send_message: AppCompatButton
    /**
     * Stays null until a photo has been written by bitmapToFile; the send button refuses to submit
     * while it is null, and saveApi reads its path.
     */
    var newfile: File? = null

    lateinit var send_escalation: AppCompatButton
    lateinit var deploymentImage: ImageView
    lateinit var option_manual: TextView
    lateinit var adapter: StockAdapter
    lateinit var detailsLay: CardView

    /**
     * Set in onAttach and used for the private image directory and for the content resolver when
     * decoding gallery images.
     */
    private var attachedContext: Context? = null
    private var validity = false
    /**
     * Distance to the store in kilometres as text, written by claculateDistance on a background
     * thread.
     */
    private var distance = ""

    var mlatitude = 0.0
    var mlongitude = 0.0

    var mLocationManager: LocationManager? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Everything inside this block runs only on the first call; the deployment image listener
        // below is set on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.display_unit_fragment, container, false)
            t1 = rootView!!.findViewById<View>(R.id.t1) as TextView
            t2 = rootView!!.findViewById<View>(R.id.t2) as TextView
            t3 = rootView!!.findViewById<View>(R.id.t3) as TextView
            t4 = rootView!!.findViewById<View>(R.id.t4) as TextView
            t5 = rootView!!.findViewById<View>(R.id.t5) as TextView
            t8 = rootView!!.findViewById<View>(R.id.t8) as TextView
            mLinearLayout = rootView!!.findViewById<View>(R.id.mLinearLayout) as LinearLayout
            ev_remarks = rootView!!.findViewById<View>(R.id.ev_remarks) as EditText
            deploymentImage = rootView!!.findViewById<View>(R.id.deploymentImage) as ImageView
            // Each argument is read with a cast to String?, so a value stored under one of these
            // keys with another type would throw ClassCastException.
            val arguments = arguments
            if (arguments != null) {
                getRequest_id = arguments["getRequest_id"] as String?
                getRequested_date = arguments["getRequested_date"] as String?
                getStatus = arguments["getStatus"] as String?
                getAsin = arguments["getAsin"] as String?
                getProduct_category = arguments["getProduct_category"] as String?
                getSub_category = arguments["getSub_category"] as String?
                getDisplay_unit_mark = arguments["getDisplay_unit_mark"] as String?
                model = arguments["model"] as String?
                t1.text= getRequest_id
                t2.text = getStatus
                // Turns "yyyy-MM-dd" text into "dd MMM yyyy"; text that cannot be parsed is shown
                // unchanged.
                t3.text = dateformatechange(getRequested_date)
                t4.text = getAsin
                t5.text = "$getProduct_category, $getSub_category"
                t8.text = model

            }
            send_message = rootView!!.findViewById<View>(R.id.send_message) as AppCompatButton
            send_escalation = rootView!!.findViewById<View>(R.id.send_escalation) as AppCompatButton
            detailsLay = rootView!!.findViewById<View>(R.id.detailsLay) as CardView
            // getStatus and getDisplay_unit_mark are force-unwrapped, so opening this screen
            // without those arguments throws NullPointerException. A "Rejected" status reveals the
            // escalation button and the remarks box that escalateApi reads.
            if (getStatus!! == "Rejected") {
                send_escalation.visibility = View.VISIBLE
                ev_remarks.visibility = View.VISIBLE
            }
            if (getStatus!! == "Approved") {
                detailsLay.visibility = View.VISIBLE
            }
            // Runs after the "Approved" check, so a display-unit mark of "Yes" or "yes" hides the
            // details card even for an approved request.
            if (getDisplay_unit_mark!! == "Yes" || getDisplay_unit_mark!! == "yes") {
                detailsLay.visibility = View.GONE
            }
            fsn = rootView!!.findViewById<View>(R.id.code) as EditText
            reason = rootView!!.findViewById<View>(R.id.reason) as EditText
            send_message.setOnClickListener(View.OnClickListener {
                // Only the length is checked, not the characters; for example, a 15-character
                // entry shows "You have entered 15 digit" and nothing is sent.
                if (fsn.text.length != 16) {
                    Toast.makeText(
                        MainActivity.context,
                        "You have entered " + fsn.text.length + " digit. Mention 16 digit DSN",
                        Toast.LENGTH_LONG
                    )
                        .show()
                    return@OnClickListener
                }
                // A photo is required first, which also makes the newfile!! in saveApi hold.
                if (newfile == null) {
                    Toast.makeText(MainActivity.context, "Please Select Deployment Image", Toast.LENGTH_LONG).show()
                    return@OnClickListener
                }
                saveApi()
            })
            send_escalation.setOnClickListener(View.OnClickListener { escalateApi() })
            rootView!!.findViewById<View>(R.id.option_barcode)!!.setOnClickListener { view ->
                IntentIntegrator(activity)
                // forSupportFragment routes the scan result to this fragment's onActivityResult,
                // where it is checked and copied into fsn.
                IntentIntegrator.forSupportFragment(this).initiateScan()
            }
            option_manual = rootView!!.findViewById<View>(R.id.option_manual) as TextView
            // Asks for camera permission as soon as the view is first built; the Boolean result is
            // ignored here.
            checkAndRequestPermissions()
        }
        // Tapping the image never opens the camera directly; checkingValidity first compares the
        // store coordinates from DemoUnitListfragment with the user's position.
        rootView!!.findViewById<View>(R.id.deploymentImage)!!.setOnClickListener { v ->
            Log.d(
                TAG,
                "onClick:latlong " + DemoUnitListfragment.store_lat + "  " + DemoUnitListfragment.store_long
            )
            checkingValidity(DemoUnitListfragment.store_lat, DemoUnitListfragment.store_long)
        }

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    /**
     * Handles three request codes independently: a camera thumbnail, a gallery pick and a ZXing
     * barcode scan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == Activity.RESULT_OK) {
            // ACTION_IMAGE_CAPTURE is started without an output URI, so the camera returns a small
            // Bitmap under the "data" extra; a missing extra makes the cast throw.
            val cameraImage = intent?.extras?.get("data")
            bitmapToFile(cameraImage as Bitmap)
        }
        // The gallery branch checks only for a non-null intent, not for RESULT_OK; any decoding
        // failure is logged.
        if (requestCode == gallery_PIC_REQUEST && intent != null) {
            try {
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(attachedContext!!.contentResolver, intent.data)
                    bitmapToFile(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                Log.e(e.javaClass.name, e.message, e)
            }
        }
        // A null `contents` means no code was read. A code that is not exactly 16 characters is
        // rejected, so fsn keeps its previous text.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
            if (result != null) {
                if (result.contents == null) {
                    Toast.makeText(MainActivity.context, "Try again", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(MainActivity.context, result.contents, Toast.LENGTH_LONG).show()
                    if (result.contents.toString().length != 16) {
                        Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show()
                        return
                    }
                    fsn.setText(result.contents)
                }
            }
        }
    }

    /**
     * Shows the bitmap as a preview, then writes it as a full-quality JPEG under a new random UUID
     * name in the app-private "Images" directory. Every photo creates a new file and replaces
     * `newfile`. The returned Uri is parsed from a plain path and carries no scheme.
     */
    private fun bitmapToFile(bitmap: Bitmap): Uri {
        deploymentImage.setImageBitmap(bitmap)
        val wrapper = ContextWrapper(attachedContext)
        newfile = wrapper.getDir("Images", Context.MODE_PRIVATE)
        newfile = File(newfile, UUID.randomUUID().toString() + ".jpg")
        try {
            val stream: OutputStream = FileOutputStream(newfile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return Uri.parse(newfile!!.absolutePath)
    }

    /**
     * Sends the remarks for a rejected request together with the stored unique code, token and
     * device values, and the store id taken from DemoUnitListfragment.
     */
    private fun escalateApi() {
        var jsonObject: JSONObject
        var stringer: JSONStringer? = null
        try {
            // If building the JSON throws, stringer stays null and the stringer!! in the post call
            // throws NullPointerException.
            stringer = JSONStringer().`object`()
                .key("uniquecode")
                .value(PreferenceConfigration.getPreference("uniquecode"))
                .key("request_id").value(getRequest_id)
                .key("store_id")
                .value(DemoUnitListfragment.storeId)
                .key("remarks")
                .value(ev_remarks.text.toString())
                .key("token")
                .value(UtilityMethods.tokenValue())
                .key("device")
                .value(PreferenceConfigration.getPreference("DEVICE").toString())
                .endObject()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The response callback may run off the main thread, which is why each branch below posts
        // its UI work with runOnUiThread.
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/demo_unit_request/escalate", stringer!!.toString(), object : HTTPcallback {
            override fun onResponse(response: String) {
                try {
                    jsonObject = JSONObject(response)
                    val status = jsonObject.getString("status")
                    val message = jsonObject.getString("message")
                    // "-1" shows the server message in a dialog, "0" and "2" show it in a
                    // snackbar, and "1" shows it and leaves this screen; any other status does
                    // nothing. A response without "status" or "message" throws JSONException,
                    // which is caught below.
                    when (status) {
                        "-1" -> {
                            val msg = jsonObject.getString("message")
                            (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                                override fun run() {
                                    if (msg.equals(msg, ignoreCase = true)) {
                                        UtilityMethods.requestDialog(msg)
                                    }
                                }
                            })
                        }
                        "0" -> (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                            override fun run() {
                                UtilityMethods.ShowSnackBarNotification(message)
                            }
                        })
                        "2" -> if (MainActivity.context != null) {
                            (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                                override fun run() {
                                    try {
                                        (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                                            override fun run() {
                                                UtilityMethods.ShowSnackBarNotification(message)
                                            }
                                        })
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                        "1" -> if (MainActivity.context != null) {
                            (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                                override fun run() {
                                    try {
                                        (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                                            override fun run() {
                                                UtilityMethods.ShowSnackBarNotification(message)
                                                // Pops this fragment off the back stack, returning
                                                // to the previous screen after a successful
                                                // escalation.
                                                fragmentManager!!.popBackStack()
                                            }
                                        })
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // Network or transport failures only show a retry hint; nothing is resent
                // automatically.
                UtilityMethods.ShowSnackBarNotification("Try again")
            }
        })
    }

    /**
     * Submits the DSN and the deployment photo for the current request; the same store id from
     * DemoUnitListfragment is sent under three different keys.
     */
    private fun saveApi() {
        var jsonObject: JSONObject
        var stringer: JSONStringer? = null
        try {
            stringer = JSONStringer().`object`()
                .key("dsn").value(fsn.text.toString())
                .key("uniquecode")
                .value(PreferenceConfigration.getPreference("uniquecode"))
                .key("request_id").value(getRequest_id)
                .key("retailer_code")
                .value(DemoUnitListfragment.storeId)
                .key("store_code")
                .value(DemoUnitListfragment.storeId)
                .key("store_id")
                .value(DemoUnitListfragment.storeId)
                .key("token")
                .value(UtilityMethods.tokenValue())
                .key("device")
                .value(PreferenceConfigration.getPreference("DEVICE").toString())
                .endObject()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.d(TAG, "saveApiJSONStringer: request prepared")
        // The JSON body, the saved image path and the request id go to OKhttpConnect's multipart
        // helper together.
        OKhttpConnect.doPosttRequestWithout3Mutipart("all_data", "https://api.example/api/am/display_unit/add", stringer!!.toString(), newfile!!.absolutePath, getRequest_id, object : HTTPcallback {
            override fun onResponse(response: String) {
                try {
                    jsonObject = JSONObject(response)
                    val status = jsonObject.getString("status")
                    val message = jsonObject.getString("message")
                    // Both "2" and "1" open AddDemoUnitQustiondFragment with the same request_id.
                    // "1" also runs on the UI thread and clears fsn, while "2" calls
                    // replaceFragment directly on the callback thread. "0" shows a snackbar and
                    // "-1" shows a dialog.
                    when (status) {
                        "2" -> {
                            val fragment: AddDemoUnitQustiondFragment
                            val bundle: Bundle
                            fragment = AddDemoUnitQustiondFragment()
                            bundle = Bundle()
                            bundle.putString("request_id", getRequest_id)
                            fragment.arguments = bundle
                            (MainActivity.context as MainActivity).replaceFragment(fragment, true, "DisplayUnitFragment", "DisplayUnitFragment")
                        }
                        "0" -> (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                            override fun run() {
                                UtilityMethods.ShowSnackBarNotification(message)
                            }
                        })
                        "-1" -> {
                            val msg = jsonObject.getString("message")
                            (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                                override fun run() {
                                    if (msg.equals(msg, ignoreCase = true)) {
                                        UtilityMethods.requestDialog(msg)
                                    }
                                }
                            })
                        }
                        "1" -> if (MainActivity.context != null) {
                            (MainActivity.context as Activity).runOnUiThread(object : Runnable {
                                override fun run() {
                                    try {
                                        val fragment: AddDemoUnitQustiondFragment
                                        val bundle: Bundle
                                        fragment = AddDemoUnitQustiondFragment()
                                        bundle = Bundle()
                                        bundle.putString("request_id", getRequest_id)
                                        fragment.arguments = bundle
                                        (MainActivity.context as MainActivity).replaceFragment(fragment, true, "DisplayUnitFragment", "DisplayUnitFragment")
                                        if (fsn != null) {
                                            fsn.setText("")
                                        }
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                // `resources` requires the fragment to still be attached to a context; otherwise
                // it throws IllegalStateException. The progress dialog is dismissed only while the
                // view exists and the dialog is showing.
                UtilityMethods.ShowSnackBarNotification(resources.getString(R.string.upload_failed))
                if (rootView != null && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Dismiss()
                }
            }
        })
    }

    /**
     * Shows an indefinite snackbar on this fragment's root view; the second setAction replaces the
     * "Action" label with a red "Dismiss" that closes it. The callbacks in this class call
     * UtilityMethods.ShowSnackBarNotification instead.
     */
    fun ShowSnackBarNotification(message: String?) {
        try {
            val snackBar = Snackbar.make(rootView!!, message!!, BaseTransientBottomBar.LENGTH_INDEFINITE)
            snackBar.setAction("Action", null).show()
            snackBar.setActionTextColor(Color.RED).setAction("Dismiss") { snackBar.dismiss() }
            snackBar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the camera permission is already granted; otherwise it asks through the
     * activity and returns false, so the answer is delivered to the activity.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val cameraPermission = ContextCompat.checkSelfPermission(MainActivity.context, Manifest.permission.CAMERA)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                MainActivity.context as MainActivity,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_ID_CAMERA_PERMISSIONS
            )
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * On request code 1 with a grant, a scan is started through an activity-based
     * IntentIntegrator, so that scan result goes to the activity's onActivityResult rather than
     * this fragment's.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val scanIntegrator = IntentIntegrator(MainActivity.context as MainActivity)
                scanIntegrator.initiateScan()
            } else {
                Toast.makeText(MainActivity.context,  "Permission Denied", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Parses the store coordinates and measures the straight-line distance to AttendanceFragment's
     * position in kilometres. For example, 800 m gives 0.8 and passes, 1500 m gives 1.5 and fails,
     * and exactly 1.0 passes. Coordinates that cannot be parsed show a snackbar and return false.
     */
    private fun checkLocationValidity(lat: String, log: String): Boolean {
        val pointA = Location("point A")
        try {
            pointA.latitude = lat.toDouble()
            pointA.longitude = log.toDouble()
        } catch (e: java.lang.Exception) {
            UtilityMethods.ShowSnackBarNotification("Correct this store's location from panel")
            return false
        }
        val pointB = Location("point B")
        pointB.latitude = AttendanceFragment.latitude
        pointB.longitude = AttendanceFragment.longitude
        val distance = pointA.distanceTo(pointB) / 1000
        if (distance > 1) {
            return false
        } else {
            // Geocoding and the network lookup block, so they run on a separate thread; the
            // Boolean result is returned without waiting for them.
            Thread(Runnable {
                getLocationAddress(lat.toDouble(), log.toDouble())
                claculateDistance(lat, log)
            }).start()
            return true
        }
    }

    private fun checkingValidity(lat: String, log: String) {
        // A latitude of exactly 0.0 is treated as "position not fetched yet", and the camera is
        // not opened.
        if (AttendanceFragment.latitude != 0.0) {
            if (!checkLocationValidity(lat, log)) {
                Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show()
                validity = false
            } else {
                validity = true
            }
            if (validity) {
                // The camera opens only after the location check passes; its result comes back as
                // CAMERA_PIC_REQUEST.
                startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_PIC_REQUEST)
            }
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show()
            validity = false
        }
    }

    fun claculateDistance(lat: String, log: String) {
        val pointA = Location("point A")
        pointA.latitude = lat.toDouble()
        pointA.longitude = log.toDouble()
        val pointB = Location("point B")
        pointB.latitude = AttendanceFragment.latitude
        pointB.longitude = AttendanceFragment.longitude
        distance = (pointA.distanceTo(pointB) / 1000).toString() + ""
    }

    /**
     * Asks the platform Geocoder for at most one address. The Google Geocoding web API is used
     * only when the Geocoder throws or returns nothing.
     */
    fun getLocationAddress(lat: Double, lng: Double) {
        val geocoder = Geocoder(MainActivity.context, Locale.getDefault())
        var addresses: List<Address>? = null
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (addresses != null && addresses.size > 0) {
            val address = addresses[0]
        } else {
            OKhttpConnect.doGetRequest("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&key=YOUR_GOOGLE_MAPS_API_KEY", object : HTTPcallback {
                override fun onResponse(response: String) {
                    try {
                        val json = JSONObject(response)
                        val status = json["status"]
                        if (status == "OK") {
                            val result = JSONArray(json["results"].toString())
                            // Takes the second entry of "results"; with fewer than two entries
                            // JSONArray throws JSONException, which is caught below.
                            val location = result[1] as JSONObject
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // A failed web lookup is ignored silently.
                override fun onFailure(call: Call, e: IOException) {}
            })
        }
    }

    companion object {
        private const val TAG = "AddDemoUnitFragment"

        /**
         * Passed as the request code with the camera permission request in
         * checkAndRequestPermissions.
         */
        private var REQUEST_ID_CAMERA_PERMISSIONS = 2

        /**
         * Uses default-locale formatters and returns null for null input. Because
         * SimpleDateFormat.parse reads only from the start of the text, a value with a trailing
         * time part still formats as the date alone.
         */
        @JvmStatic
        fun dateformatechange(inputDate: String?): String? {
            var outputDate = inputDate
            if (inputDate != null) {
                val sdf1 = SimpleDateFormat("yyyy-MM-dd")
                val sdf2 = SimpleDateFormat("dd MMM yyyy")
                var d: Date? = null
                try {
                    d = sdf1.parse(inputDate)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // Keep the original text when it could not be parsed
                if (d != null) {
                    outputDate = sdf2.format(d)
                }
            }
            return outputDate
        }

        /**
         * These codes tell camera and gallery results apart in onActivityResult and must differ
         * from IntentIntegrator.REQUEST_CODE.
         */
        private const val CAMERA_PIC_REQUEST = 10
        private const val gallery_PIC_REQUEST = 11
    }
}
