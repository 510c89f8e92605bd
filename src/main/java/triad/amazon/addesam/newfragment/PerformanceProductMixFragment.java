/*
 * Shows a product-mix table for one product category, fetched from the backend, with
 * pull-to-refresh. onCreateView builds the view only once. It takes the category values and image
 * from static state of either DashboardMainFragment or PerformanceFragment, depending on the
 * "fragmentName" argument, hides the unused table headers, binds the list to dataList through a
 * single MasterAdapter and sends the first request. productMixMethod empties dataList, posts
 * uniquecode, list, sku and sub_category, and refills that same dataList from the reply, so the
 * adapter needs only a notify to show the result.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.MasterAdapter;
import triad.amazon.addesam.customfonts.MyTextView;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.ProductMixModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.UtilityMethods;

public class PerformanceProductMixFragment extends Fragment {

    private View rootView;
    public boolean flag = false;
    /**
     * Owned by this fragment and shared with adapter1. Every clear or refill must be followed by
     * notifyDataSetChanged for the list to match.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    private SwipeRefreshLayout product_mix_swipe_refresh_layout;
    private String uniquecode;
    private MasterAdapter adapter1;
    private String SKU, sub_category;
    private String list;
    private ListView listView;
    LinearLayout stock_option;
    ArrayAdapter productListAdapter;
    Spinner mProductSpinner;
    MyTextView table_header;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveddInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_performance_product_mix, container, false);

            product_mix_swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.product_mix_swipe_refresh_layout);
            table_header = (MyTextView) rootView.findViewById(R.id.table_header);

            Bundle bundle = getArguments();
            if (bundle != null) {
                list = bundle.getString("list");
                // "fragmentName" must be present in the arguments. Any value other than
                // "dashboard" takes the PerformanceFragment branch.
                if (bundle.getString("fragmentName").equals("dashboard")) {
                    // SKU takes the dashboard's skuCategory and sub_category takes its SKU. These
                    // become the "sku" and "sub_category" request fields, and SKU also titles the
                    // table.
                    SKU = DashboardMainFragment.skuCategory;
                    sub_category = DashboardMainFragment.SKU;
                    ImageView pr_image = (ImageView) rootView.findViewById(R.id.product_img);
                    // Any exception while looking up the product or starting the image load is
                    // swallowed here, which leaves the image blank. The Picasso callbacks ignore
                    // both outcomes.
                    try {
                        if (!MainActivity.ProductData[DashboardMainFragment.ProductPosition].getCategory_image().equals("")) {
                            Picasso.get().load(MainActivity.ProductData[DashboardMainFragment.ProductPosition].getCategory_image()).into(pr_image, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Same mapping from PerformanceFragment: its subcategory becomes SKU and its
                    // SKU becomes sub_category. This image lookup has no try/catch around it.
                    SKU = PerformanceFragment.subcategory;
                    sub_category = PerformanceFragment.SKU;
                    ImageView pr_image = (ImageView) rootView.findViewById(R.id.product_img);
                    if (!MainActivity.ProductData[PerformanceFragment.productPosition].getCategory_image().equals("")) {
                        Picasso.get().load(MainActivity.ProductData[PerformanceFragment.productPosition].getCategory_image()).into(pr_image, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                }
                table_header.setText("For " + SKU);
            }

            product_mix_swipe_refresh_layout.setColorSchemeResources(R.color.gray, R.color.black);
            product_mix_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refresh spinner is hidden after a fixed 2500 ms, whether or not the
                    // request has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            product_mix_swipe_refresh_layout.setRefreshing(false);
                        }
                    }, 2500);
                    // Reattaches the adapter before refetching, so the cleared list and the empty
                    // view show while the request runs.
                    mixMethod();
                    productMixMethod();
                }
            });

            listView = (ListView) rootView.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }
            });
            // Passing 2 hides headers 3 to 5 and the master card.
            settingtable(2);
            mixMethod();
            productMixMethod();
        }
        return rootView;
    }

    private void productMixMethod() {
        try {
            // Empties the table before the request so stale rows don't stay visible while loading
            // or after a failed reply.
            dataList.clear();
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while building the JSON is ignored, and data keeps its empty value.
        JSONObject Jobject = new JSONObject();
        String data = "";
        String url = "https://backend.example/api/am/performance/product-mix";
        try {
            Jobject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            Jobject.put("list", list);
            Jobject.put("sku", SKU);
            Jobject.put("sub_category", sub_category);
            data = Jobject.toString();
        } catch (Exception e) {
        }
        OKhttpConnect.doPosttRequestWithLoader(url, data, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty body, or one that isn't JSON, shows "Try again" and leaves the
                // table empty.
                if (response == null || response.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Try again");
                } else {
                    ProductMixModel model;
                    try {
                        model = new Gson().fromJson(response, new TypeToken<ProductMixModel>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        UtilityMethods.ShowSnackBarNotification("Try again");
                        return;
                    }
                    // Only status "1" counts as success. Anything else shows "No product mix
                    // available" and leaves the table empty from the earlier clear.
                    if (model != null && model.getStatus().equals("1")) {
                        ProductMixModel.Data[] datas = model.getData();
                        // With status "1" but no rows, dataList stays empty and the notify brings
                        // up the empty view.
                        if (datas != null && datas.length > 0) {
                            dataList.clear();
                            // Hands dataList and the response rows to
                            // UtilityMethods.PerformanceProductMix_table to fill. This happens
                            // inside the callback, before the notify posted to the UI thread.
                            UtilityMethods.PerformanceProductMix_table(dataList, datas);
                        }
                        Activity activity = ((Activity) MainActivity.context);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter1 != null) {
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        UtilityMethods.ShowSnackBarNotification("No product mix available");
                    }
                }
            }

            // Network failures are ignored, so the table stays cleared.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void mixMethod() {
        // While dataList is empty, the list shows emptyElement instead.
        listView.setEmptyView(rootView.findViewById(R.id.emptyElement));

        // The adapter is created only once over dataList with row layout product_mix_tile and the
        // same 2 given to settingtable. Later calls reattach that adapter and the list it reads.
        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, dataList, R.layout.product_mix_tile, null, 2);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }
        adapter1.notifyDataSetChanged();
    }

    /**
     * Hides the header columns from val + 1 up to 5: 2 hides 3 to 5, 3 hides 4 and 5, 4 hides 5,
     * and any other value hides none. master_cardview is hidden in every case.
     */
    void settingtable(int val) {
        if (val == 2) {
            rootView.findViewById(R.id.header3).setVisibility(View.GONE);
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if (val == 3) {
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if (val == 4) {
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        CardView lay = (CardView) rootView.findViewById(R.id.master_cardview);
        lay.setVisibility(View.GONE);
    }

}
