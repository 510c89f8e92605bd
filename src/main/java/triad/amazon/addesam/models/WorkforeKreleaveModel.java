package triad.amazon.addesam.models;

/**
 * The leave status answer for the ARE (KRE) members of the team: their leave days and each day's status.
 */
public class WorkforeKreleaveModel {
    private String message;
    private Leave_array[] leave_array;

    public String getMessage() {
        return message;
    }

    public Leave_array[] getLeave_array() {
        return leave_array;
    }

    public static class Leave_array {
        private String date;
        private String status;
        /** Ticked in the list; kept on the device only. */
        private boolean checked;

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
