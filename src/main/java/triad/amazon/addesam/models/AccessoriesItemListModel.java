/*
 * Wraps a single inner class, Device, which holds one accessory's text fields. description and mrp
 * have setters but no getters.
 */
package triad.amazon.addesam.models;

/**
 * The accessories of a product (model-data entries whose type is not "Device").
 */
public class AccessoriesItemListModel {

    /**
     * An inner, non-static class, so creating a Device with new needs an enclosing
     * AccessoriesItemListModel instance.
     */
    public class Device {
        private String description;
        private String internal_name;
        private String asin;
        private String mrp;
        private String upc;

        public void setDescription(String description) {
            this.description = description;
        }

        public String getInternal_name() {
            return internal_name;
        }

        public void setInternal_name(String internal_name) {
            this.internal_name = internal_name;
        }

        public String getAsin() {
            return asin;
        }

        public void setAsin(String asin) {
            this.asin = asin;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getUpc() {
            return upc;
        }

        public void setUpc(String upc) {
            this.upc = upc;
        }
    }
}
