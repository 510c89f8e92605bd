// Backend stand-in: the area manager's team (KRE/ARS) attendance with its photos and the manager's review,
// the ARE/ARS compliance rows, and the store target cards of the dashboard.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class WorkforceApi {

    static void register(Backend b) {
        b.onUser("/api/am/workforce/attendance-list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject m : team(b, r.user)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"are_code", "are_name", "retailer_name", "in_time", "out_time", "remarks", "reason"}) {
                    row.add(key, m.get(key));
                }
                rows.add(row);
            }
            return Reply.json(Backend.answer("1", "", rows));
        });
        b.onUser("/api/am/workforce/attendance-data", r -> {
            JsonObject m = member(b, r.user, r.get("are_code"));
            if (m == null) return Reply.json(Backend.answer("0", "No attendance for " + r.get("are_code")));
            JsonObject data = new JsonObject();
            data.addProperty("in_photo", photo(r, m.get("in_photo").getAsString()));
            data.addProperty("out_photo", photo(r, m.get("out_photo").getAsString()));
            return Reply.json(Backend.answer("1", "", data));
        });
        b.onUser("/api/am/beatplan/am-kre-remarks", r -> {
            JsonObject m = member(b, r.user, r.get("are_code"));
            if (m == null) return Reply.json(Backend.answer("0", "Unknown code " + r.get("are_code")));
            if (!m.get("remarks").getAsString().isEmpty()) return Reply.json(Backend.answer("0", "Already reviewed"));
            if (r.get("remarks").isEmpty()) return Reply.json(Backend.answer("0", "Select remarks"));
            m.addProperty("remarks", r.get("remarks"));
            m.addProperty("reason", r.get("reason"));
            m.addProperty("reviewed_by", r.get("am_name"));
            return Reply.json(Backend.answer("1", "Remarks updated"));
        });
        b.onUser("/api/am/workforce/are_ars_compliance", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("compliance")) {
                JsonObject row = e.getAsJsonObject();
                String code = row.get("are_code").getAsString();
                if (member(b, r.user, code) != null && (r.get("are_code").isEmpty() || r.get("are_code").equals(code))) rows.add(row);
            }
            return Reply.json(Backend.answer("1", "", rows));
        });
    }

    /** The dashboard's store cards: each store of the seed, with the name of the team member working there. */
    static JsonArray storeTargets(Backend b, JsonObject user) {
        JsonArray cards = new JsonArray();
        java.util.List<JsonObject> team = team(b, user);
        for (JsonElement e : b.data.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.add("store", store.get("store_name"));
            card.add("code", store.get("retailer_code"));
            card.addProperty("kre", "");
            for (JsonObject m : team) {
                if (m.get("retailer_code").equals(store.get("retailer_code"))) card.add("kre", m.get("are_name"));
            }
            cards.add(card);
        }
        return cards;
    }

    private static java.util.List<JsonObject> team(Backend b, JsonObject user) {
        java.util.List<JsonObject> team = new java.util.ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("workforce")) {
            if (e.getAsJsonObject().get("am").getAsString().equals(user.get("id").getAsString())) team.add(e.getAsJsonObject());
        }
        return team;
    }

    private static JsonObject member(Backend b, JsonObject user, String code) {
        for (JsonObject m : team(b, user)) {
            if (m.get("are_code").getAsString().equals(code)) return m;
        }
        return null;
    }

    private static String photo(Backend.Request r, String name) {
        return name.isEmpty() ? "" : r.self + "/images/" + name + ".png";
    }
}
