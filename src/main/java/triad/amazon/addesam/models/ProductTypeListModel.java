/*
 * Models a three-level product tree. Each Data is a category with its image and an array of
 * Products. Each Product is a sub-category with its image, a count and an array of Devices. Each
 * Device is one item with its ASIN, description, internal name and MRP. Every value is a string
 * and every array may be null, since nothing here sets a default.
 */
package triad.amazon.addesam.models;

/**
 * The product tree: categories, their products (sub-categories) and the products' devices.
 */
public class ProductTypeListModel {
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public static class Data {
        private String category;
        private String category_image;
        private Product[] product;

        public String getCategory() {
            return category;
        }

        public String getCategory_image() {
            return category_image;
        }

        public Product[] getProduct() {
            return product;
        }
    }

    public static class Product {
        /**
         * Each Product carries its own category string besides sitting under a Data, so it can be
         * read apart from its parent.
         */
        private String category;
        private String sub_category;
        private String sub_category_image;
        /**
         * A count kept as text; a caller that needs a number must parse it and handle a
         * non-numeric value.
         */
        private String no_of_fsn;
        private Device[] device;

        public String getCategory() {
            return category;
        }

        public String getSub_category() {
            return sub_category;
        }

        public String getSub_category_image() {
            return sub_category_image;
        }

        public String getNo_of_fsn() {
            return no_of_fsn;
        }

        public Device[] getDevice() {
            return device;
        }
    }

    public static class Device {
        private String asin;
        private String item_description;
        private String internal_name;
        /**
         * The price is a string too, so any sum or comparison needs parsing first.
         */
        private String mrp;

        public String getAsin() {
            return asin;
        }

        public String getItem_description() {
            return item_description;
        }

        public String getInternal_name() {
            return internal_name;
        }

        public String getMrp() {
            return mrp;
        }
    }
}
