/*
 * Holds the display-unit list answer: a message and an array of rows, one per display unit. Each
 * row carries its DSN, model name, two dates and two request ids, all as strings. Nothing in the
 * class writes the fields; they are only read through the getters.
 */
package triad.amazon.addesam.models;

/**
 * The display units marked at a store (display_unit/list).
 */
public class DemoDsnListModel {
    private String message;
    /**
     * Stays null unless something outside fills it, since no default is given, so callers check it
     * before looping.
     */
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    public static class Data {
        private String dsn;
        private String model_name;
        private String fro_date;
        private String display_unit_marked_at;
        private String demo_unit_request_id;
        private String request_id;

        public String getDsn() {
            return dsn;
        }

        public String getModel_name() {
            return model_name;
        }

        public String getFro_date() {
            return fro_date;
        }

        public String getDisplay_unit_marked_at() {
            return display_unit_marked_at;
        }

        public String getDemo_unit_request_id() {
            return demo_unit_request_id;
        }

        public String getRequest_id() {
            return request_id;
        }
    }
}
