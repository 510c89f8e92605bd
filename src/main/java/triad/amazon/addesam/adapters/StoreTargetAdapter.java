/*
 * Binds each row of a list of string maps to a card that shows a store name with its code, the
 * value under "kre", and a grouped bar chart. onBindViewHolder fills the text views and then calls
 * setData2, which builds a sales series, a target series and an empty third series, groups them
 * over three fixed labels and styles the axes. The row layout must supply the chart, text views
 * and dots container that ViewHolder looks up. setData2 reads its colours through the static
 * MainActivity.context, so that context must be set before any row is bound.
 */
package triad.amazon.addesam.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.interfaces.AddFragmentCallBack;
import triad.amazon.addesam.models.DashboardModel;
import triad.amazon.addesam.newfragment.DashboardMainFragment;

public class StoreTargetAdapter extends RecyclerView.Adapter<StoreTargetAdapter.ViewHolder> {

    Context mctx;
    /**
     * Rows are read by the keys "store", "code" and "kre", and getItemCount returns this list's
     * size, so the list must not be null.
     */
    ArrayList<HashMap<String, String>> low_stock_store_list;
    private AddFragmentCallBack mListener;

    public StoreTargetAdapter(Context context, ArrayList<HashMap<String, String>> low_stock_store_list, AddFragmentCallBack mListener) {
        this.mctx = context;
        this.low_stock_store_list = low_stock_store_list;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_target_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Shows "store (code)". A missing key prints as null, so a store "Main" with no code shows
        // "Main (null)".
        holder.product.setText(low_stock_store_list.get(position).get("store")+" ("+low_stock_store_list.get(position).get("code")+")");
        holder.kre_name.setText(low_stock_store_list.get(position).get("kre"));

        ArrayList<Integer> graphCounts = new ArrayList<>();

        for (int i = 0; i < DashboardMainFragment.getStore_list.length; i++) {
            DashboardModel.Store_list graphCounts1 = DashboardMainFragment.getStore_list[i];
        }
        // Every row gets the same chart, with sales of 0 at each of the three positions against
        // targets of 10.
        setData2(holder.mChartBar, 0,0, 0);
    }

    /**
     * The three count arguments become the sales bars of the three groups, and each target bar is
     * fixed at 10. Repeated binds replace the chart data each time rather than adding to it.
     */
    private void setData2(BarChart H_chart, int Home_count, int Night_count, int Office_Count) {

        int red = ContextCompat.getColor(MainActivity.context, R.color.red);
        int blue = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
        int green = ContextCompat.getColor(MainActivity.context, R.color.green);
        int white = ContextCompat.getColor(MainActivity.context, R.color.white);

        final ArrayList<String> zoneLabels = new ArrayList<>();
        zoneLabels.add("Comet");
        zoneLabels.add("Stardust");
        zoneLabels.add("Supernova");

        // Group 3 gets no entries, so its green data set draws no bars.
        ArrayList<BarEntry> yEntryGroup1 = new ArrayList<>();
        ArrayList<BarEntry> yEntryGroup2 = new ArrayList<>();
        ArrayList<BarEntry> yEntryGroup3 = new ArrayList<>();


        yEntryGroup1.add(new BarEntry(1, Home_count));
        yEntryGroup2.add(new BarEntry(1, 10));

        yEntryGroup1.add(new BarEntry(2, Night_count));
        yEntryGroup2.add(new BarEntry(2, 10));

        yEntryGroup1.add(new BarEntry(3, Office_Count));
        yEntryGroup2.add(new BarEntry(3, 10));


        // grouped bar Entry set (for both y-axis)
        BarDataSet barDataSet1 = new BarDataSet(yEntryGroup1, "Sales");
        barDataSet1.setColor(red);
        BarDataSet barDataSet2 = new BarDataSet(yEntryGroup2, "Target");
        barDataSet2.setColor(blue);
        BarDataSet barDataSet3 = new BarDataSet(yEntryGroup3, "");
        barDataSet3.setColor(green);

        // bardata set
        BarData data = new BarData(barDataSet1, barDataSet2, barDataSet3);
        data.setValueFormatter(new LargeValueFormatter());

        // attach data to the bar chart
        H_chart.setDescription(null);
        H_chart.setData(data);
        H_chart.animateY(1400);

        // The group width is groupSpace plus three times (barWidth + barSpace), which is 0.1 + 3 ×
        // 0.3 = 1.0. Each group therefore fills exactly one x unit.
        float barWidth = 0.3f;

        H_chart.getBarData().setBarWidth(barWidth);
        H_chart.getXAxis().setAxisMinimum(0);
        // Grouping starts at x 0 and places the groups over 0–1, 1–2 and 2–3. This overrides the x
        // values 1 to 3 given to the entries, so it must run after setData and setBarWidth.
        H_chart.groupBars(0,0.1f,0);

        BarData barData = H_chart.getData();
        barData.setHighlightEnabled(false);

        H_chart.invalidate();

        // customize the X-axis
        XAxis xAxis = H_chart.getXAxis();
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setCenterAxisLabels(true);  // we need this to label the bars in groups...
        xAxis.setDrawGridLines(false);
        // A maximum of 3 ends the axis at the right edge of the third group, so each of the three
        // labels sits under one group.
        xAxis.setAxisMaximum(3f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(zoneLabels));

        // right y-axis
        YAxis yAxisRight = H_chart.getAxisRight();
        yAxisRight.setEnabled(false);

        YAxis yAxisLeft = H_chart.getAxisLeft();
        yAxisLeft.setValueFormatter(new LargeValueFormatter());
        yAxisLeft.setDrawGridLines(false);
        // Leaves 35 percent headroom above the tallest bar.
        yAxisLeft.setSpaceTop(35f);
        yAxisLeft.setAxisMinimum(0f);
    }

    @Override
    public int getItemCount() {
        return low_stock_store_list.size();
    }


    /**
     * Clears the container and adds three 11×11 pixel dots, all red, then turns the one at
     * currentPage blue. currentPage must be 0, 1 or 2, or the array index throws.
     */
    private void addBottomDots(int currentPage, LinearLayout dotsLayout) {
        ImageView[] dots = new ImageView[3];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(11, 11);
            params.setMargins(2, 2, 2, 2);
            ImageView imageView = new ImageView(mctx);
            imageView.setLayoutParams(params);
            dots[i] = imageView;
            dots[i].setImageResource(R.color.red);
            dotsLayout.addView(dots[i]);
        }

        dots[currentPage].setImageResource(R.color.blue);
    }

    /**
     * The store name and code are written into product, not store. The store view is looked up but
     * not filled by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private BarChart mChartBar;
        TextView store, product;
        TextView kre_name;
        private LinearLayout dotsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mChartBar = (BarChart) itemView.findViewById(R.id.chart_bar);
            store = (TextView) itemView.findViewById(R.id.store_name);
            product = (TextView) itemView.findViewById(R.id.product_name);
            kre_name = (TextView) itemView.findViewById(R.id.kre_name);
            dotsLayout = (LinearLayout) itemView.findViewById(R.id.layoutDots);
        }
    }
}
