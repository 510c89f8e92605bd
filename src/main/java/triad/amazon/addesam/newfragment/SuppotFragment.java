/*
 * Shows a support screen as a two-page pager: page 0 shows ticket counts and lists taken from
 * static lists on DashboardMainFragment, and page 1 lists the user's own tickets fetched from a
 * ticket-view endpoint. The outer fragment inflates its view once and keeps it, but refetches
 * tickets on every onCreateView, and pull-to-refresh reloads both the ticket list and the
 * dashboard data. The pages share state through static fields: mList and adapter3 hold the fetched
 * tickets, adapter4 is the dashboard list adapter, and mySwipeRefreshLayout is enabled or disabled
 * by pager and list scrolling. ClickedList records which page to reopen after a ticket detail
 * screen. Tapping a row on either page copies that row's fields into a Bundle and opens a detail
 * fragment through MainActivity.replaceFragment.
 */
package triad.amazon.addesam.newfragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.MasterAdapter;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.TicketViewModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;

/**
 * Outer fragment that owns the pager, the raise-ticket option and pull-to-refresh. It keeps its
 * root view in v, so returning to it reuses the pager and listeners built the first time.
 */
public class SuppotFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    LinearLayout mRaiseTicketLayout;
    /**
     * Static ticket list shared with ViewTicketFragment and adapter3. getTicketData appends one
     * TicketViewModel per response row, and the row click handler uses the tapped position as an
     * index into this list.
     */
    public static ArrayList<TicketViewModel>mList=new ArrayList<>();
    private Context context;
    /**
     * Holder reused by the parse loop. Each iteration assigns a new instance before adding it, so
     * the list entries are separate objects.
     */
    TicketViewModel ticketViewModel;
    /**
     * Created by ViewTicketFragment the first time that page builds its list. It stays null until
     * then, which is why getTicketData checks it before notifying.
     */
    public static triad.amazon.addesam.adapters.TicketViewAdapter adapter3;
    /**
     * Replaced whenever a dashboard count or tab is tapped. The refresh handler and the dashboard
     * row click both use whichever adapter is current.
     */
    public static MasterAdapter adapter4;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    List<String> modelList =new ArrayList<>();
    /**
     * Static so that the nested page fragments can enable or disable pull-to-refresh from their
     * scroll listeners.
     */
    private static SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Set to "view" when a ticket is opened from the View Ticket list. On the next onCreateView
     * the pager jumps back to that page, and the flag is cleared. Any other value leaves the page
     * unchanged.
     */
    static String ClickedList="";
    /**
     * Cached root view. Once it is non-null, later onCreateView calls skip the setup block and
     * return the same view.
     */
    View v;
    MainActivity mainActivity;

    public SuppotFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Setup runs only once per instance. Later calls reach only the ticket fetch and the
        // ClickedList page jump below.
        if(v==null)
        {
            // The context is taken from MainActivity's static field, not from the Context passed
            // to onAttach.
            context=MainActivity.context;
            v = inflater.inflate(R.layout.fragment_support_main, container, false);
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            mRaiseTicketLayout = v.findViewById(R.id.raise_ticket_option_layout);
            mRaiseTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the raise-ticket screen. The cast needs MainActivity.context to hold a
                    // MainActivity instance.
                    RaiseTicketFragment raiseTicketFragment = new RaiseTicketFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(raiseTicketFragment, true, "Raise Ticket", "Raise Ticket");
                }
            });

            mySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.view_lead_swipe_refresh_layout);
            mySwipeRefreshLayout.setColorSchemeResources(R.color.gray,
                    R.color.black);
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Refresh reloads the ticket list and asks DashboardMainFragment to
                            // reload dashboard data for its SKU. The spinner is stopped after a
                            // fixed 5000 ms delay, not when either request finishes, and adapter4
                            // is notified again at that point so dashboard data that arrived late
                            // is shown. This requires adapter4 to be non-null;
                            // DashboardTicketFragment.stockInHandMethod sets it when that page is
                            // created.
                            getTicketData();
                            DashboardMainFragment.context.dashboardDetailRequest(DashboardMainFragment.SKU);
                            adapter4.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    adapter4.notifyDataSetChanged();
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 5000);
                        }
                    }
            );



            mViewPager = v.findViewById(R.id.pager);
            // The raise-ticket option is visible only while page 1 (View Ticket) is selected.
            // Until a page is first selected, its visibility comes from the layout.
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if(position==1){
                        mRaiseTicketLayout.setVisibility(View.VISIBLE);
                    }else{
                        mRaiseTicketLayout.setVisibility(View.GONE);
                    }
                }
                @Override public void onPageScrollStateChanged(int state) {
                    if (mySwipeRefreshLayout != null) {
                        // Pull-to-refresh is disabled while a horizontal swipe is in progress, so
                        // the two gestures don't both fire.
                        mySwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                }
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);

            mViewPager.setAdapter(mSectionsPagerAdapter );
            // A limit of 2 covers both pages, so both page fragments stay alive. As a result the
            // dashboard page's static views and adapter4 exist even while View Ticket is on
            // screen.
            mViewPager.setOffscreenPageLimit(2);
        }
        // Called outside the setup block, so returning from a detail screen to a cached view still
        // reloads the ticket list.
        getTicketData();
        // An empty or unknown value matches no case and keeps the current page. The flag is
        // used once.
        switch (ClickedList){
            case "dash":
                mViewPager.setCurrentItem(0);
                break;
            case "view":
                mViewPager.setCurrentItem(1);
                break;
        }
        ClickedList="";

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mListener is set only when the host implements the interface; otherwise it stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the shared list first, but only once adapter3 exists, and notifies so old rows
     * disappear while the request runs. It then posts a JSON body whose only key is uniquecode,
     * taken from the stored preference. Each element of the response's data array becomes a
     * TicketViewModel, and adapter3 is refreshed on the UI thread.
     */
    private void getTicketData() {
        if(adapter3!=null){
            mList.clear();
            adapter3.notifyDataSetChanged();
        }
        // Stays null only if building the JSON throws; the check below then returns without
        // sending a request.
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
            Log.e("viewticket",""+jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(jsonData == null){
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/ticket/view-ticket", jsonData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray and getString throw when a key is missing, and the catch below
                    // swallows the exception. For example, with three rows where the second lacks
                    // "SM", the first row is added, the loop stops, and adapter3 is not notified
                    // because the runOnUiThread call is skipped.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        ticketViewModel = new TicketViewModel();
                        ticketViewModel.setDt(jsonObject1.getString("dt"));
                        ticketViewModel.setDescription(jsonObject1.getString("description"));
                        ticketViewModel.setImage_url(jsonObject1.getString("image_url"));
                        ticketViewModel.setRemarks(jsonObject1.getString("remarks"));
                        ticketViewModel.setSM(jsonObject1.getString("SM"));
                        ticketViewModel.setStatus(jsonObject1.getString("status"));
                        ticketViewModel.setSubject(jsonObject1.getString("subject"));
                        ticketViewModel.setTicket_id(jsonObject1.getString("ticket_id"));
                        ticketViewModel.setProduct_category(jsonObject1.getString("product_category"));
                        mList.add(ticketViewModel);
                    }
                    // If the fragment is detached, getActivity() returns null, and the resulting
                    // exception also lands in the catch below.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty response skips the notify, so the list stays as it was
                            // cleared and notified at the start of the method.
                            if(adapter3!=null && mList.size()>0){
                                adapter3.notifyDataSetChanged();
                            }
                        }
                    });




                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On a network failure the list stays as cleared and nothing is shown to the user.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Maps position 0 to the dashboard page and position 1 to the ticket list. getCount returns 2,
     * so the null return is reached only for a position outside 0 and 1.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return new DashboardTicketFragment();
                case 1:
                    return new ViewTicketFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Tab titles use the same positions as getItem.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "Review Ticket";
                case 1:
                    return "View Ticket";
            }
            return null;
        }
    }
    /**
     * Static widgets that are reassigned each time a DashboardTicketFragment inflates, so they
     * refer to the most recently created dashboard view.
     */
    static TextView totalTicket, open, Closed, Pending;
    static FrameLayout Openlay, Closedlay, Pendinglay;
    /**
     * Dashboard page. It shows a total and per-status counts for one of two sets, chosen with
     * are_tab and dam_tab, and tapping a count swaps adapter4 to that status's list. Unlike the
     * other two fragments, it inflates a new view on every onCreateView.
     */
    public static class DashboardTicketFragment extends Fragment {

        View view;
        private ListView listView;
        public DashboardTicketFragment() {
            // Required empty public constructor
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_ticket, container, false);
            TextView are_tab,dam_tab;
            are_tab = view.findViewById(R.id.are_tab);
            dam_tab = view.findViewById(R.id.dam_tab);


            totalTicket = (MyTextView) view.findViewById(R.id.totalTicket);
            open = (MyTextView) view.findViewById(R.id.open);
            Closed = (MyTextView) view.findViewById(R.id.Closed);
            Pending = (MyTextView) view.findViewById(R.id.Pending);

            Openlay = view.findViewById(R.id.Openlay);
            Closedlay = view.findViewById(R.id.Closedlay);
            Pendinglay = view.findViewById(R.id.Pendinglay);

            // The initial counts come from the are lists. A status box is made visible only when
            // its count is nonzero; otherwise its visibility stays as defined in the layout. For
            // example, pending 0, open 5, closed 2 shows "5" and "2" and leaves Pendinglay
            // unchanged.
            if(DashboardMainFragment.pending_ticket.size()!=0){
                Pendinglay.setVisibility(View.VISIBLE);
                Pending.setText(DashboardMainFragment.pending_ticket.size()+"");
            }

            if(DashboardMainFragment.open_ticket.size()!=0){
                Openlay.setVisibility(View.VISIBLE);
                open.setText(DashboardMainFragment.open_ticket.size()+"");
            }

            if(DashboardMainFragment.closed_ticket.size()!=0){
                Closedlay.setVisibility(View.VISIBLE);
                Closed.setText(DashboardMainFragment.closed_ticket.size()+"");
            }
            totalTicket.setText(DashboardMainFragment.data_dash_ticket.size()+"");

            // Each count tap checks which tab is selected and builds a new MasterAdapter over the
            // matching list: data_dash_ticket or open_ticket and similar for are, data_dam_ticket
            // or dam_open_ticket and similar for dam. If that list is empty, the tap is ignored
            // and the current list stays.
            totalTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(are_tab.isSelected()){
                        if (DashboardMainFragment.data_dash_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.data_dash_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                    else {
                        if (DashboardMainFragment.data_dam_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.data_dam_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                }
            });
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(are_tab.isSelected()){
                        if (DashboardMainFragment.open_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.open_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }else {
                        if (DashboardMainFragment.dam_open_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.dam_open_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }

                }
            });
            Closed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(are_tab.isSelected()){
                        if (DashboardMainFragment.closed_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.closed_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }else {
                        if (DashboardMainFragment.dam_closed_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.dam_closed_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                }
            });
            Pending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if(are_tab.isSelected()){
                        if (DashboardMainFragment.pending_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.pending_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }else {
                        if (DashboardMainFragment.dam_pending_ticket.size()>0){
                            adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.dam_pending_ticket,0, null,4);
                            listView.setAdapter(adapter4);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                }
            });
            // Assigned after the click listeners are created. Those listeners read the field only
            // when tapped, and by then it is set.
            listView = view.findViewById(R.id.listview);

            listView.setEmptyView(view.findViewById(R.id.emptyElement));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row is read from adapter4, so it must be the adapter currently on the
                    // list. Its items are String maps keyed key1 to key12, and key2 is not read
                    // here.
                    HashMap<String, String> ticket = (HashMap<String, String>) adapter4.getItem(position);
                    String date = ticket.get("key1");
                    String ticketId = ticket.get("key11");
                    String subject = ticket.get("key3");
                    String status = ticket.get("key4");
                    String reason = ticket.get("key5");
                    String image = ticket.get("key6");
                    String arename = ticket.get("key7");
                    String arecode = ticket.get("key8");
                    String retailername = ticket.get("key9");
                    String  retailercode = ticket.get("key10");
                    String  remarks = ticket.get("key12");


                    Bundle bundle = new Bundle();
                    bundle.putString("ticket_id",ticketId);
                    bundle.putString("subject",subject);
                    bundle.putString("reason",reason);
                    bundle.putString("date",date);
                    bundle.putString("status",status);
                    bundle.putString("image",image);
                    bundle.putString("arename",arename);
                    bundle.putString("arecode",arecode);
                    bundle.putString("retailername",retailername);
                    bundle.putString("retailercode",retailercode);
                    bundle.putString("remarks",remarks);
                    // This page always sends an empty product; ViewTicketFragment fills it from
                    // the ticket's product category.
                    bundle.putString("product","");

                    SupportPlainTicketEscalate supportTicketEscalate = new SupportPlainTicketEscalate();
                    supportTicketEscalate.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(supportTicketEscalate,true,"View Ticket Escalation","View Ticket Escalation");
                }
            });

            listView.setEmptyView(view.findViewById(R.id.emptyElement));
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Allow pull-to-refresh only while the list is scrolled to the top
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    if (mySwipeRefreshLayout != null) {
                        mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    }
                }
            });
            settingtable(4);
            // Reuses the existing adapter4 when there is one, so a recreated dashboard page shows
            // the list that was last chosen.
            stockInHandMethod();

            // For the dam role the tab row is hidden. are_tab is still marked selected below, so
            // count taps for these users use the are lists.
            if(PreferenceConfigration.getPreference("Role").equals("dam")){
                view.findViewById(R.id.tab).setVisibility(View.GONE);
            }

            // are is selected by default, so count taps start on the are lists.
            are_tab.setSelected(true);
            are_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows the full are list and recalculates every box from the are lists.
                    // Unlike the initial setup, a box whose count is zero is hidden here, so no
                    // number left over from the dam tab stays visible.
                    adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.data_dash_ticket, 0, null,4);
                    listView.setAdapter(adapter4);
                    adapter4.notifyDataSetChanged();

                    are_tab.setSelected(true);
                    dam_tab.setSelected(false);

                    // The total is written even when zero, so the other tab's total never stays.
                    totalTicket.setText(DashboardMainFragment.data_dash_ticket.size()+"");

                    if(DashboardMainFragment.pending_ticket.size()!=0){
                        Pendinglay.setVisibility(View.VISIBLE);
                        Pending.setText(DashboardMainFragment.pending_ticket.size()+"");
                    }else {
                        Pendinglay.setVisibility(View.GONE);
                    }

                    if(DashboardMainFragment.open_ticket.size()!=0){
                        Openlay.setVisibility(View.VISIBLE);
                        open.setText(DashboardMainFragment.open_ticket.size()+"");
                    }else {
                        Openlay.setVisibility(View.GONE);
                    }

                    if(DashboardMainFragment.closed_ticket.size()!=0){
                        Closedlay.setVisibility(View.VISIBLE);
                        Closed.setText(DashboardMainFragment.closed_ticket.size()+"");
                    }else {
                        Closedlay.setVisibility(View.GONE);
                    }

                }
            });

            dam_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirror of the are tab handler, using data_dam_ticket and the dam status
                    // lists for the list and the boxes.
                    adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.data_dam_ticket, 0, null,4);
                    listView.setAdapter(adapter4);
                    adapter4.notifyDataSetChanged();

                    adapter4.notifyDataSetChanged();

                    dam_tab.setSelected(true);
                    are_tab.setSelected(false);

                    // The same rule applies to the dam total.
                    totalTicket.setText(DashboardMainFragment.data_dam_ticket.size()+"");

                    if(DashboardMainFragment.dam_pending_ticket.size()!=0){
                        Pendinglay.setVisibility(View.VISIBLE);
                        Pending.setText(DashboardMainFragment.dam_pending_ticket.size()+"");
                    } else {
                        Pendinglay.setVisibility(View.GONE);
                    }

                    if(DashboardMainFragment.dam_open_ticket.size()!=0){
                        Openlay.setVisibility(View.VISIBLE);
                        open.setText(DashboardMainFragment.dam_open_ticket.size()+"");
                    }else {
                        Openlay.setVisibility(View.GONE);
                    }

                    if(DashboardMainFragment.dam_closed_ticket.size()!=0){
                        Closedlay.setVisibility(View.VISIBLE);
                        Closed.setText(DashboardMainFragment.dam_closed_ticket.size()+"");
                    }else {
                        Closedlay.setVisibility(View.GONE);
                    }

                }
            });




            return view;
        }

        /**
         * Sets the dashboard column labels (date, raiser, subject, status) and hides the fifth
         * header column.
         */
        void settingtable(int selected) {
                    ((TextView) view.findViewById(R.id.table_header)).setText("");
                    ((TextView) view.findViewById(R.id.h1)).setText("Date");
                    ((TextView) view.findViewById(R.id.h2)).setText("Raised by");
                    ((TextView) view.findViewById(R.id.h3)).setText("Subject");
                    ((TextView) view.findViewById(R.id.h4)).setText("Status");
                    view.findViewById(R.id.header5).setVisibility(View.GONE);
        }

        /**
         * The first call creates adapter4 over data_dash_ticket. Later calls put the existing
         * adapter back on the new ListView and notify it.
         */
        private void stockInHandMethod(){
            if(adapter4==null){
                adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.data_dash_ticket,0, null,4);
                listView.setAdapter(adapter4);
            }else{
                listView.setAdapter(adapter4);
            }
            adapter4.notifyDataSetChanged();

        }


    }

    /**
     * Ticket list page showing mList through adapter3. It caches its view like the outer fragment,
     * and tapping a row opens TicketViewerFragment with that ticket's fields.
     */
    public static class ViewTicketFragment extends Fragment {

        View view;
        private ListView listView;
        private LinearLayout mRaiseTicketLayout;

        public ViewTicketFragment() {
            // Required empty public constructor
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Built only once per instance; later calls return the same view with its listeners.
            if(view==null)
            {

                view = inflater.inflate(R.layout.fragment_raiseticket, container, false);
                mRaiseTicketLayout = view.findViewById(R.id.raise_ticket_option_layout);
                mRaiseTicketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same raise-ticket navigation as the outer fragment's option.
                        RaiseTicketFragment raiseTicketFragment = new RaiseTicketFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(raiseTicketFragment, true, "Raise Ticket", "Raise Ticket");
                    }
                });
                listView = view.findViewById(R.id.listview);

                listView.setEmptyView(view.findViewById(R.id.emptyElement));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position is used directly as an index into mList. The bundle's reason
                        // value comes from the ticket's remarks.
                        String ticket_id=mList.get(position).getTicket_id();
                        String subject =mList.get(position).getSubject();
                        String reason =mList.get(position).getRemarks();
                        String desc =mList.get(position).getDescription();
                        String date =mList.get(position).getDt();
                        mList.get(position).getSM();
                        String imageurl =mList.get(position).getImage_url();


                        Bundle bundle = new Bundle();
                        bundle.putString("ticket_id",ticket_id);
                        bundle.putString("subject",subject);
                        bundle.putString("reason",reason);
                        bundle.putString("date",date);
                        bundle.putString("product",mList.get(position).getProduct_category());
                        bundle.putString("status",mList.get(position).getStatus());
                        bundle.putString("description",desc);
                        bundle.putString("image_url",imageurl);
                        // Set before navigating so that the outer fragment's next onCreateView
                        // reopens page 1.
                        ClickedList="view";
                        TicketViewerFragment escalateFragment = new TicketViewerFragment();
                        escalateFragment.setArguments(bundle);

                        ((MainActivity) getActivity()).replaceFragment(escalateFragment,true,"View Ticket Escalation","View Ticket Escalation");

                    }
                });

                // Scrolling this list does not change pull-to-refresh; only the pager's scroll
                // state does.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                stockInHandMethod();
                settingtable(4);
            }

            return view;
        }

        /**
         * Only 4 is passed here, which hides header5. The labels, including "Product" for h5, are
         * set either way.
         */
        void settingtable(int selected) {
            if (selected == 4) {
                view.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            ((MyTextView) view.findViewById(R.id.table_header)).setText("");
            ((MyTextView) view.findViewById(R.id.h1)).setText("Date");
            ((MyTextView) view.findViewById(R.id.h2)).setText("Ticket Id");
            ((MyTextView) view.findViewById(R.id.h3)).setText("Subject");
            ((MyTextView) view.findViewById(R.id.h4)).setText("Status");
            ((MyTextView) view.findViewById(R.id.h5)).setText("Product");
        }

        /**
         * adapter3 is static and bound to the static mList. It is created only on the first call
         * across all instances, and later instances put the same adapter on their new ListView.
         */
        private void stockInHandMethod(){
            if(adapter3==null){
                adapter3 = new triad.amazon.addesam.adapters.TicketViewAdapter(getActivity(), mList);
                listView.setAdapter(adapter3);
            }else{
                listView.setAdapter(adapter3);
            }

        }


    }

    /**
     * Callback a host activity can implement. onAttach stores it only when the host implements it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
