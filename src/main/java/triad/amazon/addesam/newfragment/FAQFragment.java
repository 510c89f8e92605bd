/*
 * Shows a FAQ page in a WebView, with a progress dialog on screen while a page loads. bindView
 * runs once, when the view is first inflated: it shows the dialog, sets up the WebView and starts
 * the load. After that, MyWebViewClient shows the dialog again for each link that is followed and
 * hides it when a page finishes. The fragment attaches only to a host that implements
 * AddFragmentCallBack.
 */
package triad.amazon.addesam.newfragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.addesam.R;
import triad.amazon.addesam.interfaces.AddFragmentCallBack;
import triad.amazon.addesam.server.OKhttpConnect;

public class FAQFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    View mainView;
    Context mContext;

    String code;

    ProgressDialog pd;
    WebView webView;


    private TextView mTitle;
    private AddFragmentCallBack mListener;
    ImageView mChat;
    public FAQFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the two optional arguments stored under ARG_PARAM1 and ARG_PARAM2 when the
        // fragment was created with a bundle.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is refreshed on every call, while the view and WebView are built only once and
        // then reused.
        mContext=getActivity();
        if(mainView==null) {
            mainView = inflater.inflate(R.layout.fragment_faq, container, false);
            bindView();
        }
        return mainView;
    }
    private void bindView(){
        webView=(WebView)mainView.findViewById(R.id.faq_webview);
        mChat=(ImageView)mainView.findViewById(R.id.faq_chat_img);

        // The dialog is shown before the load starts and cannot be cancelled by the user. It
        // closes in onPageFinished, or when the fragment is destroyed.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please wait Loading...");
        pd.show();

        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        webView.setWebViewClient(new MyWebViewClient());
        // Zoom is turned off, while JavaScript, script-opened windows, file access and DOM storage
        // are turned on for the loaded page.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(OKhttpConnect.address("https://service.example/faq_am.html"));


        mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other context throws a RuntimeException, so the host must implement
        // AddFragmentCallBack.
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
        // The reference is dropped on detach so the fragment no longer holds the host after it
        // leaves.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pd != null) pd.dismiss();
    }


    /**
     * Both shouldOverrideUrlLoading overloads show the dialog and return false, so the WebView
     * loads the link and onPageFinished closes the dialog. Older platform versions call the
     * String form and newer ones the request form.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!pd.isShowing()) {
                pd.show();
            }
            return false;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!pd.isShowing()) {
                pd.show();
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            // The isShowing check means a call made after the dialog has already closed does
            // nothing.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
