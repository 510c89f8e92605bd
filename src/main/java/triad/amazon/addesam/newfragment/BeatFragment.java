/*
 * Shows the day's beats as tabbed pages and records store visits. BeatFragment hosts a ViewPager2.
 * Its first page, DashboardBeatFragment, lists the beats. dashboardDetailRequest posts to the
 * dashboard endpoint and splits the returned beats into static full, visited and pending lists
 * that both classes read, then refreshes the counters and adapter on the UI thread. Tapping a beat
 * checks that AttendanceFragment's current fix lies within 1 km of the store, opens the camera,
 * compresses the photo and uploads it with the visit data through webServiceCall. A successful
 * upload moves on to StoreAddMom or MomFragment depending on the stored role, while a network
 * failure offers a retry dialog that resends the earlier request body.
 */
package triad.amazon.addesam.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.BeatPlanAdapter;
import triad.amazon.addesam.adapters.MasterAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.map.MapStoreLocationUpdate;
import triad.amazon.addesam.models.DashboardModel;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.Constants;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.SiliCompressor;
import triad.amazon.addesam.utility.UtilityMethods;

public class BeatFragment extends Fragment {

    public BeatFragment() {
    }

    /**
     * Set from the "list" argument in onCreate and read by
     * DashboardBeatFragment.stockInHandMethod, where 2 makes the first adapter show the visited
     * rows. Being static, the value last set by any instance applies to all of them.
     */
    private static int list;
    private Context context;
    private OnFragmentInteractionListener mListener;

    private View v;
    private int[] tabIcons = {
            R.drawable.tab_plan,
            R.drawable.attendance_img,
            R.drawable.map_icon
    };

    /**
     * Set from the "s1" argument; a non-empty value makes onCreateView show the "Select Store"
     * toast.
     */
    private String trns = "";
    /**
     * Tab labels indexed by pager position in the TabLayoutMediator callback; the leading spaces
     * are part of the displayed text.
     */
    private String[] titles = {"   BeatPlan", "   Non Beat", "   Beat Map"};
    public static ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    /**
     * dashboardDetailRequest notifies this adapter, when set, right after clearing the lists and
     * before the request is sent. It is a different field from DashboardBeatFragment.adapter2,
     * which is notified after the response.
     */
    public static MasterAdapter adapter2;
    public static ArrayList<HashMap<String, String>> store_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> store_list2 = new ArrayList<>();
    DashboardModel.Are_attend kre_attend;
    DashboardModel.Target target;


    /**
     * Pending beats: rows of full_beat_list whose "key4" is not "Done". dashboardDetailRequest
     * clears and refills these shared lists in place rather than replacing them with new list
     * objects.
     */
    public static ArrayList<HashMap<String, String>> beat_list = new ArrayList<>();
    /**
     * Every beat row built from the last dashboard response; its size is shown in the pjp counter.
     */
    public static ArrayList<HashMap<String, String>> full_beat_list = new ArrayList<>();
    /**
     * Rows whose "key4" equals "Done"; its size is shown in the visited counter.
     */
    public static ArrayList<HashMap<String, String>> visited_beat_list = new ArrayList<>();
    public DashboardModel.Store_list[] getStore_list;

    /**
     * These eight period lists are cleared at the start of every dashboardDetailRequest together
     * with the beat and store lists.
     */
    public static ArrayList<HashMap<String, String>> ftd_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> wtd_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> mtd_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> qtd_list = new ArrayList<>();

    public static ArrayList<HashMap<String, String>> accftd_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> accwtd_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> accmtd_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> accqtd_list = new ArrayList<>();
    /**
     * Incremented once per "Done" row on each response; the counters on screen use
     * visited_beat_list.size() instead of this value.
     */
    static int visitedCount=0;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager2 mViewPager;
    ArrayList<HashMap<String, String>> closed_ticket = new ArrayList<>();
    ArrayList<HashMap<String, String>> open_ticket = new ArrayList<>();

    /**
     * Reads "s1" into trns and "list" into the static list field. Without arguments, trns stays ""
     * and list keeps whatever an earlier instance set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            trns = getArguments().getString("s1", "");

            list = getArguments().getInt("list");
        }

    }

    /**
     * Maps pager positions to pages: 0 is DashboardBeatFragment, 1 is AttendanceFragment and 2 is
     * MapStoreLocationUpdate.
     */
    public static class SectionsPagerAdapter extends FragmentStateAdapter {
        public SectionsPagerAdapter(Fragment fragment) {
            super(fragment);
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new DashboardBeatFragment();

                case 1:
                    return new AttendanceFragment();

                case 2:
                    return new MapStoreLocationUpdate();
            }
            // Any position other than 0, 1 or 2 falls through to null.
            return null;
        }

        @Override
        public int getItemCount() {
            // The pager and the TabLayoutMediator both size themselves from this count, so with 2
            // only positions 0 and 1 get a page and a tab.
            return 2;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the pager and tabs, wires swipe-to-refresh and starts a dashboard request, so each
     * new view issues a fresh request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = MainActivity.context;
        v = inflater.inflate(R.layout.fragment_beat_attendance, container, false);
        mSectionsPagerAdapter = new SectionsPagerAdapter(this);
        // refreshLayout is a static field, which is how DashboardBeatFragment's scroll listener
        // and the page callback reach it; each new view replaces the stored instance.
        refreshLayout = v.findViewById(R.id.view_lead_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay the request is sent and the spinner is cleared at once,
                // before any response arrives. The no-argument Handler binds to the main looper
                // because onRefresh is called on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dashboardDetailRequest();
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        mViewPager = v.findViewById(R.id.pager);
        TabLayout tabLayout = v.findViewById(R.id.tab_layout);
        // The page callback is registered before the adapter is set and is unregistered in
        // onDestroy; it switches swipe-to-refresh off on position 2.
        mViewPager.registerOnPageChangeCallback(mOnPageChangeListener);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so both pages stay
        // created while the user swipes between them.
        mViewPager.setOffscreenPageLimit(3);

        // attach() needs the adapter already set, because the mediator reads its item count to
        // build the tabs; each tab gets titles[position].
        new TabLayoutMediator(tabLayout, mViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);

            }
        }).attach();
        if (!trns.equals("")) {
            // The toast only prompts the user; nothing else here reacts to trns.
            Toast.makeText(MainActivity.context, "Select Store", Toast.LENGTH_SHORT).show();
        }
        // Requested on every view creation, so returning to this screen reloads the shared lists.
        dashboardDetailRequest();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host as listener only when it implements the interface; otherwise mListener
        // stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the callback from the last pager built; mViewPager is null only if no view
        // was ever created.
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(mOnPageChangeListener);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    static SwipeRefreshLayout refreshLayout;

    /**
     * Clears all shared lists and posts sub_category, sku and uniquecode to the dashboard
     * endpoint. On a parseable answer it rebuilds full_beat_list, splits it into visited and
     * pending rows, and updates the counters on the UI thread. The "sub_category" key carries
     * DashboardMainFragment.SKU and "sku" carries skuCategory. Being static, it is called from the
     * refresh gesture, onCreateView and UpdatePJP alike.
     */
    public static void dashboardDetailRequest() {
        // Clearing happens before the network call, so the lists stay empty until a response is
        // processed, and a failed call leaves them empty.
        ftd_list.clear();
        wtd_list.clear();
        mtd_list.clear();
        qtd_list.clear();
        accftd_list.clear();
        accwtd_list.clear();
        accmtd_list.clear();
        accqtd_list.clear();
        store_list.clear();
        beat_list.clear();
        visited_beat_list.clear();
        full_beat_list.clear();

        // Lets the MasterAdapter, if one exists, redraw against the now-empty lists.
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
        JSONStringer detaile = null;
        try {
            // Builds the request body as one JSON object; a JSONException here is only logged.
            detaile = new JSONStringer().object()
                    .key("sub_category").value(DashboardMainFragment.SKU)
                    .key("sku").value(DashboardMainFragment.skuCategory)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://portal.example/api/am/dashboard";
        // onFailure is empty, so a network error leaves every list cleared and the counter texts
        // as they were.
        OKhttpConnect.doPosttRequestWithLoader(url, detaile.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {


                // An empty or null response, or one that isn't JSON, returns with every list left
                // cleared.
                if (response == null || response.isEmpty()) {

                    return;
                }

                DashboardModel dashdata;
                try {
                    // Gson maps the whole response onto DashboardModel; malformed JSON returns
                    // early with the lists still empty.
                    dashdata = new Gson().fromJson(response, new TypeToken<DashboardModel>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    return;
                }

                if (dashdata != null) {

                    // This local array shadows the static beat_list, which is why the static list
                    // is reached below as BeatFragment.beat_list.
                    DashboardModel.Beat_list[] beat_list = dashdata.getData().getBeat_list();
                    try {
                        // Beat_table is given full_beat_list and the response array. Any exception
                        // in it or in the split, such as a row without "key4", is swallowed and
                        // leaves the lists only partly filled.
                        UtilityMethods.Beat_table(full_beat_list, beat_list);
                        for (HashMap<String, String> data : full_beat_list) {
                            // Example: five rows with key4 values Done, Open, Done, Open, Open
                            // give visited 2, pending 3 and full 5.
                            if (data.get("key4").equals("Done")) {
                                visitedCount++;
                                visited_beat_list.add(data);
                            } else {
                                BeatFragment.beat_list.add(data);
                            }
                        }
                    } catch (Exception e) {

                    }
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Views may only be touched on the main thread, hence
                                // runOnUiThread. The adapter is notified only if
                                // DashboardBeatFragment has created one.
                                if (DashboardBeatFragment.adapter2 != null) {
                                    DashboardBeatFragment.adapter2.notifyDataSetChanged();
                                }
                                // When the counter views exist they get the sizes directly;
                                // otherwise only the string copies are stored. A non-null visited
                                // is taken to mean pjp and pending_beat are set too, since
                                // onCreateView assigns all three together.
                                if (DashboardBeatFragment.visited != null) {
                                    DashboardBeatFragment.visited.setText(visited_beat_list.size() + "");
                                    DashboardBeatFragment.pjp.setText(full_beat_list.size() + "");
                                    DashboardBeatFragment.pending_beat.setText(BeatFragment.beat_list.size() + "");
                                    DashboardBeatFragment.visitedString = visited_beat_list.size() + "";
                                    DashboardBeatFragment.pjpString = full_beat_list.size() + "";
                                    DashboardBeatFragment.pending_beatString = BeatFragment.beat_list.size() + "";
                                } else {
                                    DashboardBeatFragment.visitedString = visited_beat_list.size() + "";
                                    DashboardBeatFragment.pjpString = full_beat_list.size() + "";
                                    DashboardBeatFragment.pending_beatString = BeatFragment.beat_list.size() + "";
                                }
                            }catch (Exception e){

                            }

                        }
                    });

                }


            }
        });
    }


    /**
     * Turns swipe-to-refresh off on position 2 and back on for any other page.
     * DashboardBeatFragment's scroll listener toggles the same static layout, so the latest call
     * decides its state.
     */
    ViewPager2.OnPageChangeCallback mOnPageChangeListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            if (position == 2) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * First pager page. It lists beats and runs the visit flow from tap to upload, keeping its
     * counters and adapter in static fields so the static dashboardDetailRequest can update them.
     */
    public static class DashboardBeatFragment extends Fragment {

        View h5tv;
        View view;
        /**
         * Static, so it outlives view recreation; stockInHandMethod reuses it when set, and each
         * counter tap replaces it.
         */
        public static BeatPlanAdapter adapter2;
        /**
         * Store-to-user distance in kilometres as text, set by claculateDistance and sent inside
         * "devi".
         */
        private String distance = "";
        private boolean validity = false;
        /**
         * Request body for UpdatePJP and webServiceCall; in retry mode webServiceCall resends the
         * body built by the earlier attempt.
         */
        JSONObject body = null;

        /**
         * True between onSaveInstanceState and the next onResume; while it is set, the upload's
         * failure callback skips the retry dialog.
         */
        boolean isOnSaveInstanceStateCalled = false;
        /**
         * Last created instance, handed to every BeatPlanAdapter built here.
         */
        public static DashboardBeatFragment beatFragment;

        /**
         * Start of the five-minute window checked in webServiceCall; set when the fragment object
         * is created and again whenever the window expires.
         */
        Calendar initialTime = Calendar.getInstance();
        private File photoFile;
        /**
         * Photo path actually uploaded. It is taken from imagePath only when a fresh body is
         * built, so a retry sends the earlier photo.
         */
        String getPathOfPic = "";
        /**
         * Absolute path of the capture file from createImageFile, replaced by the compressed
         * file's path in onActivityResult.
         */
        private String pathOfPic;
        public static String storeId = "";
        public static String storeName = "";
        public static String location = "";
        public static String status = "";
        /**
         * Filled on a background thread by getLocationAddress and sent inside the "devi" field.
         */
        private static String addressText = "";
        public static String transactionId = "";
        private int position;
        /**
         * Non-null once RetryDialog has run. webServiceCall treats that as retry mode until a
         * parsed response sets it back to null.
         */
        Dialog mDailog;

        Dialog dialog;
        /**
         * Counter views read and written by the static dashboardDetailRequest; the String fields
         * hold the same counts for when the views are not built yet.
         */
        public static TextView visited;
        public static String visitedString = "";
        public static TextView pjp;
        public static String pjpString = "";
        public static TextView pending_beat;
        public static String pending_beatString = "";

        private ListView listView;

        public DashboardBeatFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated and wired only once per fragment object and reused afterwards;
            // stockInHandMethod runs on every call to rebind the list.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_beat, container, false);
                listView = view.findViewById(R.id.listview);
                listView.setEmptyView(view.findViewById(R.id.emptyElement));
                beatFragment = this;
                pjp = (TextView) view.findViewById(R.id.pjp);
                visited = (TextView) view.findViewById(R.id.visited);
                pending_beat = (TextView) view.findViewById(R.id.pending_beat);


                // Initial counts come from whatever the shared lists hold now;
                // dashboardDetailRequest overwrites them when its response arrives.
                pjp.setText("" + full_beat_list.size());
                visited.setText("" + visited_beat_list.size());
                pending_beat.setText("" + beat_list.size());
                // Each counter tap builds a new adapter over its own list and makes it the shared
                // adapter2, so item clicks and later notifications go to that list. The visited
                // tap passes 0 as the last argument; the other two pass 1.
                pjp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter2 = new BeatPlanAdapter(MainActivity.context, full_beat_list, 0, null, 4, "Dashboard", beatFragment, 1);

                        // setAdapter swaps the rows shown, and the notify call redraws them with
                        // the list's current contents.
                        listView.setAdapter(adapter2);
                        adapter2.notifyDataSetChanged();
                    }
                });
                visited.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter2 = new BeatPlanAdapter(MainActivity.context, visited_beat_list, 0, null, 4, "Dashboard", beatFragment, 0);
                        listView.setAdapter(adapter2);
                        adapter2.notifyDataSetChanged();
                    }
                });
                pending_beat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter2 = new BeatPlanAdapter(MainActivity.context, beat_list, 0, null, 4, "Dashboard", beatFragment, 1);

                        listView.setAdapter(adapter2);
                        adapter2.notifyDataSetChanged();
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Rows are read through adapter2, the adapter currently on the list. key7
                        // becomes the transaction id, key1 the store id, key2 its name, and key5
                        // and key6 the coordinates checked next.
                        HashMap<String, String> data = (HashMap<String, String>) adapter2.getItem(i);
                        transactionId = data.get("key7");

                        storeId = data.get("key1");
                        storeName = data.get("key2");
                        // Both coordinates must be non-null and non-empty; otherwise no location
                        // check or photo happens.
                        if (data.get("key5") != null && data.get("key6") != null && !data.get("key5").equals("") && !data.get("key6").equals("")) {
                            checkingValidity(data.get("key5"), data.get("key6"));
                        } else {
                            Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                        // Top edge of the first visible child, or 0 for an empty list; a negative
                        // value means the list is scrolled down.
                        int topRowVerticalPosition =
                                (absListView == null || absListView.getChildCount() == 0) ?
                                        0 : absListView.getChildAt(0).getTop();

                        if (refreshLayout != null) {

                            // Swipe-to-refresh is allowed only while the list sits at its top, so
                            // pulling down inside a scrolled list scrolls it instead of
                            // refreshing.
                            refreshLayout.setEnabled(topRowVerticalPosition >= 0);

                        }

                    }


                });


                settingtable(4);


            }

            stockInHandMethod();
            return view;
        }

        /**
         * Hides header5 and writes the four column titles into the table header.
         */
        void settingtable(int size) {

            h5tv = view.findViewById(R.id.header5);
            h5tv.setVisibility(View.GONE);


            ((TextView) view.findViewById(R.id.table_header)).setText("");
            ((TextView) view.findViewById(R.id.h1)).setText("Store Id");
            ((TextView) view.findViewById(R.id.h2)).setText("Store Name");
            ((TextView) view.findViewById(R.id.h3)).setText("Location");
            ((TextView) view.findViewById(R.id.h4)).setText("Status");
            ((TextView) view.findViewById(R.id.h5)).setText("");


        }

        /**
         * When no adapter exists yet, picks the list from the static list argument: 2 shows
         * visited rows, and anything else shows pending rows. An existing adapter is reattached
         * and notified instead, so the list chosen by the last counter tap survives view
         * recreation.
         */
        private void stockInHandMethod() {
            if (adapter2 == null) {
                ArrayList<HashMap<String, String>> shown = beat_list;
                if (list == 2) {
                    // Shown, not assigned: beat_list stays the pending list.
                    shown = visited_beat_list;
                }
                if (list == 3) {
                    beat_list = beat_list;
                }
                adapter2 = new BeatPlanAdapter(MainActivity.context, shown, 0, null, 4, "Dashboard", beatFragment, 1);

                listView.setAdapter(adapter2);
            } else {
                listView.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
            }

        }


        private void checkingValidity(String lat, String log) {
            // A latitude of exactly 0 in AttendanceFragment is read as no fix yet. With a fix, the
            // camera opens only when checkLocationValidity accepts the distance; each outcome also
            // sets the validity field.
            if (AttendanceFragment.latitude != 0) {

                if (!checkLocationValidity(lat, log)) {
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

        /**
         * Creates an empty .jpg with a unique name in the public Downloads directory, creating the
         * directory if needed, and records its path in pathOfPic for onActivityResult.
         */
        private File createImageFile() throws Exception {
            File imageFile = null;
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            imageFile = File.createTempFile("JPEG__", ".jpg", storageDir);
            pathOfPic = imageFile.getAbsolutePath();
            return imageFile;
        }

        /**
         * Asks for camera, then write-storage, then read-storage permission, one per tap.
         * onRequestPermissionsResult does nothing, so after a grant the user taps the store again.
         * With all three granted, it creates the output file and launches the capture intent with
         * request code 12.
         */
        private void openCamera() {
            photoFile = null;
            if (checkPermission(Manifest.permission.CAMERA, MainActivity.context) == false) {
                requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            } else if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context) == false) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            } else if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 121, getActivity());
            } else {
                try {
                    // If the file cannot be created, a toast is shown and photoFile stays null, so
                    // no camera is launched.
                    photoFile = createImageFile();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.context, "File not found " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (photoFile != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // getUriForFile needs a FileProvider registered under the package name plus
                    // ".provider". On Android N and later, the read grant lets the camera app use
                    // that content Uri; older versions get a plain file Uri instead.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    // 1 adds the front-facing extra, 0 stops with a toast, and 2 launches without
                    // the extra.
                    byte cameraExists = isFrontCameraExists();
                    if (cameraExists == 1) {
                        intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }
                    if (cameraExists == 0) {
                        Toast.makeText(MainActivity.context, "Camera not found", Toast.LENGTH_LONG).show();
                    } else if (isAdded()) {
                        startActivityForResult(intent, 12);
                    }
                }
            }
        }

        /**
         * Returns 0 when the device reports no cameras, 1 as soon as a front-facing camera is
         * found, and 2 when cameras exist but none faces front. Example: with two cameras and the
         * front one at index 1, index 0 fails the test and index 1 returns 1.
         */
        private byte isFrontCameraExists() {
            if (Camera.getNumberOfCameras() == 0) {
                return 0;
            } else {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        return 1;
                    }
                }
                return 2;
            }
        }

        public void requestPermission(String permissionName, int permissionRequestCode, Activity context) {
            Toast.makeText(MainActivity.context, "Accept permission", Toast.LENGTH_SHORT).show();
            // Asking through the fragment routes the outcome to this fragment's
            // onRequestPermissionsResult.
            this.requestPermissions(new String[]{permissionName}, permissionRequestCode);
        }

        public boolean checkPermission(String permissionName, Context context) {
            int permissionStatus = ContextCompat.checkSelfPermission(context, permissionName);
            if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 12 with RESULT_OK is handled; cancelled captures and other codes
            // do nothing, and super is called only in the handled case.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                try {
                    if (pathOfPic != null) {
                        // Below Android Q, SiliCompressor's returned path replaces pathOfPic. From
                        // Q on, the Compressor library scales to at most 700 by 480 at JPEG
                        // quality 75 into the public Pictures directory. Either way, pathOfPic
                        // holds the compressed file's path before the upload.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                        } else {
                            pathOfPic = new Compressor(MainActivity.context)
                                    .setMaxWidth(700)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(
                                            Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(photoFile)
                                    .getAbsolutePath();
                        }
                        // The compressed path goes in as imagePath with an empty error message.
                        webServiceCall(pathOfPic, "");
                    } else
                        Toast.makeText(MainActivity.context, "Silicompressor error", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.context, "Silicompressor error", Toast.LENGTH_LONG).show();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        }

        //Check for mock location
        public boolean isMockSettingsON(Context context) {
            // Any stored value other than "0" for ALLOW_MOCK_LOCATION counts as on and shows a
            // toast.
            if (!Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) {
                Toast.makeText(MainActivity.context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }

        /**
         * Lists the stores from DashboardMainFragment.store_list behind a "Select Store" row at
         * index 0, so list position p maps to store_list index p - 1. For example, tapping
         * position 3 picks store_list.get(2). Choosing a store calls UpdatePJP to swap LaststoreId
         * for it and closes the dialog; row 0 does nothing.
         */
        public void ShowDialog(String LaststoreId, int position) {
            this.position = position;
            dialog = new Dialog(MainActivity.context, R.style.AppTheme);
            MainActivity mainActivity = (MainActivity) MainActivity.context;
            View view = mainActivity.getLayoutInflater().inflate(R.layout.update_pjp_dialog_layout, null);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            ListView list = (ListView) view.findViewById(R.id.storelist);

            // One slot longer than store_list to hold the placeholder row.
            String[] stores = new String[DashboardMainFragment.store_list.size() + 1];
            stores[0] = "Select Store";
            int i = 1;
            for (HashMap<String, String> data : DashboardMainFragment.store_list) {
                stores[i] = data.get("key2");
                i++;
            }

            list.setAdapter(new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_list_item_1, stores));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        HashMap<String, String> Store_data = DashboardMainFragment.store_list.get(position - 1);

                        // The chosen store's fields overwrite the static storeId, storeName,
                        // location and status.
                        storeId = Store_data.get("key1");
                        storeName = Store_data.get("key2");
                        location = Store_data.get("key3");
                        status = Store_data.get("key4");

                        UpdatePJP(LaststoreId, storeId, storeName, location, status, position);

                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(view);
            dialog.show();
        }

        /**
         * Posts the old and new retailer codes with uniquecode. If "errorflag" reads "true", the
         * server's message is shown; otherwise its "data" text is shown and the dashboard is
         * reloaded. Any exception while reading the response is ignored.
         */
        private void UpdatePJP(String old_storeId, String storeId, String storeName, String location, String status, int list_po) {
            try {
                body = new JSONObject();
                body.put("old_retailer_code", old_storeId);
                body.put("retailer_code", storeId);
                body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = "https://portal.example/api/am/update-data/update-pjp";

            OKhttpConnect.doPosttRequestWithLoader(url, body.toString(), new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // errorflag is compared as text, so both a JSON boolean true and the
                        // string "true" match.
                        if (jsonObject.get("errorflag").toString().equals("true")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(jsonObject.get("message").toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UtilityMethods.ShowSnackBarNotification(jsonObject.get("data").toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Reloading clears and refetches the shared lists after a
                                    // successful update.
                                    dashboardDetailRequest();
                                }
                            });

                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        /**
         * Shows a full-screen dialog whose yes button resends through webServiceCall with empty
         * arguments. Because mDailog is then non-null, webServiceCall reuses the earlier body and
         * photo instead of those arguments.
         */
        public void RetryDialog() {
            try {

                mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
                mDailog.setCanceledOnTouchOutside(true);
                mDailog.setContentView(R.layout.retry_dialog);
                mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Button yes = mDailog.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webServiceCall("", "");

                        // cancel() closes the dialog but leaves mDailog set, so retry mode stays
                        // on.
                        mDailog.cancel();
                    }
                });
                mDailog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResume() {
            super.onResume();

            isOnSaveInstanceStateCalled = false;
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            isOnSaveInstanceStateCalled = true;
            super.onSaveInstanceState(outState);
        }

        /**
         * Stops if mock locations are on, or if more than five minutes have passed since
         * initialTime. Otherwise it builds or reuses the visit body and hands it, the photo path,
         * and the names "all_data" and "image" to doPosttRequestWithMutipart.
         */
        public void webServiceCall(String imagePath, String errorMsg) {
            if (isMockSettingsON(MainActivity.context)) {
                return;
            }

            Calendar newInitialTime = Calendar.getInstance();
            // 5 * 60 * 1000 = 300000 ms. Example: if initialTime was set six minutes ago, timeDiff
            // is 360000, so the window restarts now, the stored coordinates drop to 0 and nothing
            // is sent. The next tap then shows "Wait fetching location" until
            // AttendanceFragment.latitude is non-zero again.
            long timeWindow = 5 * 60 * 1000;
            long timeDiff = newInitialTime.getTimeInMillis() - initialTime.getTimeInMillis();
            if (timeDiff > timeWindow) {
                initialTime = newInitialTime;
                AttendanceFragment.latitude = 0.0;
                AttendanceFragment.longitude = 0.0;
                return;
            }
            try {
                // A fresh body is built only outside retry mode; in retry mode the earlier body is
                // kept and only "retry" changes to "true".
                if (mDailog == null) {
                    getPathOfPic = imagePath;
                    body = new JSONObject();
                    body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                    body.put("retailer_code", storeId);
                    body.put("unique_tran_id", transactionId);
                    body.put("longitude", AttendanceFragment.longitude);
                    body.put("latitude", AttendanceFragment.latitude);
                    // Joins the kilometre distance and the address set by the background thread
                    // from checkLocationValidity, for example "0.85 - " followed by the address.
                    body.put("devi", distance + " - " + addressText);
                    body.put("device", Constants.limitedDeviceInfo.toString());
                    body.put("retry", "false");
                } else {
                    body.remove("retry");
                    body.put("retry", "true");
                }
                // An empty photo path is flagged as "nophoto"; any other path sends an empty
                // "aboutphoto".
                if (getPathOfPic.equals("")) {
                    body.put("aboutphoto", "nophoto");
                } else {
                    body.put("aboutphoto", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = "https://portal.example/api/am/beatplan/beat-plan-mom";
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", url, body.toString(), getPathOfPic, new HTTPcallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    try {

                        // The retry dialog is offered only while the view exists, state has not
                        // been saved and the fragment still has an activity; the dialog itself is
                        // built on the UI thread.
                        if (view != null && !isOnSaveInstanceStateCalled) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (getActivity() != null) {
                                            RetryDialog();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onResponse(String response) {
                    // The literal text "null" and the empty string both count as no answer and
                    // show "Error while fetching".
                    if (!"null".equals(response) && !"".equals(response)) {
                        PJPmodel PJPData;
                        try {
                            PJPData = new Gson().fromJson(response, new TypeToken<PJPmodel>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            UtilityMethods.ShowSnackBarNotification("Try again ");
                            return;
                        }
                        // Any parsed answer ends retry mode, so the next visit builds a fresh
                        // body.
                        if (PJPData != null) mDailog = null;
                        // A visit is taken when the answer carries its transaction id; else its message is shown.
                        if (PJPData != null && PJPData.getUnique_tran_id() != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UtilityMethods.ShowSnackBarNotification("Thank you for visiting " + storeName);

                                    try {
                                        // Role "route_trainer" opens StoreAddMom, and any other
                                        // role opens MomFragment. Both get the parsed answer under
                                        // "s1" and the store id, name and transaction id under
                                        // "s2" to "s4".
                                        if (PreferenceConfigration.getPreference("Role").equals("route_trainer")) {
                                            StoreAddMom storeAddMom = new StoreAddMom();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("s1", PJPData);
                                            bundle.putString("s2", storeId);
                                            bundle.putString("s3", storeName);
                                            bundle.putString("s4", transactionId);
                                            storeAddMom.setArguments(bundle);
                                            ((MainActivity) MainActivity.context).replaceFragment(storeAddMom, true, "StoreAddMom", "StoreAddMom");
                                        } else {
                                            MomFragment momFragment = new MomFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("s1", PJPData);
                                            bundle.putString("s2", storeId);
                                            bundle.putString("s3", storeName);
                                            bundle.putString("s4", transactionId);
                                            momFragment.setArguments(bundle);
                                            ((MainActivity) MainActivity.context).replaceFragment(momFragment, true, "Last MOM", "Last MOM");
                                        }

                                    } catch (Exception e) {
                                        UtilityMethods.ShowSnackBarNotification("Try again ");
                                    }
                                }
                            });
                        } else {
                            // A parsed answer without a transaction id shows its message; a null
                            // parse shows only "Try again ".
                            UtilityMethods.ShowSnackBarNotification("Try again " + (PJPData == null ? "" : PJPData.getMessage()));
                        }
                    } else {
                        UtilityMethods.ShowSnackBarNotification("Error while fetching");
                    }
                }
            });
        }

        //************************-Logic for Location validity-***************************
        private boolean checkLocationValidity(final String lat, final String log) {
            // Coordinate text that does not parse returns false with a snackbar. Otherwise
            // Location.distanceTo gives metres from the store to AttendanceFragment's fix, and
            // that is divided by 1000 and compared with 1 km: 850 m gives 0.85 and passes, while
            // 1200 m gives 1.2 and fails. On a pass, a background thread fills addressText and
            // distance for the upload, and the method returns without waiting for it.
            boolean validity = true;
            final Location pointa = new Location("point A");
            try {
                pointa.setLatitude(Double.parseDouble(lat));
                pointa.setLongitude(Double.parseDouble(log));
            } catch (Exception e) {
                validity = false;
                UtilityMethods.ShowSnackBarNotification("Correct this store's location from panel");
                return validity;
            }
            Location pointb = new Location("point B");
            pointb.setLatitude(AttendanceFragment.latitude);
            pointb.setLongitude(AttendanceFragment.longitude);
            float distanceTo = pointa.distanceTo(pointb);
            float allowedDistanceKm = 1.0f;
            if ((distanceTo / 1000) <= allowedDistanceKm) {
                // Geocoder lookups block, so they run off the main thread.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        getLocationAddress(Double.parseDouble(lat), Double.parseDouble(log));
                        claculateDistance(lat, log);
                    }
                });
                t.start();
            } else {
                validity = false;
            }
            return validity;
        }

        //*****************-Get Address from the lat-long-********************
        public void getLocationAddress(double latitude, double longitude) {
            // Asks the platform Geocoder for one address and joins its first three address lines
            // with spaces. If the Geocoder throws or finds nothing, it falls back to the geocoding
            // web API. On status "OK" it takes formatted_address from the results entry at index
            // 1; in every case the only output is addressText.
            Geocoder gcd = new Geocoder(MainActivity.context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = gcd.getFromLocation(latitude, longitude, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (addresses != null && addresses.size() > 0) {
                String line0 = addresses.get(0).getAddressLine(0);
                String line1 = addresses.get(0).getAddressLine(1);
                String line2 = addresses.get(0).getAddressLine(2);
                addressText = line0 + " " + line1 + " " + line2;
            } else {
                String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY";
                OKhttpConnect.doGetRequest(url, new HTTPcallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.get("status").equals("OK")) {
                                JSONArray address = new JSONArray(jsonObject.get("results").toString());
                                JSONObject address2 = (JSONObject) address.get(1);
                                addressText = (String) address2.get("formatted_address");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        //******************-Calculate distance from the current lat_long to store lat_long-***********************
        public void claculateDistance(String lat, String log) {
            // Same metre distance as checkLocationValidity, stored in kilometres as text; for
            // example, 850 m becomes "0.85".
            Location pointa = new Location("point A");
            pointa.setLatitude(Double.parseDouble(lat));
            pointa.setLongitude(Double.parseDouble(log));
            Location pointb = new Location("point B");
            pointb.setLatitude(AttendanceFragment.latitude);
            pointb.setLongitude(AttendanceFragment.longitude);
            float distanceTo = pointa.distanceTo(pointb);
            distance = (distanceTo / 1000) + "";
        }
    }

}
