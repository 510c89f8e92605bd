/*
 * Shows each item of a list as one text row inflated from spinner_tile, with label() deciding the
 * text. The default label is String.valueOf, so a null item shows as "null"; FSNAdapter overrides
 * label to format its own items.
 */
package triad.amazon.addesam.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.addesam.R;

/**
 * One row per ASIN of the list it is handed.
 */
public class AsinListAdpter extends RecyclerView.Adapter<AsinListAdpter.ViewHolder> {
    /**
     * The list has a raw type, so any element type is accepted. It is held rather than copied, and
     * its size drives getItemCount.
     */
    private final ArrayList list;

    public AsinListAdpter(ArrayList list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(label(list.get(position)));
    }

    /** The row's text. */
    protected String label(Object item) {
        return String.valueOf(item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View v) {
            super(v);
            // This cast requires the root view of spinner_tile to be a TextView.
            text = (TextView) v;
        }
    }
}
