/*
 * A plain holder for one leave: two ids, from and to dates, status, a cancel value, reason, day
 * count and time. Every field is a string with a getter and a setter, so no date or number is
 * checked or parsed here.
 */
package triad.amazon.addesam.models;

/**
 * One of the user's own leaves, as LeaveFragment reads it from leave/view.
 */
public class ViewLeaveModel {
    /**
     * The full leave id, as against the shorter one kept in id.
     */
    private String leave_id;
    private String id;
    private String leave_from;
    private String leave_to;
    private String status;
    /**
     * Kept as text like every other field; nothing here turns it into a flag, so its meaning rests
     * on how the caller compares it.
     */
    private String cancel_leave;
    private String leave_reason;
    /**
     * A day count stored as a string; a caller that adds or compares days must parse it.
     */
    private String leave_days;
    /**
     * Holds the time part of the leave as text, separate from the dates in leave_from and
     * leave_to.
     */
    private String leave_time;

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    /** The shortened leave id shown in the list. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeave_from() {
        return leave_from;
    }

    public void setLeave_from(String leave_from) {
        this.leave_from = leave_from;
    }

    public String getLeave_to() {
        return leave_to;
    }

    public void setLeave_to(String leave_to) {
        this.leave_to = leave_to;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel_leave() {
        return cancel_leave;
    }

    public void setCancel_leave(String cancel_leave) {
        this.cancel_leave = cancel_leave;
    }

    public String getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(String leave_reason) {
        this.leave_reason = leave_reason;
    }

    public String getLeave_days() {
        return leave_days;
    }

    public void setLeave_days(String leave_days) {
        this.leave_days = leave_days;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }
}
