/*
 * Shows a store's recent MOM entries, taken from a PJPmodel passed in the arguments, and lets the
 * user submit a new one. onCreate unpacks the arguments, and onCreateView builds the list and the
 * proceed button once. addingMom posts the text together with the store and transaction ids. On a
 * status of "2", the new entry goes first in a new array of at most three entries, which is
 * written back to the model and shown through a fresh MomAdapter.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.MomAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class StoreAddMom extends Fragment {


    private ListView listView;
    private MomAdapter adapter1;
    PJPmodel pjPmodel;
    /**
     * From this screen's own arguments; addingMom sends them.
     */
    public String storeId, storeName, transactionId;
    private PJPmodel.Data[] beat_kre_lists;
    /**
     * Entries shown in the list. Replaced by the newer array after each accepted submit.
     */
    private PJPmodel.Beat_mom[] moms;
    /**
     * Kept after the first inflate, so later calls return the same view.
     */
    View view;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // When arguments exist they must hold a PJPmodel under "s1", because the lines below read
        // from it directly. "s2", "s3" and "s4" give the store id, the store name and the
        // transaction id.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");

            pjPmodel = (PJPmodel) getArguments().getSerializable("s1");

            beat_kre_lists = pjPmodel.getData();
            moms = pjPmodel.getBeat_mom();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_audit_newmom, container, false);

            listView = view.findViewById(R.id.listview);

            final EditText editText = view.findViewById(R.id.mom_et);

            view.findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only fully empty text is rejected; text made only of whitespace is still
                    // sent.
                    if(!editText.getText().toString().equals(""))
                    addingMom(editText.getText().toString());
                    else
                        Toast.makeText(MainActivity.context,"Enter MOM",Toast.LENGTH_LONG).show();
                }
            });
            // Needs listView, which is set above.
            setting();

        }
        return view;

    }


    private void setting() {

        // Built once, and only when the model had an entry array. Without that array the list
        // stays empty.
        if (adapter1 == null && moms != null) {
            adapter1 = new MomAdapter(MainActivity.context, moms);
            listView.setAdapter(adapter1);
        }
    }


    private void addingMom(final String mom) {
        JSONStringer jsonStringer = null;
        //add data to json and return
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode").value(uniquecode)
                    .key("mom").value(mom)
                    .key("unique_tran_id").value(transactionId)
                    .key("store_id").value(storeId)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;


        // The reply is parsed on the UI thread. A reply that cannot be parsed, or has no "status",
        // is dropped silently by the empty catch.
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://portal.example/api/am/beatplan/beat-new-mom", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // "2" is the only status treated as success. Any other status shows
                            // the failure message and leaves the list unchanged.
                            if (status.equals("2")) {
                                // Show Changes
                                UtilityMethods.ShowSnackBarNotification("MOM submitted successfully");
                                if (listView != null) {
                                    //add new mom
                                    PJPmodel.Beat_mom momObject = new PJPmodel().new Beat_mom();
                                    Calendar c = Calendar.getInstance();
                                    // The date is the device's current local date in yyyy-MM-dd
                                    // form, using the default locale.
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    String formattedDate = df.format(c.getTime());
                                    momObject.setMom(mom);
                                    momObject.setDt(formattedDate);

                                    //new mom list, keeping at most three entries
                                    PJPmodel.Beat_mom[] newMoms = new PJPmodel.Beat_mom[Math.min(pjPmodel.getBeat_mom().length + 1, 3)];
                                    //previous moms
                                    PJPmodel.Beat_mom[] moms = pjPmodel.getBeat_mom();


                                    // Example: old entries A, B, C give new, A, B, with C dropped.
                                    // A, B gives new, A, B. A alone gives new, A. No entries give
                                    // just the new one.
                                    if (moms.length == 3) {
                                        newMoms[2] = moms[1];
                                        newMoms[1] = moms[0];
                                        newMoms[0] = momObject;
                                    } else if (moms.length == 2) {
                                        newMoms[2] = moms[1];
                                        newMoms[1] = moms[0];
                                        newMoms[0] = momObject;
                                    } else if (moms.length == 1) {
                                        newMoms[1] = moms[0];
                                        newMoms[0] = momObject;
                                    } else {
                                        newMoms[0] = momObject;
                                    }

                                    // The result is written back to this screen's model.
                                    pjPmodel.beat_mom = newMoms;

                                    // Keeps the field in step with the model and rebuilds the
                                    // adapter on the new array, since an array cannot grow in
                                    // place.
                                    StoreAddMom.this.moms = pjPmodel.getBeat_mom();
                                    adapter1 = new MomAdapter(MainActivity.context, StoreAddMom.this.moms);
                                    listView.setAdapter(adapter1);
                                }
                            } else
                                UtilityMethods.ShowSnackBarNotification("MOM submission failed");
                        } catch (Exception e) {
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Reports a network failure; the list is left untouched.
                UtilityMethods.ShowSnackBarNotification("MOM submission failed");
            }
        });
    }
}
