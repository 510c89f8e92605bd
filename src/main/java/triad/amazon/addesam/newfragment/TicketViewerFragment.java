/*
 * Fills the shared ticket layout with "Label: value" lines built from the arguments and loads the
 * ticket photo. SupportPlainTicketEscalate reuses both static helpers.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import triad.amazon.addesam.R;

/**
 * One of the user's own tickets, as the View Ticket list hands it over, with its photo if it has one.
 */
public class TicketViewerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_detail, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.ticket_details)).setText(details(args,
                "ticket_id", "Ticket Id", "date", "Date", "subject", "Subject", "product", "Product",
                "status", "Status", "description", "Description", "reason", "Remarks"));
        showImage(args.getString("image_url"), view.findViewById(R.id.ticket_image));
        return view;
    }

    /** "Label: value" lines of the given argument keys and labels. */
    static String details(Bundle args, String... keysAndLabels) {
        StringBuilder text = new StringBuilder();
        // Keys and labels alternate, so the varargs count must be even. For example, "subject" set
        // to "Printer" with the label "Subject" yields "Subject: Printer".
        for (int i = 0; i < keysAndLabels.length; i += 2) {
            String value = args.getString(keysAndLabels[i]);
            text.append(keysAndLabels[i + 1]).append(": ").append(value == null ? "" : value).append('\n');
        }
        // trim drops the newline after the last line, along with any trailing spaces in its value.
        return text.toString().trim();
    }

    static void showImage(String url, ImageView image) {
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).error(R.drawable.ic_error).into(image);
        } else {
            // Without a URL the image view is removed from the layout; a URL that fails to load
            // shows ic_error instead.
            image.setVisibility(View.GONE);
        }
    }
}
