/*
 * Shows the user's leave requests as a pie chart header above a list, with four status-count
 * labels, a status spinner and a horizontal row of status chips that both filter the list.
 * onCreateView inflates the layout once and calls bindView. bindView wires the views and listeners
 * and starts getLeaveListData, which posts the stored unique code and, on a status "1" reply,
 * refills viewList, statusList and the four count strings. It then redraws the chart through
 * setData on the UI thread and notifies the adapters. The list, the spinner and LeaveFilterAdapter
 * read the same viewList and statusList instances, so those lists are cleared and refilled in
 * place.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.ViewLeaveAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.ViewLeaveModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * Serves as the spinner's item-selected listener. The list rows use an anonymous click listener
 * set in bindView, so this class's own onItemClick stays empty.
 */
public class LeaveFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{

    private LinearLayout applyLeaveLayout;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    private ListView listView;
    private Context mCtx;

    //Filter Options
    private LeaveFilterAdapter mSampleAdapter;
    /**
     * Backs both the spinner's ArrayAdapter and LeaveFilterAdapter. It is rebuilt from the
     * response's "status" array, with "Select Leave Status" at index 0 acting as the "no filter"
     * choice.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    private RecyclerView mFilterList;
    private Spinner mStatusListSpinner;

    /**
     * ViewLeaveAdapter is built over this same instance, so clearing or refilling it and then
     * calling notifyDataSetChanged updates the list.
     */
    private ArrayList<ViewLeaveModel> viewList = new ArrayList<>();
    private ViewLeaveAdapter mAdapter;
    private ViewLeaveModel viewLeaveModel;
    private TextView mApprovedStatusTextView, mPendingStatusTextView, mCancelledStatusTextView, mRejectStatusTextView;
    private ArrayAdapter<String> statusAdapterList;


    /**
     * Assigned from the list header in bindView. setData and the response handler draw into it.
     */
    public static PieChart chart;

    /**
     * The four counts are kept as the raw strings from the response. setData compares them with
     * "0" and parses them as floats, and the response handler puts them into the label texts.
     */
    String approvedStatus = "";
    String pendingStatus = "";
    String cancelledStatus = "";

    String rejectStatus = "";


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so when onCreateView runs again the same view tree, listeners and
        // adapter are reused, and bindView with its network load runs only once. The adapter is
        // created after bindView, so the load started inside bindView finds mAdapter null and
        // skips its first notify.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_leave, container, false);
            bindView();
            mAdapter = new ViewLeaveAdapter(getActivity(), viewList);
            if (listView != null) {
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }


    /**
     * Needs rootView to be inflated already. It looks up the views, attaches adapters and
     * listeners, and ends by starting the first data load.
     */
    private void bindView() {
        mCtx                     = getActivity();
        applyLeaveLayout         = rootView.findViewById(R.id.support_leave_apply_ll);
        refreshLayout            = rootView.findViewById(R.id.support_leave_refresh_layout);
        mApprovedStatusTextView  = rootView.findViewById(R.id.view_leave_status_approved_tv);
        mPendingStatusTextView   = rootView.findViewById(R.id.view_leave_status_pending_tv);
        mCancelledStatusTextView = rootView.findViewById(R.id.view_leave_status_cancel_tv);
        mRejectStatusTextView    = rootView.findViewById(R.id.view_leave_status_reject_tv);
        mStatusListSpinner       = rootView.findViewById(R.id.support_leave_status_spinner);

        // The ArrayAdapter wraps statusList itself, so notifying it after statusList is refilled
        // shows the new statuses in the spinner.
        statusAdapterList   =   new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item,statusList);
        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);
        mFilterList = rootView.findViewById(R.id.support_leave_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mFilterList.setLayoutManager(layoutManager);
        // mSampleAdapter is still null at this point. The filter row only gets an adapter once a
        // successful response arrives.
        mFilterList.setAdapter(mSampleAdapter);

        View header = getLayoutInflater().inflate(R.layout.graph_layout_leave, null);
        listView    = rootView.findViewById(R.id.support_leave_listview);
        // The header takes position 0 and is added before onCreateView sets the adapter, so every
        // data row's list position is its viewList index plus one.
        listView.addHeaderView(header);
        chart       = header.findViewById(R.id.pie_chart);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Accepted or Pending rows with cancel flag "No" open
                    // AppliedLeaveViewerFragment with the row's fields. Accepted or Pending rows
                    // with flag "Yes" only show a snackbar. These checks ignore case, but
                    // "Rejected" must match exactly. Any other combination does nothing. A null
                    // status or flag throws, and the catch below swallows it.
                    String leave_id = null, leave_reason = null, leave_from = null, leave_to = null, leave_days = null, leave_time = null;
                    // position 0 is the chart header
                    viewLeaveModel = (ViewLeaveModel) mAdapter.getItem(position - 1);
                    leave_id = viewLeaveModel.getLeave_id();
                    leave_reason = viewLeaveModel.getLeave_reason();
                    leave_from = viewLeaveModel.getLeave_from();
                    leave_to = viewLeaveModel.getLeave_to();
                    leave_days = viewLeaveModel.getLeave_days();
                    leave_time = viewLeaveModel.getLeave_time();
                    if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Leave Id", leave_id);
                        bundle.putString("Reason", leave_reason);
                        bundle.putString("From Date", leave_from);
                        bundle.putString("To Date", leave_to);
                        bundle.putString("Day Type", leave_days);
                        bundle.putString("Time Type", leave_time);
                        AppliedLeaveViewerFragment frag = new AppliedLeaveViewerFragment();
                        frag.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(frag, true, "Leave", "Leave");
                    }
                    if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                        UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
                    }
                    if(viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Leave Id", leave_id);
                        bundle.putString("Reason", leave_reason);
                        bundle.putString("From Date", leave_from);
                        bundle.putString("To Date", leave_to);
                        bundle.putString("Day Type", leave_days);
                        bundle.putString("Time Type", leave_time);
                        AppliedLeaveViewerFragment frag = new AppliedLeaveViewerFragment();
                        frag.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(frag, true, "Leave", "Leave");
                    }
                    if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                        UtilityMethods.ShowSnackBarNotification("Leave Cancelled");
                    }
                    if(viewLeaveModel.getStatus().equals("Rejected")) {
                        UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view != null && view.getChildCount() != 0) {
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                }
            }
        });

        // Replaces the current screen with a new ApplyLeaveFragment through
        // MainActivity.replaceFragment, tagged "ApplyLeave".
        applyLeaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                      ApplyLeaveFragment  fragment = new ApplyLeaveFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "ApplyLeave", "ApplyLeave");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        refreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary);

        // The reload runs 500 ms after the pull, on a Handler created inside the refresh callback
        // on the UI thread. The spinner is stopped as soon as the request is issued, not when the
        // reply arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLeaveListData();
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        // First load. It runs while mAdapter is still null, so only the list data is cleared.
        getLeaveListData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Empties the list first so stale rows disappear while loading. If the request fails, or the
     * reply has a status other than "1", the list stays empty.
     */
    public void getLeaveListData() {
        try {
            viewList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //JSon Building
        JSONStringer mainJson = null;
        // The body is {"uniquecode": <stored preference>}. If building it throws, mainJson stays
        // null and the request is skipped below.
        try {
            mainJson = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
            Log.e("LoginActivity", "" + mainJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mainJson == null) return;
        String url = "https://leave-portal.example/api/am/leave/view";
        OKhttpConnect.doPosttRequestWithLoader(url, mainJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String respnse) {
                Log.e("View Leave list", "" + respnse);
                // A null or empty reply only shows a short "Error No Data found" toast.
                if (respnse != null && !respnse.isEmpty()) {
                    //JSON Execution
                    try {
                        JSONObject jsonObject = new JSONObject(respnse);
                        // "status" and "message" are both required. A missing key throws
                        // JSONException, the outer catch handles it, and nothing is shown. "0"
                        // shows the message as a snackbar, "-1" opens a dialog with it, "1" is
                        // success, and any other value does nothing.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(message);
                        }else if (status.equals("-1")){
                            final String message1 = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String rstartmsg = message1;
                                    if (rstartmsg.equalsIgnoreCase(message1)) {
                                        UtilityMethods.requestDialog(message1);
                                    }
                                }
                            });
                        }
                        else if (status.equals("1")) {
                            // Cleared again so the list holds only rows from this reply.
                            viewList.clear();
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            approvedStatus  = dataJson.getString("approved");
                            cancelledStatus = dataJson.getString("cancel");
                            rejectStatus    = dataJson.getString("reject");
                            pendingStatus   = dataJson.getString("pending");

                            // "leaves", "status" and the four counts are all required. A missing
                            // one throws before anything is added, so the list stays empty and the
                            // chart is not redrawn.
                            JSONArray jsonArray = dataJson.getJSONArray("leaves");
                            JSONArray statusArray = dataJson.getJSONArray("status");
                            try {
                                        if (jsonArray != null && !jsonArray.equals("")) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject typeJson = jsonArray.getJSONObject(i);
                                                viewLeaveModel = new ViewLeaveModel();
                                                viewLeaveModel.setLeave_id(typeJson.getString("leave_id"));
                                                // The short id keeps the first three characters,
                                                // then "..", then everything from index 12. For
                                                // example, "ABCDEFGHIJKLMNOP" becomes "ABC..MNOP",
                                                // and a 12-character id gives "ABC..". An id shorter
                                                // than 12 throws StringIndexOutOfBoundsException,
                                                // which the catch below takes. That stops the loop
                                                // and skips the UI update, but rows already added
                                                // stay in viewList.
                                                viewLeaveModel.setId(typeJson.getString("leave_id").substring(0, 3) + ".." + typeJson.getString("leave_id").substring(12));
                                                viewLeaveModel.setLeave_from(typeJson.getString("leave_from"));
                                                viewLeaveModel.setLeave_to(typeJson.getString("leave_to"));
                                                viewLeaveModel.setStatus(typeJson.getString("status"));
                                                viewLeaveModel.setCancel_leave(typeJson.getString("cancel_leave"));
                                                viewLeaveModel.setLeave_reason(typeJson.getString("leave_reason"));
                                                viewLeaveModel.setLeave_days(typeJson.getString("leave_days"));
                                                viewLeaveModel.setLeave_time(typeJson.getString("leave_time"));
                                                viewList.add(viewLeaveModel);
                                            }
                                        }
                                // Rebuilt with the placeholder first. For example,
                                // ["Accepted","Pending"] becomes ["Select Leave
                                // Status","Accepted","Pending"].
                                statusList.clear();
                                if (statusArray != null && !statusArray.equals("")) {
                                    statusList.add("Select Leave Status");
                                    for (int i = 0; i < statusArray.length(); i++) {
                                        statusList.add("" + statusArray.getString(i));
                                    }
                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The chart data is replaced before animateY, so the
                                            // animation runs over the new slices.
                                            setData();
                                            chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                            //Colour
                                            int transparent = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);
                                            chart.setEntryLabelColor(Color.BLACK);
                                            chart.setEntryLabelTextSize(12f);
                                            chart.notifyDataSetChanged();

                                            mApprovedStatusTextView.setText("Approved  : " + approvedStatus);
                                            mCancelledStatusTextView.setText("Cancelled : " + cancelledStatus);
                                            mRejectStatusTextView.setText("Rejected : " + rejectStatus);
                                            mPendingStatusTextView.setText("Pending  : " + pendingStatus);

                                            // Selection goes back to index 0, the placeholder,
                                            // which onItemSelected treats as no filter.
                                            statusAdapterList.notifyDataSetChanged();
                                            mStatusListSpinner.setSelection(0);

                                            // A new chip adapter is created, but it wraps the same
                                            // statusList instance.
                                            mSampleAdapter = new LeaveFilterAdapter(statusList);
                                            if (mFilterList != null) {
                                                mFilterList.setAdapter(mSampleAdapter);
                                                mSampleAdapter.notifyDataSetChanged();
                                            }
                                            if (listView != null) {
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            // Shows a "No Data" toast when the reply had an empty
                                            // "leaves" array.
                                            if (viewList != null && viewList.size() == 0) {
                                                Toast.makeText(MainActivity.context,"No Data",Toast.LENGTH_LONG).show();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures ask to try again, and the list stays cleared.
            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Try again");
            }
        });
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * A status filter is applied only if at least one row in viewList has exactly that status
     * (case-sensitive). Otherwise the list is left as it was. Choosing the placeholder only calls
     * notifyDataSetChanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectSpinnerItem = parent.getItemAtPosition(position).toString();
          Log.e("Select spinner is",">>"+selectSpinnerItem);
        if (!selectSpinnerItem.equals("Select Leave Status")) {
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i).getStatus().equals(selectSpinnerItem)) {
                    mAdapter.getFilter().filter(selectSpinnerItem);
                  return;
                }
            }
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Builds one slice for each non-zero count, in the order Approved, Pending, Cancelled,
     * Rejected. If all four are "0", the chart gets an empty dataset. For example, approved "3",
     * pending "0", cancelled "1" and reject "2" give three slices: 3 Approved, 1 Cancelled, 2
     * Rejected. A count that does not parse as a float throws NumberFormatException, which the
     * caller's catch takes.
     */
    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (approvedStatus.equals("0") && pendingStatus.equals("0") && cancelledStatus.equals("0") && rejectStatus.equals("0")) {

        } else {
            if (!approvedStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(approvedStatus), "Approved"));
            if (!pendingStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(pendingStatus), "Pending"));
            if (!cancelledStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(cancelledStatus), "Cancelled"));
            if (!rejectStatus.equals("0"))
                entries.add(new PieEntry(Float.parseFloat(rejectStatus), "Rejected"));
        }


        PieDataSet dataSet = new PieDataSet(entries, "");

        //Colour
        int red = ContextCompat.getColor(MainActivity.context, R.color.red);
        int lblue = ContextCompat.getColor(MainActivity.context, R.color.chat_blue);
        int dblue = ContextCompat.getColor(MainActivity.context, R.color.fab_color_2_muted);
        int orange = ContextCompat.getColor(MainActivity.context, R.color.orange);


        dataSet.setDrawIcons(false);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colors go by slice index, not by status. In the example above, Approved gets
        // R.color.red, Cancelled gets chat_blue and Rejected gets fab_color_2_muted.
        dataSet.setColors(red, lblue, dblue, orange);


        PieData data = new PieData(dataSet);
        // Slice values are shown as whole numbers through MyValueFormatter.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        Description desc = new Description();
        desc.setText("Leaves Status");
        chart.setDescription(desc);

        // undo all highlights
        chart.highlightValues(null);
        // Forces a redraw with the new data and cleared highlights.
        chart.invalidate();
    }

    /**
     * Formats slice values with no decimals and with grouping. DecimalFormat rounds half-even, so
     * 1234.6 becomes "1,235" and 2.5 becomes "2". The grouping mark follows the default locale.
     */
    public static class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }

   /**
    * This is an inner class, so its chip click handlers can reach the fragment's viewList,
    * mAdapter and listView.
    */
   public class LeaveFilterAdapter extends RecyclerView.Adapter<LeaveFilterAdapter.MyViewHolder>{


       private List<String> filterList;

       public class MyViewHolder extends RecyclerView.ViewHolder {
           public TextView txtView;

           public MyViewHolder(View view) {
               super(view);
               txtView = view.findViewById(R.id.lblListItem);
           }
       }

       public LeaveFilterAdapter(List<String> filterList) {
           this.filterList = filterList;
       }

       @NonNull
       @Override
       public MyViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
           View v = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.list_item, viewgroup, false);
           return new MyViewHolder(v);
       }

       @Override
       public void onBindViewHolder(final MyViewHolder holder, int i) {
           if (filterList.size() > 0) {
               holder.txtView.setText(filterList.get(i));
               holder.txtView.setSelected(false);
               holder.txtView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // A status chip marks itself selected and filters the list, but only if
                       // some row has exactly that status. The placeholder chip instead puts a
                       // fresh ViewLeaveAdapter over viewList on the list, which drops any active
                       // filter.
                       String approvedStat = holder.txtView.getText().toString();
                       if (!holder.txtView.getText().toString().equals("Select Leave Status")){
                           for (int i = 0; i < viewList.size(); i++) {
                               if (viewList.get(i).getStatus().equals(approvedStat)) {
                                   holder.txtView.setSelected(true);
                                   mAdapter.getFilter().filter(approvedStat);
                                   break;
                               }
                           }
                       }else {
                           holder.txtView.setSelected(false);
                           // From here on, mAdapter is the new adapter, so later notifies and
                           // filters in the fragment go to it.
                           mAdapter = new ViewLeaveAdapter(getActivity(), viewList);
                           listView.setAdapter(mAdapter);
                           mAdapter.notifyDataSetChanged();
                       }
                   }
               });
           } else {
               holder.txtView.setText("No Leaves applied");
           }
       }

       @Override
       public int getItemCount() {
           // One chip per statusList entry, placeholder included.
           return filterList.size();
       }
   }
}
