/*
 * Shows one store's MOM entries in a list and, in a collapsible panel, one row per element of the
 * store's Data array, then hands the same store on to StoreVisitFragment. onCreate reads the store
 * model, id, name and transaction id from the arguments under keys "s1" to "s4". onCreateView
 * inflates and wires the view only once, keeps it in a field, and fills the panel only then, while
 * setting() builds a new list adapter on every call. The proceed button passes the four values on
 * under the same keys, so StoreVisitFragment can read them the same way.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.MomAdapter;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.models.PJPmodel;
import triad.amazon.addesam.utility.UtilityMethods;

public class MomFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the layout, listeners and panel rows are built only once;
     * coming back to this fragment reuses it rather than adding the panel rows a second time.
     */
    private View view;
    private MomAdapter adapter1;
    ListView listView;
    LinearLayout containerLay;
    /**
     * The store's MOM entries; when null, setting() shows a snackbar instead of building a list
     * adapter.
     */
    PJPmodel.Beat_mom moms[];
    /**
     * This screen's store, from its own arguments.
     */
    PJPmodel pjPmodel;
    private String storeId, storeName, transactionId;
    /**
     * addingkre() adds one panel row per element; when null, no rows are added.
     */
    PJPmodel.Data[] beat_kre_lists;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
            beat_kre_lists = pjPmodel.getData();
            moms = pjPmodel.getBeat_mom();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mom, container, false);
            listView = (ListView) view.findViewById(R.id.listview);
            // While the adapter is missing or empty, the list shows the emptyElement view instead.
            listView.setEmptyView(view.findViewById(R.id.emptyElement));
            containerLay = (LinearLayout) view.findViewById(R.id.container);
            ((MyTextView) view.findViewById(R.id.title)).setText(storeName + " ( " + storeId + " )");
            final ImageView add_image = (ImageView) view.findViewById(R.id.add_image);
            add_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add icon toggles the panel: if it is visible it becomes gone and the add
                    // icon returns, otherwise it becomes visible and the remove icon shows.
                    if (containerLay.getVisibility() == View.VISIBLE) {
                        containerLay.setVisibility(View.GONE);
                        add_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                    } else {
                        add_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                        containerLay.setVisibility(View.VISIBLE);
                    }
                }
            });
            view.findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds StoreVisitFragment with the same four arguments under the same keys
                    // and swaps it in through MainActivity's static context, tagged "Last MOM".
                    StoreVisitFragment storeVisitFragment = new StoreVisitFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("s1", pjPmodel);
                    args.putString("s2", storeId);
                    args.putString("s3", storeName);
                    args.putString("s4", transactionId);
                    storeVisitFragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(storeVisitFragment, true, "Last MOM", "Last MOM");
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }
            });
            addingkre();
        }
        setting();
        return view;
    }

    private void addingkre() {
        if (beat_kre_lists != null) {
            for (PJPmodel.Data model : beat_kre_lists) {
                addingkre(model);
            }
        }
    }

    /**
     * Inflates kre_list_item with no parent through MainActivity's static context and appends it
     * to the panel. The first text shows the name and the second joins name and unique code with a
     * space, e.g. "A1" and "K7" give "A1 K7".
     */
    private void addingkre(PJPmodel.Data model) {
        Activity context = (Activity) MainActivity.context;
        LinearLayout layout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.kre_list_item, null);
        MyTextView kreId = (MyTextView) layout.findViewById(R.id.kreId);
        MyTextView krename = (MyTextView) layout.findViewById(R.id.krename);
        kreId.setText(model.getName());
        krename.setText(model.getName() + " " + model.getUniquecode());
        containerLay.addView(layout);
    }


    /**
     * Runs on every onCreateView, even when the view is reused, so each showing gets a fresh
     * MomAdapter. When moms is null it instead shows "No MOM " followed by the model's message.
     */
    private void setting() {
        if (moms != null) {
            moms = pjPmodel.getBeat_mom();
            adapter1 = new MomAdapter(MainActivity.context, moms);
            listView.setAdapter(adapter1);
        } else {
            UtilityMethods.ShowSnackBarNotification("No MOM " + pjPmodel.getMessage());
        }
    }
}
