/*
 * A plain holder for one ticket: date, description, image link, remarks, SM, status, subject,
 * ticket id and product category, each a string with a getter and a setter.
 */
package triad.amazon.addesam.models;

/**
 * One of the user's own tickets, as ticket/view-ticket lists them.
 */
public class TicketViewModel {
    /**
     * Every field is a string, date and status included; dt is not parsed here, so whatever format
     * arrives is kept as it is.
     */
    private String dt, description, image_url, remarks, SM, status, subject, ticket_id, product_category;

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The getter keeps the field's upper-case name, so getSM and setSM read and write SM directly.
     */
    public String getSM() {
        return SM;
    }

    public void setSM(String SM) {
        this.SM = SM;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is free text; any grouping by status is done by the caller comparing this string.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }
}
