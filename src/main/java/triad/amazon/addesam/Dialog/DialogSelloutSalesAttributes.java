/*
 * Builds three linked spinners for choosing a product, then one of its brands, then one of that
 * brand's variants, all from one entry of a TypeOfSaleModel's data. Each spinner list starts with
 * a prompt row at position 0, so spinner position p maps to array index p - 1. Choosing a product
 * refills the brand spinner, and choosing a brand refills the variant spinner. The product and
 * brand choices are kept in the public position and string fields for the caller to read.
 */
package triad.amazon.addesam.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import triad.amazon.addesam.R;
import triad.amazon.addesam.models.TypeOfSaleModel;

/**
 * Picks product, brand and variant of an attach sale from the types of sale (entry "type" of the
 * model). The caller listens on sp_variant and reads the public choice.
 */
public class DialogSelloutSalesAttributes extends Dialog {
    /**
     * These are assigned only in onCreate, so they stay null until the dialog is shown for the
     * first time.
     */
    public Spinner sp_product, sp_brand, sp_variant;
    public View bacDialogSelloutSales;
    /**
     * These are spinner positions, not array indexes: 0 is the prompt row and p stands for array
     * element p - 1. The product and brand listeners overwrite the constructor values on each
     * selection.
     */
    public int positionProduct, positionBrand, positionVariant;
    /**
     * These are set only when a real row (position above 0) is picked, so picking the prompt again
     * leaves the last name in place.
     */
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    /**
     * Holds the products of one type of sale, taken once in the constructor. Both listeners index
     * into this array.
     */
    private final TypeOfSaleModel.Product[] products;

    public DialogSelloutSalesAttributes(Context context, int theme, TypeOfSaleModel model, int positionProduct, int positionBrand, int positionVariant, int type) {
        super(context, theme);
        // The type argument indexes model.getData() directly, so it must lie within that array's
        // bounds.
        this.products = model.getData()[type].getProduct();
        this.positionProduct = positionProduct;
        this.positionBrand = positionBrand;
        this.positionVariant = positionVariant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sellout_sales_attributes);
        sp_product = findViewById(R.id.sp_product);
        sp_brand = findViewById(R.id.sp_brand);
        sp_variant = findViewById(R.id.sp_variant);
        bacDialogSelloutSales = findViewById(R.id.bacDialogSelloutSales);
        // The prompt row goes first, so spinner position p lines up with products[p - 1].
        ArrayList<String> names = new ArrayList<>();
        names.add("Select Product");
        for (TypeOfSaleModel.Product p : products) names.add(p.getProduct());
        fill(sp_product, names);
        // The brand and variant spinners start with empty lists and are filled only by the
        // listeners below.
        fill(sp_brand, new ArrayList<>());
        fill(sp_variant, new ArrayList<>());
        sp_product.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionProduct = position;
                ArrayList<String> brands = new ArrayList<>();
                brands.add("Select Brand");
                // Position 0 is the prompt, so the brand list then holds only its own prompt,
                // which also clears the brands of any earlier product.
                if (position > 0) {
                    stringProduct = products[position - 1].getProduct();
                    for (TypeOfSaleModel.Brand b : products[position - 1].getBrand()) brands.add(b.getBrand());
                }
                // Installing a new adapter puts the brand spinner back on its first row, the
                // prompt.
                fill(sp_brand, brands);
            }
        });
        sp_brand.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionBrand = position;
                ArrayList<String> variants = new ArrayList<>();
                variants.add("Select Variant");
                // Both checks are needed because products[positionProduct - 1] would be out of
                // bounds at product position 0. Example: product position 2 and brand position 1
                // read products[1].getBrand()[0].
                if (position > 0 && positionProduct > 0) {
                    TypeOfSaleModel.Brand brand = products[positionProduct - 1].getBrand()[position - 1];
                    stringBrand = brand.getBrand();
                    for (String v : brand.getVariant()) variants.add(v);
                }
                fill(sp_variant, variants);
            }
        });
    }

    /**
     * Each call installs a fresh ArrayAdapter over the given list, with spinner_tile as the row
     * layout.
     */
    private void fill(Spinner spinner, ArrayList<String> items) {
        spinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_tile, items));
    }

    /**
     * Lets the listeners above override only onItemSelected; clearing the selection does nothing.
     */
    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
