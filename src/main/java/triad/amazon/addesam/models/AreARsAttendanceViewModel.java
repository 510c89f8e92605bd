/*
 * Holds the compliance rows without any setters or constructors, so only reflection, such as a
 * JSON mapper, can fill its fields.
 */
package triad.amazon.addesam.models;

/**
 * ARE/ARS compliance rows: date, store, in and out time, and the compliance status.
 */
public class AreARsAttendanceViewModel {
    /**
     * Stays null when nothing filled it, for example when an answer has no data field, so callers
     * must check getData() for null.
     */
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public static class Data {
        private String date;
        private String store_name;
        private String in_time;
        private String out_time;
        private String compliance;

        public String getDate() {
            return date;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getIn_time() {
            return in_time;
        }

        public String getOut_time() {
            return out_time;
        }

        public String getCompliance() {
            return compliance;
        }
    }
}
