package triad.amazon.addesam.models;

/**
 * One product row: its ASIN, description and MRP.
 */
public class ProductListModel {
    private String asin;
    private String item_description;
    private String mrp;

    public String getAsin() {
        return asin;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getMrp() {
        return mrp;
    }
}
