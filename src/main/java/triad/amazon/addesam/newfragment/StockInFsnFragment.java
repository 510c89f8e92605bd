/*
 * Lists the DSN rows in stock for the product and store chosen on earlier screens, lets the user
 * filter them by text, and opens a sell-out screen for the tapped row. Arguments are read once,
 * when the view is first built, and supply the request fields and the header text. Every onResume
 * posts a request to one of two endpoints, picked by isCombo. The response refills fsn_strings,
 * which the adapter shows, and tempCategoryItemList, the full set that the search watcher filters
 * back into fsn_strings. A tap passes the row's DSN, trade type and optional id, together with the
 * screen's own arguments, to SelloutFragment.
 */
package triad.amazon.addesam.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.addesam.R;
import triad.amazon.addesam.activities.MainActivity;
import triad.amazon.addesam.adapters.FSNAdapter;
import triad.amazon.addesam.interfaces.HTTPcallback;
import triad.amazon.addesam.models.AccessariesModel;
import triad.amazon.addesam.server.OKhttpConnect;
import triad.amazon.addesam.utility.Constants;
import triad.amazon.addesam.utility.PreferenceConfigration;
import triad.amazon.addesam.utility.RecyclerItemClickListener;

public class StockInFsnFragment extends Fragment {
    private View rootView;
    /**
     * Scroll bookkeeping filled by the scroll listener: the total row count, the attached child
     * count and the last visible position.
     */
    int pastItem, visibleItem, totalitem;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private boolean isCombo;
    private LinearLayoutManager mLayoutManager;
    /**
     * Stays true until the scroll listener first sees the end of a list of at least 20 rows. From
     * then on the listener skips its check, since nothing shown sets it back to true.
     */
    private boolean loading = true;
    TextView tv_fsn_headline;
    String description, store_id, model;

    /**
     * Rows the adapter shows. The search and both loaders change this list in place and then
     * notify the adapter.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    /**
     * Full result of the last response, kept so the search can filter from it and restore it when
     * the query is cleared.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    private String transactionId = "";
    private String type = "";
    public EditText search;
    private String fragment = "";

    public StockInFsnFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept, so a return from the back stack reuses it with its listeners
        // and adapter. Arguments are read only on this first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn, container, false);
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                description = bundle.getString("description");
                model = bundle.getString("model");
                store_id = bundle.getString("store_id");
                transactionId = getArguments().getString("s4");
                type = getArguments().getString("type");
                isCombo = getArguments().getBoolean("isCombo");
                fragment = getArguments().getString("fragment");
            }

            ImageView imageView = rootView.findViewById(R.id.product_img);
            try {
                // The image comes from static state set on the product screen. The empty callbacks
                // and the catch around the call let the screen open without an image when the
                // array or the index is missing.
                Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image()).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } catch (Exception e) {
            }

            mRecyclerView = rootView.findViewById(R.id.fsn_recycler_view);
            search = rootView.findViewById(R.id.et_search_fsn);
            search.setHint("Search DSN for " + description);
            tv_fsn_headline = rootView.findViewById(R.id.tv_fsn_headline);
            tv_fsn_headline.setText(description);

            mRecyclerView.setHasFixedSize(true);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Must follow the lookup of search above, because the watcher is attached to that
            // field.
            addTextListener();

            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // A tap can land on a position the list no longer has, for example just after
                    // a load or a filter has cleared it, so out-of-range positions are ignored.
                    if (fsn_strings.size() > position) {
                        AccessariesModel item = fsn_strings.get(position);

                        SelloutFragment selloutFragment = new SelloutFragment();
                        Bundle b = new Bundle();

                        // The DSN travels under the "param1" key. The sku comes from the product
                        // screen's static field rather than from this screen's arguments.
                        b.putString("param1", item.getFsn());
                        b.putString("trade_type", item.getTrade_type());
                        b.putString("store_id", store_id);
                        b.putString("s4", transactionId);
                        b.putString("type", type);
                        b.putString("model", model);
                        b.putString("sku",  ProductSelectionFragment.skuCategory);
                        b.putString("fragment", fragment);

                        // Rows without an id add no "id" key, so the next screen can tell the two
                        // cases apart.
                        if (item.getId() != null) {
                            b.putString("id", item.getId());
                        }

                        selloutFragment.setArguments(b);
                        ((MainActivity) MainActivity.context).replaceFragment(
                                selloutFragment, true, "SellOutManual", "SellOutManual");

                    }
                }
            }));

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loading) {
                        totalitem = mLayoutManager.getItemCount();
                        visibleItem = mLayoutManager.getChildCount();
                        pastItem = mLayoutManager.findLastVisibleItemPosition();

                        // Example: 20 rows, 8 attached and a last visible position of 12 give 8 +
                        // 12 = 20 ≥ 20 and 20 ≥ 20, so loading turns false. A list of 19 rows
                        // never meets the second test. The single & evaluates both sides but gives
                        // the same result as && would.
                        if ((visibleItem + pastItem) >= totalitem & totalitem >= 20) {
                            loading = false;
                        }
                    }
                }
            });
            // The adapter is built on fsn_strings, which every later update changes in place.
            mAdapter = new FSNAdapter(fsn_strings);

            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    //search method
    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The query is upper-cased and matched with a case-sensitive contains. Typing "ab"
                // therefore finds a DSN containing "AB" but not one containing "ab".
                String text = s.toString().toUpperCase();
                if (!text.equals("")) {
                    // Filtered rows are copies that carry the DSN, the trade type, the display flag
                    // and the id. The model number, which nothing reads, is not copied.
                    ArrayList<AccessariesModel> listemp = new ArrayList<>();
                    //searching fsn in whole list from temp category list
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {

                        //search on the basis of fsn
                        if (tempCategoryItemList.get(i).getFsn().contains(text)) {
                            //copy fsn and id to a new object
                            AccessariesModel data = new AccessariesModel();

                            data.setFsn(tempCategoryItemList.get(i).getFsn());
                            data.setTrade_type(tempCategoryItemList.get(i).getTrade_type());
                            data.setIsDisplayUnit(tempCategoryItemList.get(i).getIsDisplayUnit());

                            if (tempCategoryItemList.get(i).getId() != null)
                                data.setId(tempCategoryItemList.get(i).getId());

                            listemp.add(data);
                        }
                    }

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // Contents are replaced in place rather than swapping in a new list, so the
                    // adapter built on this list sees the change on notify.
                    fsn_strings.clear();
                    fsn_strings.addAll(listemp);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty query restores the full list using the original row objects, not
                    // copies.
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the sell-out screen reloads the list from the
        // server.
        if (isCombo) {
            getFsnCombo();
        } else {
            getFsn();
        }
    }

    /**
     * Posts the product, store and transaction fields to the bundle stock endpoint and fills both
     * lists from the "data" array of the reply. In these rows asin, id and is_display_unit are
     * optional.
     */
    private void getFsnCombo() {
        JSONStringer jsonStringer = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            // sku and sub_category come from the product screen's static fields. asin is the model
            // argument and retailer_code is the store id.
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("type").value(type)
                    .key("unique_tran_id").value(transactionId)
                    .key("uniquecode").value(uniquecode)
                    .key("retailer_code").value(store_id)
                    .key("asin").value(model)
                    .key("device").value(Constants.limitedDeviceInfo.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Reached only when building the body threw; no request is sent in that case.
        if (jsonStringer == null) return;

        //removing old list from adapter data
        if (mRecyclerView != null) {
            // The list is cleared before the request so old rows are not shown while loading. The
            // response clears it again, so an earlier request's rows are not kept.
            fsn_strings.clear();
            mAdapter.notifyDataSetChanged();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/am/stock-data/echo-bundle-stock-dsn", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not JSON, or has no "data" array, lands in the catch, and
                    // the list stays as it was cleared before the request. A row without
                    // trade_type or dsn throws partway through. The rows parsed so far stay in
                    // fsn_strings, but neither tempCategoryItemList nor the adapter is updated.
                    JSONObject jsonObject = new JSONObject(response);
                    //get data array
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    fsn_strings.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        //get jsonobject
                        JSONObject object = jsonArray.getJSONObject(i);

                        //data model
                        AccessariesModel item = new AccessariesModel();

                        //set data properly in model
                        item.setTrade_type(object.getString("trade_type"));
                        item.setFsn(object.getString("dsn"));
                        if (object.has("asin"))
                            item.setModel_number(object.getString("asin"));
                        if (object.has("id"))
                            item.setId(object.getString("id"));

                        if (object.has("is_display_unit"))
                            item.setIsDisplayUnit(object.getString("is_display_unit"));

                        //add model to list
                        fsn_strings.add(item);
                    }

                    //assign data to temp category
                    tempCategoryItemList.clear();
                    // The new full list shares its row objects with fsn_strings. Text already in
                    // the search field is not applied again, so the full list shows until that
                    // text changes.
                    tempCategoryItemList.addAll(fsn_strings);

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the notify is posted to the UI thread; the lists were already
                            // filled in the callback itself.
                            if (mRecyclerView != null)
                                mAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the list empty, since it was cleared before sending, and
            // shows nothing else.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Builds the same request body and follows the same flow as getFsnCombo, but sends to the
     * regular stock endpoint. Here asin is required in each row.
     */
    private void getFsn() {
        JSONStringer jsonStringer = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("type").value(type)
                    .key("unique_tran_id").value(transactionId)
                    .key("uniquecode").value(uniquecode)
                    .key("retailer_code").value(store_id)
                    .key("asin").value(model)
                    .key("device").value(Constants.limitedDeviceInfo.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (jsonStringer == null) return;

        //removing old list from adapter data
        if (mRecyclerView != null) {
            // Clears the shown rows before the request so old rows do not appear while loading.
            fsn_strings.clear();
            mAdapter.notifyDataSetChanged();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/am/stock-data/stock-dsn", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //get data array
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    fsn_strings.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        //get jsonobject
                        JSONObject object = jsonArray.getJSONObject(i);

                        //data model
                        AccessariesModel item = new AccessariesModel();

                        //set data properly in model
                        item.setTrade_type(object.getString("trade_type"));
                        item.setFsn(object.getString("dsn"));
                        // asin is read with getString, so a row without it throws and stops
                        // parsing, just as a missing dsn does.
                        item.setModel_number(object.getString("asin"));

                        if (object.has("id"))
                            item.setId(object.getString("id"));

                        if (object.has("is_display_unit"))
                            item.setIsDisplayUnit(object.getString("is_display_unit"));

                        //add model to list
                        fsn_strings.add(item);
                    }

                    //assign data to temp category
                    tempCategoryItemList.clear();
                    tempCategoryItemList.addAll(fsn_strings);

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecyclerView != null)
                                mAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
