package triad.amazon.addesam.models;

/**
 * The dashboard answer: the stores of the area manager and what the screens show of them.
 */
public class DashboardModel {
    private String status;
    private String message;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Store_list[] store_list;

        public Store_list[] getStore_list() {
            return store_list;
        }
    }

    public static class Store_list {
        private String retailer_code;
        private String store_name;
        private String location;
        private String status;
        private String latitude;
        private String longitude;

        public String getRetailer_code() {
            return retailer_code;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getLocation() {
            return location;
        }

        public String getStatus() {
            return status;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        // issue 6
        private String trade_type;

        public String getTrade_type() {
            return trade_type;
        }
    }
}
