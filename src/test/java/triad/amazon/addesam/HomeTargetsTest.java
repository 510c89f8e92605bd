/*
 * Drives the logged-in main screen through the home page's store target cards and the product mix
 * screen, and checks what the views show once the server's answers have arrived. Each test starts
 * from loggedIn() and polls with waitFor, because the screens fill their lists asynchronously. The
 * second test sets the static selection fields of DashboardMainFragment before it opens a fresh
 * PerformanceProductMixFragment. It then briefly repoints the addesam.server system property to
 * reach the retry message.
 */
package triad.amazon.addesam;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Test;

import java.util.HashMap;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.DashboardMainFragment;
import triad.amazon.addesam.newfragment.PerformanceProductMixFragment;

import static org.junit.Assert.assertEquals;

/** The home screen's store target cards and the product mix of a chosen product. */
public class HomeTargetsTest extends AppTest {

    @Test
    public void homeShowsStoreTargetCards() throws Exception {
        MainActivity main = loggedIn();
        RecyclerView cards = main.findViewById(R.id.store_target_recycler);
        // Both conditions are needed: the adapter can report its three items before the
        // RecyclerView has laid out any child, and getChildAt(0) would then be null.
        waitFor(() -> cards.getAdapter().getItemCount() == 3 && cards.getChildCount() > 0);
        assertEquals("Sri Ganesh Electronics (RT001)", ((TextView) cards.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
        assertEquals("Manoj Shetty", ((TextView) cards.getChildAt(0).findViewById(R.id.kre_name)).getText().toString());
        BarData data = ((BarChart) cards.getChildAt(0).findViewById(R.id.chart_bar)).getBarData();
        assertEquals(3, data.getDataSets().size());
        // Index 1 is the second of the three bar data sets, so this pins the order in which the
        // card builds them.
        assertEquals("Target", data.getDataSets().get(1).getLabel());
    }

    @Test
    public void productMixOfTheChosenProduct() throws Exception {
        MainActivity main = loggedIn();
        main.onMenuItemSelected("product_mix");
        // The menu switch attaches the fragment later, so the list is looked up only after it
        // exists.
        waitFor(() -> main.findViewById(R.id.listview) != null);
        ListView products = main.findViewById(R.id.listview);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        // The listview id is looked up anew rather than reusing products; the header plus a list
        // of exactly two rows shows that the mix for row 0 has been loaded.
        waitFor(() -> main.findViewById(R.id.table_header) != null
                && ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        assertEquals("For Echo", ((TextView) main.findViewById(R.id.table_header)).getText().toString());
        HashMap<?, ?> first = (HashMap<?, ?>) ((ListView) main.findViewById(R.id.listview)).getAdapter().getItem(0);
        assertEquals("Echo Dot (3rd Gen) Black", first.get("key1"));
        assertEquals("75%", first.get("key2"));

        // These statics are set before open() so the fragment sees them when it loads; with an
        // empty SKU this leads to the no-mix message checked below.
        DashboardMainFragment.skuCategory = "Kindle";
        DashboardMainFragment.SKU = "";
        DashboardMainFragment.ProductPosition = 1;
        PerformanceProductMixFragment fromHome = new PerformanceProductMixFragment();
        Bundle args = new Bundle();
        args.putString("fragmentName", "dashboard");
        fromHome.setArguments(args);
        open(main, fromHome, "fromHome");
        snack(main, "No product mix available");

        // a page that isn't JSON in place of the answer: try again
        String server = System.getProperty("addesam.server");
        // Pointing the base address at the server's /images path makes the refresh read a page it
        // cannot parse; the saved value is put back afterwards so later requests reach the normal
        // address.
        System.setProperty("addesam.server", server + "/images");
        pull(fromHome.getView().findViewById(R.id.product_mix_swipe_refresh_layout));
        snack(main, "Try again");
        System.setProperty("addesam.server", server);
    }
}
