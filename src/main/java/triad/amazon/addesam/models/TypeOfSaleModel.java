/*
 * Models a nested list of sale types: each Data holds Products, each Product holds Brands, and
 * each Brand holds plain string variants. Only getters are given, and any array may be null.
 */
package triad.amazon.addesam.models;

/**
 * The types of sale (type_of_sale): per attach type its products, their brands and variants.
 */
public class TypeOfSaleModel {
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public static class Data {
        private Product[] product;

        public Product[] getProduct() {
            return product;
        }
    }

    public static class Product {
        private String product;
        private Brand[] brand;

        public String getProduct() {
            return product;
        }

        public Brand[] getBrand() {
            return brand;
        }
    }

    public static class Brand {
        private String brand;
        /**
         * The variants are bare strings, the leaves of the tree under Data, Product and Brand.
         */
        private String[] variant;

        public String getBrand() {
            return brand;
        }

        public String[] getVariant() {
            return variant;
        }
    }
}
