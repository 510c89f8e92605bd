/*
 * Shows the signed-in user's profile, read from stored preferences: a role label, the name with
 * its code, email, mobile, address and app version, plus a row that opens the password change
 * screen and an optional link row. onCreateView inflates the layout once and keeps it in
 * mRootView, so bindView runs only on the first inflation and later calls return the same filled
 * view. Because values are read at bind time, preference changes made afterwards show only in a
 * newly created fragment. onAttach requires the host to implement AddFragmentCallBack and keeps it
 * until onDetach.
 */
package triad.amazon.addesam.newfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.AddFragmentCallBack;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class ViewProfileFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View mRootView;

    private String mParam1;
    private String mParam2;

    private AddFragmentCallBack mListener;
    private Context mCtx;
    private TextView shared_reach_tv;
    private LinearLayout mLayout_ll;
    private Dialog mDialog;

    public ViewProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ViewProfileFragment.
     */
    public static ViewProfileFragment newInstance(String param1, String param2) {
        ViewProfileFragment fragment = new ViewProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are null when the fragment is built through the empty constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            mRootView = inflater.inflate(R.layout.fragment_view_profile, container, false);
            bindView();
        }
        return mRootView;
    }

    public void bindView(){
        this.mCtx=getActivity();
        MyTextView role=(MyTextView) mRootView.findViewById(R.id.role);
        // Maps the stored role: "route_trainer" gives Route Trainer, "dam" gives Deputy Area
        // Manager, and any other value, empty included, gives Area Manager; equals is called on
        // the stored value, so it must not be null.
        if (PreferenceConfigration.getPreference("Role").equals("route_trainer")) {
            role.setText("Route Trainer");
        } else if (PreferenceConfigration.getPreference("Role").equals("dam")) {
            role.setText("Deputy Area Manager");
        } else {
            role.setText("Area Manager");
        }
        TextView name=(TextView)mRootView.findViewById(R.id.profile_name);
        TextView email=(TextView)mRootView.findViewById(R.id.profile_email);
        TextView mobile=(TextView)mRootView.findViewById(R.id.profile_mobile);
        TextView storeid=(TextView)mRootView.findViewById(R.id.profile_store_id);
        TextView storelocation=(TextView)mRootView.findViewById(R.id.profile_store_location);
        TextView address=(TextView)mRootView.findViewById(R.id.profile_addressone);
        TextView app_ver=(TextView)mRootView.findViewById(R.id.app_ver);
        mLayout_ll=(LinearLayout)mRootView.findViewById(R.id.profile_changepassword_ll);
        mLayout_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // A fresh ChangePasswordFragment is built on each tap and handed to the activity
                // held in the static MainActivity.context.
                ChangePasswordFragment fragment = new ChangePasswordFragment();
                ((MainActivity)MainActivity.context).replaceFragment(fragment, true, "Change Password", "Change Password");
            }});

        // For fname "First", lname "Last" and uniquecode "C01" this shows "First Last (C01)".
        name.setText(PreferenceConfigration.getPreference("fname")+" "+ PreferenceConfigration.getPreference("lname")+" ("+PreferenceConfigration.getPreference("uniquecode")+")");
        email.setText(PreferenceConfigration.getPreference("username"));
        mobile.setText(PreferenceConfigration.getPreference("mobile"));
        address.setText(PreferenceConfigration.getPreference("add1"));
        // A version code of 12 shows as "App Version 12".
        app_ver.setText("App Version "+ String.valueOf(UtilityMethods.getVersionCode(MainActivity.context)));
        shared_reach_tv=(TextView)mRootView.findViewById(R.id.shared_reach_tv);

        // The link row appears only when a non-empty link is stored; GONE also removes its space
        // from the layout.
        if(!(PreferenceConfigration.getPreference("shared reach link").equals(""))){
            shared_reach_tv.setVisibility(View.VISIBLE);
        }else {
            shared_reach_tv.setVisibility(View.GONE);
        }
        shared_reach_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_VIEW lets the system choose an app for the stored URI, so an app that
                // handles its scheme must be installed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceConfigration.getPreference("shared reach link")));
                startActivity(intent);
           }
        }
        );
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host here makes a host without the interface fail as soon as the fragment
        // attaches rather than on first use.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference keeps the detached fragment from holding on to the activity.
        mListener = null;
    }



}
