/*
 * Holds the parsed demo-unit request list: a server message and an array of requests, with fields
 * named after the server's snake_case JSON keys and exposed only through getters.
 */
package triad.amazon.addesam.newfragment.demo;

/**
 * The demo-unit requests of a store (demo_unit_request/request_list).
 */
public class DemoUnitRequestListModel {
    private String message;
    /**
     * Null when the answer carries no data key, so callers must check it before iterating.
     */
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One request row; every value, ids and dates included, is kept as a string, so nothing is
     * parsed on read.
     */
    public static class Data {
        private String request_id;
        private String requested_date;
        private String status;
        private String asin;
        private String product_category;
        private String sub_category;
        private String display_unit_mark;
        private String model_name;

        public String getRequest_id() {
            return request_id;
        }

        public String getRequested_date() {
            return requested_date;
        }

        public String getStatus() {
            return status;
        }

        public String getAsin() {
            return asin;
        }

        public String getProduct_category() {
            return product_category;
        }

        public String getSub_category() {
            return sub_category;
        }

        public String getDisplay_unit_mark() {
            return display_unit_mark;
        }

        public String getModel_name() {
            return model_name;
        }
    }
}
