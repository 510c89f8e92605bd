package triad.amazon.addesam.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.models.AccessariesModel;

/**
 * One row per DSN in stock; the list is the caller's own, refilled in place.
 */
public class FSNAdapter extends RecyclerView.Adapter<FSNAdapter.ViewHolder> {
    private final ArrayList<AccessariesModel> list;

    public FSNAdapter(ArrayList<AccessariesModel> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccessariesModel item = list.get(position);
        holder.text.setText("1".equals(item.getIsDisplayUnit()) ? item.getFsn() + " (display unit)" : item.getFsn());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View v) {
            super(v);
            text = (TextView) v;
        }
    }
}
