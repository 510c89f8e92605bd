/*
 * Exercises the product picker, the store's stock screens and the stock-in forms inside
 * MainActivity, checking results in views, toasts, snackbars and backend's JSON arrays stock,
 * accessory_stock and bundle_stock. The helpers chain: pick opens ProductSelectionFragment with
 * fixed store-visit arguments, taps a category and optionally a sub-category in the dialog that
 * follows, and returns whatever fragment top reports; type fills a field, submit clicks the form's
 * submit button, and stock counts matching stock rows. Selection results are read back from static
 * fields such as ProductSelectionFragment.sku, skuCategory and isCombo, and the itemListModels
 * lists, so every assertion depends on the last pick in the same test.
 */
package triad.amazon.addesam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.ActivityStockFragment;
import triad.amazon.addesam.newfragment.AsinListFragment;
import triad.amazon.addesam.newfragment.ProductSelectionFragment;
import triad.amazon.addesam.newfragment.SaleInSubmitComboFragment;
import triad.amazon.addesam.newfragment.StockFragment;
import triad.amazon.addesam.newfragment.StockInSoftBundleFragment;
import triad.amazon.addesam.newfragment.StoreSaleInSubmitFragment;
import triad.amazon.addesam.newfragment.StoreStockSellFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The product picker, the store's stock screen and the stock-in forms. */
public class StockTest extends AppTest {

    /**
     * A RecyclerView only creates view holders after measure and layout; measure(0, 0) passes
     * unspecified specs, and the 1000 by 4000 layout makes enough rows for
     * findViewHolderForAdapterPosition to return the requested one, after which idling the main
     * looper runs the work the click posted.
     */
    static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The picker as the store visit opens it (or with another fragmentName), then a tap on a category and a sub-category. */
    static Fragment pick(MainActivity main, String fragmentName, int category, int sub) {
        // The arguments describe a store visit: activity ACT7 with status Open, retailer RT001
        // named Sri Ganesh Electronics, and s4 set to TX55; the Activity check in the first test
        // expects the ACT7 (Open) text in the stock screen, and the bundle test expects RT001 in
        // the stored row.
        ProductSelectionFragment picker = new ProductSelectionFragment();
        Bundle b = new Bundle();
        b.putString("fragmentName", fragmentName);
        b.putString("activity_code", "ACT7");
        b.putString("status", "Open");
        b.putString("s2", "RT001");
        b.putString("s3", "Sri Ganesh Electronics");
        b.putString("s4", "TX55");
        picker.setArguments(b);
        open(main, picker, "Stock");
        tap(picker.getView().findViewById(R.id.my_recycler_view), category);
        // A negative sub skips the sub-category step, e.g. pick(main, "BeatStock", 1, -1) only
        // taps the second category; otherwise the tap goes into the list of the latest dialog
        // shown.
        if (sub >= 0) tap(ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view), sub);
        return top(main);
    }

    static void submit(Fragment f) {
        // Idling after the click lets posted work run, so the toast, snackbar or fragment change
        // is visible to the next assertion.
        f.getView().findViewById(R.id.bt_submit_product).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    static int stock(String dsn) {
        int n = 0;
        // Counts stock rows whose dsn contains the text, so a combo row stored as two DSNs joined
        // by a comma is matched by stock("G090TW0000000021,G090TW0000000022") and counts 1; a
        // shorter text also matches longer DSNs that contain it.
        for (JsonElement e : backend.data.getAsJsonArray("stock")) {
            if (e.getAsJsonObject().get("dsn").getAsString().contains(dsn)) n++;
        }
        return n;
    }

    @Test
    public void menuPickerShowsDevicesAndAsinsAndEmptyChoicePopsBack() throws Exception {
        MainActivity main = loggedIn();
        main.onMenuItemSelected("stock");
        ProductSelectionFragment picker = (ProductSelectionFragment) top(main);
        tap(picker.getView().findViewById(R.id.my_recycler_view), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView subs = dialog.findViewById(R.id.my_recycler_view);
        // The first category's dialog lists four sub-categories; tapping index 3 must set both sku
        // and skuCategory to Echo and open StockFragment with two devices.
        assertEquals(4, subs.getAdapter().getItemCount());
        tap(subs, 3);
        StockFragment stock = (StockFragment) top(main);
        assertEquals("Echo", ProductSelectionFragment.sku);
        assertEquals("Echo", ProductSelectionFragment.skuCategory);
        ListView devices = stock.getView().findViewById(R.id.listview);
        assertEquals(2, devices.getAdapter().getCount());
        // The ASIN list for Echo must show exactly two rows, each a TextView holding one ASIN in
        // order.
        stock.getView().findViewById(R.id.asin_list).performClick();
        AsinListFragment asins = (AsinListFragment) top(main);
        RecyclerView rows = asins.getView().findViewById(R.id.recyclerview);
        tap(rows, 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("B07PFFMP9P", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("B07ZPDQ9ZV", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        // The back-stack depth is taken just before the call, so the check is that CallBack with
        // an empty last argument removes exactly one entry instead of opening a screen.
        int depth = main.getSupportFragmentManager().getBackStackEntryCount();
        picker.CallBack("0", 1, "");
        top(main);
        assertEquals(depth - 1, main.getSupportFragmentManager().getBackStackEntryCount());

        // With fragmentName Activity and the second category, the picker opens
        // ActivityStockFragment, whose text joins the ACT7 (Open) arguments from pick with the
        // Kindle category.
        ActivityStockFragment activity = (ActivityStockFragment) pick(main, "Activity", 1, -1);
        assertTrue(text(activity, R.id.activity_stock_text).contains("ACT7 (Open)\nKindle"));
    }

    @Test
    public void recycledPickerRowsDropTheIconOfTheirLastItem() throws Exception {
        // The first sub-category of the first product gets an image URL served by backend and the
        // second category loses its image, so in both lists position 0 has an icon and position 1
        // has none.
        backend.data.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("product").get(0).getAsJsonObject()
                .addProperty("sub_category_image", backend.url() + "/images/echo-dot.png");
        backend.data.getAsJsonArray("products").get(1).getAsJsonObject().addProperty("category_image", "");
        MainActivity main = loggedIn();
        main.onMenuItemSelected("stock");
        RecyclerView categories = top(main).getView().findViewById(R.id.my_recycler_view);
        tap(categories, 0);
        // The sub-category dialog list is checked before the category list, while the dialog is
        // still the latest one.
        rebind(ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view), 0, 1);
        rebind(categories, 0, 1);
    }

    /** Binds the row of position from, once its icon shows, to position to (an item without image): the icon goes. */
    static void rebind(RecyclerView list, int from, int to) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The holder of position from is kept so the same row, with the same ImageView, can be
        // rebound below.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(from);
        ImageView icon = row.itemView.findViewById(R.id.icon);
        // Picasso hands loaded images on in batches, after a short delay on its clock
        waitFor(() -> {
            // Each poll advances the main looper 200 ms, so delayed image deliveries arrive while
            // waitFor keeps checking the drawable.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return icon.getDrawable() != null;
        });
        // Binding the loaded row to an item without image must clear the drawable instead of
        // keeping the previous item's icon.
        list.getAdapter().bindViewHolder(row, to);
        assertNull(icon.getDrawable());
    }

    @Test
    public void deviceStockInByHandAndScanRefusesShortAndDuplicateDsn() throws Exception {
        MainActivity main = loggedIn();
        // The second category under BeatStock opens StoreStockSellFragment with sku Kindle, no
        // sub-category step.
        StoreStockSellFragment stock = (StoreStockSellFragment) pick(main, "BeatStock", 1, -1);
        assertEquals("Kindle", ProductSelectionFragment.sku);
        stock.getView().findViewById(R.id.device_manual).performClick();
        StoreSaleInSubmitFragment form = (StoreSaleInSubmitFragment) top(main);
        // 14 characters are refused with the 16-digit toast; 16 characters without remarks are
        // refused next; with remarks the DSN is stored exactly once.
        type(form, R.id.code, "G000RA11223344");
        submit(form);
        assertEquals("Enter 16 digit DSN no.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.code, "G000RA1122334466");
        submit(form);
        assertEquals("Enter reason for Manual Stock In.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.remarks, "Label torn");
        submit(form);
        snack(main, "Stock in successfully");
        assertEquals(1, stock("G000RA1122334466"));

        // Popping the form returns to the stock screen, where a scan result is passed straight to
        // onActivityResult with IntentIntegrator's request code, opening the form prefilled with
        // the scanned code.
        main.getSupportFragmentManager().popBackStack();
        top(main);
        stock.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "G000RA1122334455"));
        form = (StoreSaleInSubmitFragment) top(main);
        assertEquals("G000RA1122334455", text(form, R.id.code));
        submit(form);
        // G000RA1122334455 is already in backend stock, so the submit is refused and the count
        // stays at one.
        snack(main, "DSN G000RA1122334455 is already in stock");
        assertEquals(1, stock("G000RA1122334455"));
    }

    @Test
    public void accessoryStockInFillsAsinFromUpc() throws Exception {
        MainActivity main = loggedIn();
        // The first category's fourth sub-category under BeatStock opens
        // StockInSoftBundleFragment; its two item models are waited for before the manual form
        // opens.
        StockInSoftBundleFragment stock = (StockInSoftBundleFragment) pick(main, "BeatStock", 0, 3);
        waitFor(() -> StockInSoftBundleFragment.itemListModels.size() == 2);
        stock.getView().findViewById(R.id.accessory_manual).performClick();
        StoreSaleInSubmitFragment form = (StoreSaleInSubmitFragment) top(main);
        // UPC 840080500099 maps to no ASIN, so the ASIN field stays empty and submit is refused.
        type(form, R.id.code, "840080500099");
        assertEquals("", text(form, R.id.asinEdt));
        submit(form);
        assertEquals("UPC is incorrect, ASIN not found", ShadowToast.getTextOfLatestToast());
        // The known UPC is only typed once StoreStockSellFragment.itemListModels also holds two
        // items; the ASIN field must then fill as soon as the code is set.
        waitFor(() -> StoreStockSellFragment.itemListModels.size() == 2);
        type(form, R.id.code, "840080500017");
        assertEquals("B07ACCDOT1", text(form, R.id.asinEdt));
        type(form, R.id.accessoryCount, "2");
        type(form, R.id.remarks, "Carton without label");
        submit(form);
        snack(main, "2 x Echo Dot Wall Mount stocked in");
        // Two units with remarks give the expected snackbar and a quantity of 5 in the first
        // accessory_stock row.
        assertEquals(5, backend.data.getAsJsonArray("accessory_stock").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void comboStockInRefusesADsnRepeatedInAnyTile() throws Exception {
        // Raising no_of_fsn of the third sub-product to 3 gives three DSN tiles; only the middle
        // one differs, so the duplicate must be caught between the first and third tiles, which
        // are not adjacent.
        backend.data.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("product").get(2).getAsJsonObject().addProperty("no_of_fsn", "3");
        MainActivity main = loggedIn();
        pick(main, "BeatStock", 0, 2).getView().findViewById(R.id.device_manual).performClick();
        SaleInSubmitComboFragment combo = (SaleInSubmitComboFragment) top(main);
        android.widget.LinearLayout tiles = combo.getView().findViewById(R.id.container);
        for (int i = 0; i < 3; i++) ((EditText) tiles.getChildAt(i).findViewById(R.id.dtn)).setText(i == 1 ? "G090TW0000000022" : "G090TW0000000021");
        type(combo, R.id.remarks, "Scanner broken");
        submit(combo);
        assertEquals("DSNs should be different", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comboStockInByDsnsAndAsBundle() throws Exception {
        MainActivity main = loggedIn();
        // The third sub-product of the first category is a combo, so isCombo is set and the form
        // shows two DSN tiles.
        StoreStockSellFragment stock = (StoreStockSellFragment) pick(main, "BeatStock", 0, 2);
        assertTrue(ProductSelectionFragment.isCombo);
        stock.getView().findViewById(R.id.device_manual).performClick();
        SaleInSubmitComboFragment combo = (SaleInSubmitComboFragment) top(main);
        android.widget.LinearLayout tiles = combo.getView().findViewById(R.id.container);
        assertEquals(2, tiles.getChildCount());
        ((EditText) tiles.getChildAt(0).findViewById(R.id.dtn)).setText("G090TW0000000021");
        ((EditText) tiles.getChildAt(1).findViewById(R.id.dtn)).setText("G090TW0000000021");
        type(combo, R.id.remarks, "Scanner broken");
        // Both tiles hold the same DSN, so submit is refused until the second tile is changed.
        submit(combo);
        assertEquals("DSNs should be different", ShadowToast.getTextOfLatestToast());
        ((EditText) tiles.getChildAt(1).findViewById(R.id.dtn)).setText("G090TW0000000022");
        submit(combo);
        snack(main, "Stock in successfully");
        // The accepted combo is stored as one stock row holding both DSNs joined by a comma.
        assertEquals(1, stock("G090TW0000000021,G090TW0000000022"));

        main.getSupportFragmentManager().popBackStack();
        top(main);
        // Bundle stock-in: spinner position 1 selects an ASIN and, with no quantity chosen, the
        // submit is refused.
        stock.getView().findViewById(R.id.bundle_stock_in).performClick();
        StoreSaleInSubmitFragment bundle = (StoreSaleInSubmitFragment) top(main);
        ((Spinner) bundle.getView().findViewById(R.id.bundle_asin_spinner)).setSelection(1);
        submit(bundle);
        assertEquals("Enter quantity", ShadowToast.getTextOfLatestToast());
        ((Spinner) bundle.getView().findViewById(R.id.quantity_spinner)).setSelection(3);
        // Quantity spinner position 3 is expected to mean 3 bundles, matching both the snackbar
        // and the stored quantity.
        submit(bundle);
        snack(main, "3 bundles of B08DOTTWIN stocked in");
        // The stored bundle row must carry RT001, the retailer code pick passed as s2.
        JsonObject row = backend.data.getAsJsonArray("bundle_stock").get(0).getAsJsonObject();
        assertEquals("RT001", row.get("retailer_code").getAsString());
        assertEquals(3, row.get("quantity").getAsInt());
    }
}
