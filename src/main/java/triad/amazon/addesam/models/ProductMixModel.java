package triad.amazon.addesam.models;

/**
 * Product mix of one SKU: each model and its share of the sales.
 */
public class ProductMixModel {
    private String status;
    private Data[] data;

    public String getStatus() {
        return status;
    }

    public Data[] getData() {
        return data;
    }

    public static class Data {
        private String model;
        private String mix;

        public String getModel() {
            return model;
        }

        public String getMix() {
            return mix;
        }
    }
}
