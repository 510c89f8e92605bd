/*
 * Fills a grid of menu tiles, each with a label from Menu.getMenu() and a Picasso-loaded image
 * from Menu.getImage(), tinted by position in a six-colour cycle. getItem returns null and
 * getItemId returns 0 for every position, so items are found by indexing the list passed in. A
 * tile is inflated only when no recycled view is given, and its views are looked up again on each
 * call.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.models.Menu;

public class CustomGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as given and sized on each getCount call, so the caller and the adapter share the
     * list.
     */
    private final ArrayList<Menu> gridValues;

    public CustomGridAdapter(Context context, ArrayList<Menu> gridValues) {
        this.context = context;
        this.gridValues = gridValues;
    }

    @Override
    public int getCount() {
        return this.gridValues.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            gridView = new View(this.context);
            // Inflating with a null root drops the layout_ attributes of the tile's root element,
            // and the plain View made just above is replaced straight away.
            gridView = inflater.inflate(R.layout.grid_item, null);
        } else {
            gridView = convertView;
        }
        final TextView textViewLabel = (TextView) gridView.findViewById(R.id.grid_item_label);
        textViewLabel.setText(this.gridValues.get(position).getMenu());
        final ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
        // getImage() must not return null, since isEmpty is called on it below.
        final String imgStr = this.gridValues.get(position).getImage();
        // Tint icons in a repeating cycle of six colors
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Example: position 7 gives 7 % 6 = 1, so green; positions 5, 11 and 17 fall
                // through to colorAccent. Posting runs this tint later from the view's message
                // queue, after getView has returned.
                if (position % 6 == 0) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.light_brown), PorterDuff.Mode.SRC_ATOP);
                } else if (position % 6 == 1) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.SRC_ATOP);
                } else if (position % 6 == 2) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.grayDark), PorterDuff.Mode.SRC_ATOP);
                } else if (position % 6 == 3) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.login_btn_color), PorterDuff.Mode.SRC_ATOP);
                } else if (position % 6 == 4) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.orange), PorterDuff.Mode.SRC_ATOP);
                } else {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        // Picasso shows progress_animation2 while loading and ic_error on failure. Both callbacks
        // do nothing. An empty address (which Picasso refuses) loads nothing and keeps the placeholder.
        Picasso.get().load(imgStr.isEmpty() ? null : imgStr).error(R.drawable.ic_error).placeholder(R.drawable.progress_animation2).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        return gridView;
    }
}
