/*
 * Hosts the home screen and every menu screen in one container, swapping them with fragment
 * transactions and keeping the action bar title in step with the back stack. On a fresh start it
 * shows DashboardMainFragment without a back-stack entry, then requests the product list and
 * starts a forced-update check. Menu choices arrive as string keys; each key builds a fragment,
 * sometimes with arguments, and pushes it with its own title and tag. Static fields share state
 * with other screens: the current and application contexts, the menu list, the product tree with
 * its name list, and backdating settings.
 */
package triad.amazon.addesam.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import triad.amazon.addesam.R;
import triad.amazon.addesam.interfaces.AddFragmentCallBack;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.Menu;
import triad.amazon.addesam.models.ProductTypeListModel;
import triad.amazon.addesam.newfragment.BeatFragment;
import triad.amazon.addesam.newfragment.CheckListStatusFragment;
import triad.amazon.addesam.newfragment.DashboardMainFragment;
import triad.amazon.addesam.newfragment.DemoUnitListfragment;
import triad.amazon.addesam.newfragment.FAQFragment;
import triad.amazon.addesam.newfragment.LeaveFragment;
import triad.amazon.addesam.newfragment.NotificationFragment;
import triad.amazon.addesam.newfragment.PdfShowFragment;
import triad.amazon.addesam.newfragment.PerformanceFragment;
import triad.amazon.addesam.newfragment.ProductSelectionFragment;
import triad.amazon.addesam.newfragment.StoreFragment;
import triad.amazon.addesam.newfragment.StoreSelectionTPRFragment;
import triad.amazon.addesam.newfragment.SuppotFragment;
import triad.amazon.addesam.newfragment.ViewProfileFragment;
import triad.amazon.addesam.newfragment.WorkforeKreLeaveStatus;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.updates.ForceUpdateChecker;
import triad.amazon.addesam.utility.PreferenceConfigration;

/**
 * The app's one main activity: the home screen, and each screen of the menu in its container.
 */
public class MainActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener, AddFragmentCallBack {

    /**
     * Set in onCreate and again in onResume, so it points at the instance most recently created or
     * resumed.
     */
    public static Context context;
    /**
     * LoginActivity also sets this before this activity exists.
     */
    public static Context applicationContext;
    public static ArrayList<Menu> menus = new ArrayList<>();
    /**
     * Stays null until loadProducts gets a usable answer, so any reader must allow for null.
     */
    public static ProductTypeListModel.Data[] ProductData;
    /**
     * Index 0 is the "Select Product" prompt, so entry i + 1 names ProductData[i]. A failed or
     * empty answer leaves the previous contents in place.
     */
    public static ArrayList<String> ProductListForAdapter = new ArrayList<>();
    public static int backdatedAllowed_day;
    public static JSONArray backdatedReasons = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        applicationContext = getApplicationContext();
        setContentView(R.layout.activity_main);
        // After every push or pop, the title becomes the breadcrumb of the top entry, or the app
        // name when the stack is empty. Example: home, then Leave, then back gives count 0, so the
        // app name returns.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            setTitle(count == 0 ? getString(R.string.app_name) : getSupportFragmentManager().getBackStackEntryAt(count - 1).getBreadCrumbTitle());
        });
        // Runs only on a fresh start. After recreation, the fragment manager restores the screen
        // it already held, and adding the dashboard again would replace that screen.
        if (savedInstanceState == null) {
            replaceFragment(new DashboardMainFragment(), false, getString(R.string.app_name), "DashboardMainFragment");
        }
        // Runs on every creation, recreation included, so the static product data is fetched again
        // each time.
        loadProducts();
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    /** Puts the screen in the container and its title in the bar. */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, String title, String tag) {
        // replace removes whatever fragment the container held, so only one screen shows at a
        // time.
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment, tag);
        // Only pushed screens get a breadcrumb title for the listener to read. The dashboard,
        // added without the stack, gets its title from the count-0 branch.
        if (addToBackStack) transaction.addToBackStack(tag).setBreadCrumbTitle(title);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved; such a change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // The title is also set directly, because the back-stack listener does not fire for a
        // transaction that skips the back stack.
        setTitle(title);
    }

    /** Opens the screen of a menu entry that the login answer lists. */
    public void onMenuItemSelected(String menu_constant) {
        // An unknown key falls to default and changes nothing. A null key throws, because a switch
        // on a String calls hashCode.
        switch (menu_constant) {
            case "beat_plan": {
                BeatFragment beat = new BeatFragment();
                Bundle args = new Bundle();
                args.putString("s1", "");
                args.putInt("list", 1);
                beat.setArguments(args);
                replaceFragment(beat, true, "Beat Plan", "BeatFragment");
                break;
            }

            case "leave": replaceFragment(new LeaveFragment(), true, "Leave", "Leave"); break;
            case "team_leave": replaceFragment(new WorkforeKreLeaveStatus(), true, "Team Leave", "TeamLeave"); break;

            case "stock": {
                ProductSelectionFragment picker = new ProductSelectionFragment();
                Bundle args = new Bundle();
                args.putString("fragmentName", "Stock");
                picker.setArguments(args);
                replaceFragment(picker, true, "Stock", "Stock");
                break;
            }

            case "display_unit": replaceFragment(new DemoUnitListfragment(), true, "Display Unit", "DisplayUnitList"); break;
            // Two classes share the name DemoUnitListfragment. The fully qualified one from the
            // demo package serves "demo_unit", and the imported one serves "display_unit".
            case "demo_unit": replaceFragment(new triad.amazon.addesam.newfragment.demo.DemoUnitListfragment(), true, "Demo Unit", "DemoUnitListfragment"); break;

            case "stores": replaceFragment(new StoreFragment(), true, "Stores", "StoreFragment"); break;
            case "price_claims": replaceFragment(new StoreSelectionTPRFragment(), true, "Price Claims", "StoreSelectionTPRFragment"); break;
            case "support": replaceFragment(new SuppotFragment(), true, "Support", "SuppotFragment"); break;

            case "team_attendance": replaceFragment(new CheckListStatusFragment(), true, "Team Attendance", "CheckListStatusFragment"); break;
            case "notification": replaceFragment(new NotificationFragment(), true, "Notifications", "NotificationFragment"); break;
            case "profile": replaceFragment(new ViewProfileFragment(), true, "Profile", "ViewProfileFragment"); break;
            case "faq": replaceFragment(new FAQFragment(), true, "FAQ", "FAQFragment"); break;
            case "product_mix": replaceFragment(new PerformanceFragment(), true, "Product Mix", "PerformanceFragment"); break;
            case "documents": {
                PdfShowFragment pdf = new PdfShowFragment();
                Bundle args = new Bundle();
                args.putString("url", OKhttpConnect.address("https://backend.example/documents/am_handbook.pdf"));
                pdf.setArguments(args);
                replaceFragment(pdf, true, "Documents", "PdfShowFragment");
                break;
            }

            default:
                break;
        }
    }

    /** The product tree that the product screens read: MainActivity.ProductData and its category names. */
    private void loadProducts() {
        // The body is a one-key object carrying the stored uniquecode. If it cannot be built,
        // nothing is requested.
        String body;
        try {
            body = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject().toString();
        } catch (JSONException e) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/am/get-data/product-list", body, new HTTPcallback() {
            // A network failure is dropped, leaving ProductData and the name list as they were.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Gson returns null for an empty body, hence the null check. A body that is
                    // not valid JSON throws JsonSyntaxException, a RuntimeException caught below.
                    ProductTypeListModel model = new Gson().fromJson(response, ProductTypeListModel.class);
                    if (model == null || model.getData() == null) return;
                    // Clearing and refilling keeps the same list object, so adapters already
                    // holding ProductListForAdapter see the new names once they are notified.
                    ProductData = model.getData();
                    ProductListForAdapter.clear();
                    ProductListForAdapter.add("Select Product");
                    // Example: categories A and B give the list "Select Product", A, B.
                    for (ProductTypeListModel.Data data : ProductData) {
                        ProductListForAdapter.add(data.getCategory());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // the answer of the "turn on location" dialog that AttendanceFragment starts
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to AttendanceFragment, whatever its request code, after the
        // superclass has passed it to fragments.
        super.onActivityResult(requestCode, resultCode, data);
        triad.amazon.addesam.newfragment.AttendanceFragment.LocationResult(requestCode, resultCode);
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // The dialog cannot be cancelled, so the user must pick a button. "Now" opens updateUrl
        // through ACTION_VIEW, and "later" only closes the dialog, so the check in onCreate can
        // show it again on the next creation.
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))))
                .setNegativeButton(R.string.update_later, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
