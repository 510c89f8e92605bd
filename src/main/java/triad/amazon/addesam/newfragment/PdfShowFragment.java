/*
 * Shows a document named by the "url" argument inside a WebView by loading it through the Google
 * Docs viewer, with a progress dialog that stays up until the page finishes. The view is built
 * once and then reused. Without a url the WebView keeps the plain Callback client and loads
 * nothing.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import triad.amazon.addesam.R;
import triad.amazon.addesam.utility.ShowProgressDialog;

public class PdfShowFragment extends Fragment {

    View rootView;
    String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pdf_show, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                url = bundle.getString("url");
            }
            WebView view = (WebView) rootView.findViewById(R.id.webView);
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setPluginState(WebSettings.PluginState.ON);
            view.setWebViewClient(new Callback());
            if (url != null && !url.isEmpty()) {
                try {
                    url = "http://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Replaces the Callback set above. Constructing this client shows the dialog, and
                // onPageFinished dismisses it.
                view.setWebViewClient(new AppWebViewClients());
                view.loadUrl(url);
            }
        }
        return rootView;
    }

    public class AppWebViewClients extends WebViewClient {

        public AppWebViewClients() {
            // Opens a dialog only if none is already showing, so only one is up at a time.
            if (!ShowProgressDialog.isShowing()) {
                ShowProgressDialog.Show(getActivity(), "");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open in this same WebView; returning true stops the system from handling them.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ShowProgressDialog.Dismiss();
        }
    }

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself.
            return false;
        }

    }
}
