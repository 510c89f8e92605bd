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
        private Store_target[] store_target;
        private Beat_list[] beat_list;

        public Store_list[] getStore_list() {
            return store_list;
        }

        public Store_target[] getStore_target() {
            return store_target;
        }

        public Beat_list[] getBeat_list() {
            return beat_list;
        }
    }

    /** A store of today's beat plan with its visit's transaction id; status "Done" once visited today, else "Pending". */
    public static class Beat_list extends Store_list {
        private String unique_tran_id;

        public String getUnique_tran_id() {
            return unique_tran_id;
        }
    }

    /** KRE attendance of the dashboard (BeatFragment only declares a field of it). */
    public static class Are_attend {
    }

    /** Sales target of the dashboard (BeatFragment only declares a field of it). */
    public static class Target {
    }

    /** A store card on the home screen: the store, its code and its KRE. */
    public static class Store_target {
        private String store;
        private String code;
        private String kre;

        public String getStore() {
            return store;
        }

        public String getCode() {
            return code;
        }

        public String getKre() {
            return kre;
        }
    }

    public static class Store_list {
        private String retailer_code;
        private String store_name;
        private String location;
        private String status;
        private String latitude;
        private String longitude;
        private String email;
        private String mobile;
        private String owner_name;
        private String username;
        private String trade_type;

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

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public String getUsername() {
            return username;
        }

        public String getTrade_type() {
            return trade_type;
        }
    }
}
