// Backend stand-in: the user's own leaves (list and request) and the leave status of the user's team (AREs and DAMs).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.Backend.Reply;

class LeaveApi {

    static void register(Backend b) {
        b.onUser("/api/am/leave/view", r -> {
            String me = r.user.get("id").getAsString();
            int approved = 0, pending = 0, cancel = 0, reject = 0;
            JsonArray leaves = new JsonArray();
            Set<String> statuses = new LinkedHashSet<>();
            for (JsonElement e : b.data.getAsJsonArray("leaves")) {
                JsonObject leave = e.getAsJsonObject();
                if (!leave.get("uniquecode").getAsString().equals(me)) continue;
                String status = leave.get("status").getAsString();
                if (leave.get("cancel_leave").getAsString().equals("Yes")) cancel++;
                else if (status.equals("Accepted")) approved++;
                else if (status.equals("Pending")) pending++;
                else if (status.equals("Rejected")) reject++;
                statuses.add(status);
                leaves.add(leave);
            }
            JsonObject data = new JsonObject();
            data.addProperty("approved", String.valueOf(approved));
            data.addProperty("pending", String.valueOf(pending));
            data.addProperty("cancel", String.valueOf(cancel));
            data.addProperty("reject", String.valueOf(reject));
            data.add("leaves", leaves);
            JsonArray status = new JsonArray();
            statuses.forEach(status::add);
            data.add("status", status);
            return Reply.json(Backend.answer("1", "", data));
        });
        b.onUser("/api/am/leave/request", r -> {
            String type = r.get("leave_type");
            if (!type.equals("Full Day") && !type.equals("Multiple Days")) return Reply.json(Backend.error("Unknown leave type"));
            if (r.get("leave_reason").trim().isEmpty()) return Reply.json(Backend.error("Reason is required"));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setLenient(false);
            Date from, to;
            try {
                from = day.parse(r.get("leave_from"));
                to = day.parse(r.get("leave_to"));
            } catch (ParseException e) {
                return Reply.json(Backend.error("Dates must be given as yyyy-MM-dd"));
            }
            if (from.before(day.parse(Backend.today("yyyy-MM-dd")))) return Reply.json(Backend.error("Leave can not start in the past"));
            if (to.before(from) || (type.equals("Full Day") && !to.equals(from))) return Reply.json(Backend.error("Invalid leave dates"));
            String me = r.user.get("id").getAsString();
            JsonArray leaves = b.data.getAsJsonArray("leaves");
            for (JsonElement e : leaves) {
                JsonObject leave = e.getAsJsonObject();
                if (!leave.get("uniquecode").getAsString().equals(me) || leave.get("status").getAsString().equals("Rejected")
                        || leave.get("cancel_leave").getAsString().equals("Yes")) continue;
                if (!from.after(day.parse(leave.get("leave_to").getAsString())) && !to.before(day.parse(leave.get("leave_from").getAsString()))) {
                    return Reply.json(Backend.answer("-1", "You already have leave from " + leave.get("leave_from").getAsString()
                            + " to " + leave.get("leave_to").getAsString()));
                }
            }
            long days = TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime()) + 1;
            JsonObject leave = new JsonObject();
            leave.addProperty("leave_id", String.format("LV%s%08d", me, leaves.size() + 1));
            leave.addProperty("uniquecode", me);
            leave.addProperty("status", "Pending");
            leave.addProperty("cancel_leave", "No");
            leave.addProperty("leave_from", r.get("leave_from"));
            leave.addProperty("leave_to", r.get("leave_to"));
            leave.addProperty("leave_reason", r.get("leave_reason"));
            leave.addProperty("leave_days", String.valueOf(days));
            leave.addProperty("leave_time", r.get("leave_time"));
            leaves.add(leave);
            JsonObject answer = Backend.answer("2", "Leave applied");
            answer.addProperty("data", "Leave request sent for " + days + (days == 1 ? " day" : " days"));
            return Reply.json(answer);
        });
        b.onUser("/api/am/workforce/leave-status", r -> {
            String role = r.get("role");
            if (!role.equals("are") && !role.equals("dam")) return Reply.json(Backend.error("Unknown role " + role));
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("team_leaves")) {
                JsonObject leave = e.getAsJsonObject();
                if (!leave.get("am").getAsString().equals(r.user.get("id").getAsString()) || !leave.get("role").getAsString().equals(role)) continue;
                JsonObject row = new JsonObject();
                row.add("date", leave.get("date"));
                row.add("status", leave.get("status"));
                rows.add(row);
            }
            JsonObject answer = Backend.answer("1", "");
            answer.add("leave_array", rows);
            return Reply.json(answer);
        });
    }
}
