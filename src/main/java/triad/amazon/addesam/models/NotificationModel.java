/*
 * Holds the notification answer as an array of entries, each with a title, message, date and time
 * kept as separate strings and read only through getters.
 */
package triad.amazon.addesam.models;

/**
 * The user's notifications.
 */
public class NotificationModel {
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String message;
        private String date;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
