/*
 * Runs sell-out flows from the store stock screen: a device picked from a store's DSN list, a twin
 * pack whose DSNs sell together, a soft bundle of two typed DSNs, and an accessory found by
 * scanning its UPC. Shared helpers open the DSN list, tap a row with real touch events, wait until
 * a sale form's look-ups have loaded, fill its details, and run a step with the server address
 * pointed at a closed port. Each test checks both the form's messages and what the sale changed in
 * backend.data, such as the sales array and stock counts. The picking, typing and submitting
 * helpers come from StockTest.
 */
package triad.amazon.addesam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import triad.amazon.addesam.Dialog.DialogSelloutSalesAttributes;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.newfragment.SellOutSoftBundleFragment;
import triad.amazon.addesam.newfragment.SelloutFragment;
import triad.amazon.addesam.newfragment.StockInFsnFragment;
import triad.amazon.addesam.newfragment.StoreStockSellFragment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static triad.amazon.addesam.StockTest.pick;
import static triad.amazon.addesam.StockTest.submit;
import static triad.amazon.addesam.StockTest.text;
import static triad.amazon.addesam.StockTest.type;

/** The store's DSNs in stock and the sell-out of a device, a twin pack, a soft bundle and an accessory. */
public class SellOutTest extends AppTest {



    /** A tap on a row of the DSN list, as a touch. */
    static void touch(RecyclerView list, int position) {
        // The list is measured and laid out by hand at 1000 by 4000 pixels so that row views exist
        // and have positions; without layout findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // One pixel below the row's top lands inside that row at x 5; a down followed 10 ms later
        // by an up at the same spot reads as a tap, not a scroll or a long press.
        float y = row.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling the looper lets the fragment the tap opens be committed before the caller looks
        // for it.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the DSN list of the stock screen's model and waits for rows. */
    static RecyclerView dsns(MainActivity main, StoreStockSellFragment stock, int model, int rows) {
        ((android.widget.ListView) stock.getView().findViewById(R.id.model_list)).performItemClick(null, model, model);
        // Clicking the model row with a null view still reaches the list's item listener, which
        // opens the DSN screen that is then on top.
        StockInFsnFragment fsn = (StockInFsnFragment) top(main);
        RecyclerView list = fsn.getView().findViewById(R.id.fsn_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * The sale details every form asks for, once its look-ups are in. The backdated days show in their spinner; the
     * pre-booked tickets' answer resets the type-of-sale list and, with no tickets, shows nothing: a short pause.
     */
    static void details(Fragment f) {
        // Four entries in the backdated spinner mark that the allowed-days look-up has answered.
        waitFor(() -> ((Spinner) f.getView().findViewById(R.id.backdated_spinner)).getCount() == 4);
        // waitFor serves as a timed sleep here: it polls until the clock passes a deadline 500 ms
        // from now.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        fill(f);
    }

    /** The sale details, typed at once. */
    static void fill(Fragment f) {
        type(f, R.id.invoice, "INV-88");
        type(f, R.id.customer_name, "Meera Iyer");
        type(f, R.id.customer_mobile, "9811122233");
        // Payment choice 1 is the mode the first test later finds stored as "Cash".
        select(f, R.id.payment_spinner, 1);
    }

    /** Runs the step with the server unreachable, until the allowed-days look-up it starts has failed. */
    static void offline(Runnable step) throws Exception {
        String server = System.getProperty("addesam.server");
        // Binding to port 0 takes a free port, and closing it at once leaves an address where
        // nothing listens, so connections are refused quickly instead of timing out.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("addesam.server", "http://localhost:" + closed.getLocalPort());
        step.run();
        // The wait ends on the connection-failure toast, so the step's look-up has failed before
        // the real address is restored and later requests go to the normal server.
        waitFor(() -> "Internet Connection Not Available".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("addesam.server", server);
    }

    @Test
    public void deviceSellOutFromTheDsnListWithAttachAndRefusals() throws Exception {
        // Marking the second stock entry as a display unit makes its row carry the suffix checked
        // below.
        backend.data.getAsJsonArray("stock").get(1).getAsJsonObject().addProperty("is_display_unit", "1");
        MainActivity main = loggedIn();
        StoreStockSellFragment stock = (StoreStockSellFragment) pick(main, "BeatStock", 0, 0);
        RecyclerView list = dsns(main, stock, 0, 2);
        // The lower-case search still finds the DSN ending in A2C, leaving one of the two rows.
        type(top(main), R.id.et_search_fsn, "a2c");
        assertEquals(1, list.getAdapter().getItemCount());
        // Layout is run again because the filtered row has no holder until the list is laid out.
        list.layout(0, 0, 1000, 4000);
        assertEquals("G090LF0964870A2C (display unit)", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        touch(list, 0);
        SelloutFragment sale = (SelloutFragment) top(main);
        // The form's code field holds the bare DSN, without the display-unit suffix.
        assertEquals("G090LF0964870A2C", text(sale, R.id.code));
        submit(sale);
        // A submit with nothing entered fails on the invoice first.
        assertEquals("Please enter Invoice No.", ShadowToast.getTextOfLatestToast());
        details(sale);
        submit(sale);
        // With the details filled, the type of sale is the next missing field.
        assertEquals("Select type of sale", ShadowToast.getTextOfLatestToast());
        // Six entries show the type-of-sale list is in its final state before a choice is made.
        waitFor(() -> ((Spinner) sale.getView().findViewById(R.id.remarks_spinner)).getCount() == 6);
        select(sale, R.id.remarks_spinner, 4);
        // Choice 4 opens the attach dialog; its product, brand and variant spinners are set in
        // that order with the looper idled after each, so each selection's listener runs before
        // the next spinner is set.
        DialogSelloutSalesAttributes attach = (DialogSelloutSalesAttributes) ShadowDialog.getLatestDialog();
        attach.sp_product.setSelection(1);
        ShadowLooper.idleMainLooper();
        attach.sp_brand.setSelection(1);
        ShadowLooper.idleMainLooper();
        attach.sp_variant.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Smart Plug | Amazon | With energy meter", text(sale, R.id.tv_show_selected_sales_item));
        submit(sale);
        snack(main, "DSN G090LF0964870A2C sold out");
        // The server's sale record keeps the payment mode and the chosen variant.
        JsonObject sold = backend.data.getAsJsonArray("sales").get(0).getAsJsonObject();
        assertEquals("Cash", sold.get("payment_mode").getAsString());
        assertEquals("With energy meter", sold.get("variant").getAsString());
        StockInFsnFragment fsn = (StockInFsnFragment) top(main);
        // Back on the DSN screen the sold DSN is gone: two rows become one.
        waitFor(() -> ((RecyclerView) fsn.getView().findViewById(R.id.fsn_recycler_view)).getAdapter().getItemCount() == 1);

        // the stand-in refuses a DSN no longer in stock
        main.getSupportFragmentManager().popBackStack();
        // After the pop the stock screen is on top again, and reopening model 0 shows the one DSN
        // left.
        list = dsns(main, (StoreStockSellFragment) top(main), 0, 1);
        // The entry is removed after the list is shown, so the form still offers the DSN while the
        // server no longer holds it.
        backend.data.getAsJsonArray("stock").remove(0);
        touch(list, 0);
        SelloutFragment again = (SelloutFragment) top(main);
        details(again);
        waitFor(() -> ((Spinner) again.getView().findViewById(R.id.remarks_spinner)).getCount() == 6);
        select(again, R.id.remarks_spinner, 1);
        submit(again);
        snack(main, "DSN G090LF0964870A1B is not in this store's stock");
    }

    @Test
    public void deviceSellOutRefusesAShortDsnAndGoesWithoutBackdatedDays() throws Exception {
        // Two characters shorter than the other DSNs, this one trips the form's barcode check.
        backend.data.getAsJsonArray("stock").get(0).getAsJsonObject().addProperty("dsn", "G090LF0964870A");
        MainActivity main = loggedIn();
        RecyclerView list = dsns(main, (StoreStockSellFragment) pick(main, "BeatStock", 0, 0), 0, 2);
        touch(list, 0);
        SelloutFragment sale = (SelloutFragment) top(main);
        details(sale);
        select(sale, R.id.remarks_spinner, 1);
        submit(sale);
        assertEquals("Barcode is wrong", ShadowToast.getTextOfLatestToast());

        // the allowed-days look-up failed: the sale goes without a date, and the stand-in asks for one
        main.getSupportFragmentManager().popBackStack();
        // The second pop goes past the DSN screen as well as the sale form, back to the stock
        // screen.
        main.getSupportFragmentManager().popBackStack();
        RecyclerView rows = dsns(main, (StoreStockSellFragment) top(main), 0, 2);
        // Row 1 is tapped while the server is unreachable, so the form opens without its allowed
        // days.
        offline(() -> touch(rows, 1));
        SelloutFragment again = (SelloutFragment) top(main);
        // fill is used instead of details because the backdated spinner never gets its four
        // entries here.
        fill(again);
        select(again, R.id.remarks_spinner, 1);
        submit(again);
        snack(main, "Sale date is required");
    }

    @Test
    public void twinPackSellsItsDsnsAsOne() throws Exception {
        MainActivity main = loggedIn();
        // Item 2 of the stock screen is the twin pack, which shows as a single row in the DSN
        // list.
        StoreStockSellFragment stock = (StoreStockSellFragment) pick(main, "BeatStock", 0, 2);
        touch(dsns(main, stock, 0, 1), 0);
        SelloutFragment sale = (SelloutFragment) top(main);
        // The pack's two DSNs travel as one comma-joined code.
        assertEquals("G090TW0000000011,G090TW0000000012", text(sale, R.id.code));
        details(sale);
        // Sale type 2 asks for remarks, which go into the backdated remarks field once the refusal
        // shows.
        select(sale, R.id.remarks_spinner, 2);
        submit(sale);
        assertEquals("Mention remarks", ShadowToast.getTextOfLatestToast());
        type(sale, R.id.backdated_remarks, "Corporate gift");
        // a camera closed without a picture leaves no photo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sale.getView().findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The form's result handler is called directly with a cancelled result and no data.
        sale.onActivityResult(12, Activity.RESULT_CANCELED, null);
        submit(sale);
        snack(main, "DSN G090TW0000000011,G090TW0000000012 sold out");
        // StockTest.stock reports 0 for the pack's first DSN after the sale.
        assertEquals(0, StockTest.stock("G090TW0000000011"));
        assertFalse(backend.data.getAsJsonArray("sales").get(0).getAsJsonObject().get("photo").getAsBoolean());
        // The camera step leaves files in the public Downloads folder; deleting them keeps the
        // accessory test's shots[0] its own file.
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()) f.delete();
    }

    @Test
    public void softBundleSellsTwoDsns() throws Exception {
        MainActivity main = loggedIn();
        Fragment stock = pick(main, "BeatStock", 0, 3);
        // The two DSNs typed on the stock screen are carried into the form by the sell-out button.
        type(stock, R.id.first_fsn, "G090LF0964870A1B");
        type(stock, R.id.second_fsn, "G0G0XB0912340B7D");
        // the allowed-days look-up failed: the stand-in asks for the sale date
        offline(() -> stock.getView().findViewById(R.id.soft_bundle_sellout).performClick());
        // The form opened offline lacks the allowed days, so fill is used rather than details.
        Fragment offline = top(main);
        fill(offline);
        select(offline, R.id.remarks_spinner, 1);
        submit(offline);
        snack(main, "Sale date is required");
        main.getSupportFragmentManager().popBackStack();
        top(main);

        // With the server back, a second click opens a fresh form whose allowed days load.
        stock.getView().findViewById(R.id.soft_bundle_sellout).performClick();
        SellOutSoftBundleFragment sale = (SellOutSoftBundleFragment) top(main);
        assertEquals("G090LF0964870A1B,G0G0XB0912340B7D", text(sale, R.id.code));
        details(sale);
        select(sale, R.id.remarks_spinner, 1);
        submit(sale);
        snack(main, "DSN G090LF0964870A1B,G0G0XB0912340B7D sold out");
        assertEquals(0, StockTest.stock("G0G0XB0912340B7D"));
    }

    @Test
    public void accessorySellOutByUpcShowsTransactionId() throws Exception {
        MainActivity main = loggedIn();
        StoreStockSellFragment stock = (StoreStockSellFragment) pick(main, "BeatStock", 0, 0);
        // Two entries in the static itemListModels show the stock screen's list has loaded before
        // the scan is delivered.
        waitFor(() -> StoreStockSellFragment.itemListModels.size() == 2);
        stock.getView().findViewById(R.id.accessory_sellout).performClick();
        // The scan result is handed over by calling onActivityResult with the integrator's request
        // code and the UPC as the scan extra, as the scanner activity would.
        stock.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "840080500017"));
        SelloutFragment sale = (SelloutFragment) top(main);
        // The scanned UPC resolves to the accessory's ASIN shown in the form.
        assertEquals("B07ACCDOT1", text(sale, R.id.asinEdt));
        type(sale, R.id.invoice, "INV-90");
        type(sale, R.id.customer_name, "Arjun Das");
        select(sale, R.id.payment_spinner, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sale.getView().findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // Opening the camera creates the picture file in Downloads, and a blank 1400 by 960 JPEG
        // at quality 90 is written into it so the form has an image to read.
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            Bitmap.createBitmap(1400, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An OK result makes the form show the file's path as the image name.
        sale.onActivityResult(12, Activity.RESULT_OK, null);
        assertEquals(shots[0].getAbsolutePath(), text(sale, R.id.textView_earn_product_image_name));
        submit(sale);
        snack(main, "Item sold out, trans id TXN1001");
        assertTrue(backend.data.getAsJsonArray("sales").get(0).getAsJsonObject().get("photo").getAsBoolean());
        // Each accessory sale takes one unit: 2 after this sale, 1 after the next.
        assertEquals(2, backend.data.getAsJsonArray("accessory_stock").get(0).getAsJsonObject().get("quantity").getAsInt());

        // the soft bundle's form sells an accessory by its UPC too
        SellOutSoftBundleFragment form = new SellOutSoftBundleFragment();
        // The form is built by hand with the arguments it reads: the UPC as param1, the store, the
        // accessories type and the trade type.
        android.os.Bundle b = new android.os.Bundle();
        b.putString("param1", "840080500017");
        b.putString("store_id", "RT001");
        b.putString("type", "accessories");
        b.putString("trade_type", "MT");
        form.setArguments(b);
        open(main, form, "SellOutSoftBundle");
        assertEquals("840080500017", text(form, R.id.code));
        // Only the typed details and payment are filled; no type of sale is chosen before this
        // submit.
        fill(form);
        submit(form);
        snack(main, "Item sold out");
        assertEquals(1, backend.data.getAsJsonArray("accessory_stock").get(0).getAsJsonObject().get("quantity").getAsInt());
    }
}
