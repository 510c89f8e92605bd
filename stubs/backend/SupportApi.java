// Backend stand-in: the stores' retailer-invitation record, the price-reduction (TPR) claims per store, and the
// support tickets (kept per user with status; raised, listed, escalated, and the team's lists on the dashboard).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import backend.Backend.Reply;

class SupportApi {

    static void register(Backend b) {
        b.onUser("/api/am/update_data/update_retailer_share_detail", r -> {
            if (b.store(r.get("retailer_code")) == null) return Reply.json(Backend.error("Unknown retailer"));
            String share = r.get("share");
            if (!share.matches("email|message|whatapp")) return Reply.json(Backend.error("Unknown share channel"));
            if (share.equals("email") ? r.get("email").isEmpty() : r.get("mobile").isEmpty()) {
                return Reply.json(Backend.error(share.equals("email") ? "Enter Email ID" : "Enter Phone number"));
            }
            JsonObject record = r.json.deepCopy();
            record.addProperty("uniquecode", r.user.get("id").getAsString());
            record.addProperty("dt", Backend.today("yyyy-MM-dd"));
            b.data.getAsJsonArray("retailer_shares").add(record);
            return Reply.json(Backend.answer("1", "Share recorded"));
        });
        b.onUser("/api/am/tpr/claims", r -> {
            if (b.store(r.get("store_id")) == null) return Reply.json(Backend.error("Unknown store"));
            JsonArray claims = new JsonArray();
            for (JsonElement c : b.data.getAsJsonArray("tpr_claims")) {
                if (c.getAsJsonObject().get("store_id").getAsString().equals(r.get("store_id"))) claims.add(c);
            }
            return Reply.json(Backend.answer("1", claims.size() == 0 ? "No claims for this store" : "", claims));
        });
        b.onUser("/api/am/ticket/view-ticket", r -> {
            JsonArray own = new JsonArray();
            for (JsonElement t : b.data.getAsJsonArray("tickets")) {
                if (is(t, "uniquecode", r.user.get("id").getAsString())) own.add(t);
            }
            return Reply.json(Backend.answer("1", "", own));
        });
        b.onUser("/api/am/ticket/raise-ticket", r -> {
            for (String key : new String[]{"subject", "product_category", "description"}) {
                if (r.get(key).isEmpty()) return Reply.json(Backend.error("Enter the " + key.replace("_category", "")));
            }
            JsonArray tickets = b.data.getAsJsonArray("tickets");
            String id = "T" + (1001 + tickets.size());
            JsonObject t = new JsonObject();
            t.addProperty("ticket_id", id);
            t.addProperty("uniquecode", r.user.get("id").getAsString());
            t.addProperty("name", r.user.get("fname").getAsString() + " " + r.user.get("lname").getAsString());
            t.addProperty("manager", "");
            for (String key : new String[]{"subject", "product_category", "description"}) t.addProperty(key, r.get(key));
            byte[] photo = r.files.get("image");
            t.addProperty("image_url", photo == null ? "" : r.self + "/ticket-images/" + id);
            if (photo != null) t.addProperty("photo", Base64.getEncoder().encodeToString(photo));
            t.addProperty("remarks", "");
            t.addProperty("SM", b.data.get("support_manager").getAsString());
            t.addProperty("status", "Open");
            t.addProperty("dt", Backend.today("yyyy-MM-dd"));
            t.addProperty("retailer_name", "");
            t.addProperty("retailer_code", "");
            tickets.add(t);
            return Reply.json(Backend.answer("1", "Ticket " + id + " raised"));
        });
        b.on("/ticket-images/", r -> {
            JsonObject t = ticket(b, r.path.substring("/ticket-images/".length()));
            if (t == null || !t.has("photo")) return Reply.json(404, Backend.error("No photo"));
            return Reply.bytes("image/jpeg", Base64.getDecoder().decode(t.get("photo").getAsString()));
        });
        b.onUser("/api/am/ticket/escalate-ticket", r -> {
            JsonObject t = ticket(b, r.get("ticket_id"));
            if (t == null || !is(t, "manager", r.user.get("id").getAsString())) return Reply.json(Backend.error("Unknown ticket"));
            if (r.get("reason").trim().isEmpty()) return Reply.json(Backend.error("Enter the reason for escalation"));
            if (is(t, "status", "Closed")) return Reply.json(Backend.error("A closed ticket can't be escalated"));
            t.addProperty("status", "Escalated");
            t.addProperty("remarks", r.get("reason"));
            return Reply.json(Backend.answer("1", "Ticket " + t.get("ticket_id").getAsString() + " escalated"));
        });
    }

    /** The dashboard's ticket lists: tickets of the user's team, raised by AREs and by DAMs. */
    static void dashboardTickets(Backend b, JsonObject user, JsonObject data) {
        JsonArray are = new JsonArray(), dam = new JsonArray();
        for (JsonElement t : b.data.getAsJsonArray("tickets")) {
            if (!is(t, "manager", user.get("id").getAsString())) continue;
            (is(t, "role", "dam") ? dam : are).add(t);
        }
        data.add("ticket_list", are);
        data.add("dam_ticket_list", dam);
    }

    private static boolean is(JsonElement o, String key, String value) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e != null && e.getAsString().equalsIgnoreCase(value);
    }


    private static JsonObject ticket(Backend b, String id) {
        for (JsonElement t : b.data.getAsJsonArray("tickets")) if (is(t, "ticket_id", id)) return t.getAsJsonObject();
        return null;
    }
}
