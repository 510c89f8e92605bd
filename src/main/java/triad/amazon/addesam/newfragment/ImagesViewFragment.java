/*
 * Inflates one ImageView and, when the arguments carry a non-empty "image_url", has Picasso load
 * that photo into it. Without a URL the view stays blank.
 */
package triad.amazon.addesam.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import triad.amazon.addesam.R;

/**
 * Shows the photo at the "image_url" argument; an empty pane without one.
 */
public class ImagesViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = (ImageView) inflater.inflate(R.layout.fragment_images_view, container, false);
        // getArguments() is null for a fragment created without a Bundle, so this check keeps the
        // lookup from throwing.
        String url = getArguments() == null ? null : getArguments().getString("image_url");
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(image);
        }
        return image;
    }
}
