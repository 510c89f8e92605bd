/*
 * Shows a review ticket through TicketViewerFragment's details() and showImage() helpers, then
 * reveals the reason box and escalate button on the shared ticket layout. Escalating posts the
 * unique code, ticket id and typed reason. A "status" of "1" makes DashboardMainFragment reload
 * its details for DashboardMainFragment.SKU before this screen pops itself.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;

import okhttp3.Call;
import triad.amazon.addesam.R;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

/**
 * A team ticket from the Review Ticket list: its twelve details, and escalation with a reason. After
 * an escalation the dashboard's ticket lists are reloaded and the screen closes.
 */
public class SupportPlainTicketEscalate extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_detail, container, false);
        // Without arguments an empty Bundle is used, so each getString returns null and details()
        // prints blank values.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.ticket_details)).setText(TicketViewerFragment.details(args,
                "ticket_id", "Ticket Id", "date", "Date", "subject", "Subject", "product", "Product",
                "status", "Status", "reason", "Description", "arename", "Raised by", "arecode", "Code",
                "retailername", "Retailer", "retailercode", "Retailer code", "remarks", "Remarks", "image", "Photo"));
        // The photo URL is read from "image" here, while TicketViewerFragment reads "image_url".
        TicketViewerFragment.showImage(args.getString("image"), view.findViewById(R.id.ticket_image));
        final EditText reason = view.findViewById(R.id.reason);
        // These two views are made visible only here; TicketViewerFragment inflates the same
        // layout and leaves their visibility unchanged.
        reason.setVisibility(View.VISIBLE);
        View escalate = view.findViewById(R.id.escalate);
        escalate.setVisibility(View.VISIBLE);
        // The reason is read when the button is tapped, and an empty reason is sent as is.
        escalate.setOnClickListener(v -> escalate(args.getString("ticket_id"), reason.getText().toString()));
        return view;
    }

    private void escalate(String ticketId, String reason) {
        String body;
        try {
            body = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("ticket_id").value(ticketId)
                    .key("reason").value(reason)
                    .endObject().toString();
        } catch (JSONException e) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/am/ticket/escalate-ticket", body, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    UtilityMethods.ShowSnackBarNotification(answer.getString("message"));
                    if (answer.getString("status").equals("1")) {
                        // The dashboard is reached through a static; when it is null the reload is
                        // skipped but the screen still closes.
                        if (DashboardMainFragment.context != null) {
                            DashboardMainFragment.context.dashboardDetailRequest(DashboardMainFragment.SKU);
                        }
                        // isAdded prevents the pop after the user has left this screen, where
                        // getParentFragmentManager would throw.
                        if (isAdded()) getParentFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    UtilityMethods.ShowSnackBarNotification("Try again");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Try again");
            }
        });
    }
}
