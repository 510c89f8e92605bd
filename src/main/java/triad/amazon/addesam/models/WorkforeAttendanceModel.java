package triad.amazon.addesam.models;

/**
 * One attendance record of a team member: the in and out photos.
 */
public class WorkforeAttendanceModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String in_photo;
        private String out_photo;

        public String getIn_photo() {
            return in_photo;
        }

        public String getOut_photo() {
            return out_photo;
        }
    }
}
