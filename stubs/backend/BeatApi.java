// Backend stand-in: the beat plan (today's stores of each user, visits done today marked), the store
// check-in with photo, non-beat attendance, swapping a planned store, the stores' MOM notes and the
// geocode answer (the nearest store's address).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import backend.Backend.Reply;

class BeatApi {

    static void register(Backend b) {
        b.onUser("/api/am/beatplan/beat-plan-mom", r -> {
            String user = r.user.get("id").getAsString();
            String code = r.get("retailer_code");
            JsonObject store = b.store(code);
            if (store == null || plan(b, user, code) == null) return Reply.json(Backend.error("Store is not in today's beat plan"));
            if (!tranId("PJP", user, code).equals(r.get("unique_tran_id"))) return Reply.json(Backend.error("Unknown transaction"));
            if (visitedToday(b, user, code)) return Reply.json(Backend.error("Store already visited today"));
            if (km(r, store) > 1) return Reply.json(Backend.error("You are not at the store"));
            if (!r.files.containsKey("image")) return Reply.json(Backend.error("Photo is required"));
            b.data.getAsJsonArray("visits").add(record(r, user, code, r.get("unique_tran_id")));
            return Reply.json(visit(b, code, r.get("unique_tran_id")));
        });
        b.onUser("/api/am/beatplan/beatplan_non_beat_store", r -> {
            String user = r.user.get("id").getAsString();
            String status = r.get("status");
            if (!status.matches("Week off|Head office|Training|Outside List Store|non beat store")) {
                return Reply.json(Backend.error("not marked: select the attendance type"));
            }
            if (status.equals("Outside List Store") && r.get("remark").trim().isEmpty()) {
                return Reply.json(Backend.error("not marked: a remark is required"));
            }
            if (!status.equals("Week off") && !r.files.containsKey("image")) {
                return Reply.json(Backend.error("not marked: a photo is required"));
            }
            if (!status.equals("non beat store")) {
                JsonObject mark = record(r, user, "", "");
                mark.addProperty("status", status);
                mark.addProperty("remark", r.get("remark"));
                b.data.getAsJsonArray("attendance").add(mark);
                return Reply.json(Backend.answer("1", "marked: " + status));
            }
            String code = r.get("retailer_code");
            JsonObject store = b.store(code);
            if (store == null) return Reply.json(Backend.error("not marked: select a store"));
            if (km(r, store) > 1) return Reply.json(Backend.error("not marked: you are not at the store"));
            String tran = tranId("NB", user, code) + "-" + (b.data.getAsJsonArray("visits").size() + 1);
            JsonObject visit = record(r, user, code, tran);
            visit.addProperty("status", status);
            b.data.getAsJsonArray("visits").add(visit);
            return Reply.json(visit(b, code, tran));
        });
        b.onUser("/api/am/update-data/update-pjp", r -> {
            String user = r.user.get("id").getAsString();
            JsonObject entry = plan(b, user, r.get("old_retailer_code"));
            JsonObject store = b.store(r.get("retailer_code"));
            String refusal = entry == null ? "Store is not in your beat plan"
                    : visitedToday(b, user, r.get("old_retailer_code")) ? "A visited store can't be changed"
                    : store == null ? "Unknown store"
                    : plan(b, user, r.get("retailer_code")) != null ? "Store is already in your beat plan" : null;
            JsonObject answer = new JsonObject();
            answer.addProperty("errorflag", refusal != null);
            answer.addProperty("message", refusal == null ? "" : refusal);
            if (refusal == null) {
                String old = b.store(r.get("old_retailer_code")).get("store_name").getAsString();
                entry.addProperty("retailer_code", r.get("retailer_code"));
                answer.addProperty("data", "Beat plan updated: " + old + " replaced by " + store.get("store_name").getAsString());
            }
            return Reply.json(answer);
        });
        b.onUser("/api/am/beatplan/beat-new-mom", r -> {
            if (b.store(r.get("store_id")) == null) return Reply.json(Backend.error("Unknown store"));
            if (r.get("mom").trim().isEmpty()) return Reply.json(Backend.error("Enter MOM"));
            JsonObject mom = new JsonObject();
            mom.addProperty("retailer_code", r.get("store_id"));
            mom.addProperty("uniquecode", r.user.get("id").getAsString());
            mom.addProperty("unique_tran_id", r.get("unique_tran_id"));
            mom.addProperty("dt", Backend.today("yyyy-MM-dd"));
            mom.addProperty("mom", r.get("mom"));
            b.data.getAsJsonArray("moms").add(mom);
            return Reply.json(Backend.answer("2", "MOM saved"));
        });
        // The path mimics Google's reverse geocoding, but unlike that service it ignores any key
        // and does not check latlng: a missing or one-part value makes parseDouble or the array
        // index throw, so Backend.serve answers 500 instead of a JSON status such as
        // INVALID_REQUEST.
        b.on("/maps/api/geocode/json", r -> {
            String[] latlng = r.query.getOrDefault("latlng", "").split(",");
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : b.data.getAsJsonArray("stores")) {
                JsonObject s = e.getAsJsonObject();
                double d = km(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]), s);
                // Unlike the real service, which can answer ZERO_RESULTS for a point far from any
                // address, this picks the nearest store however far away it is, so ZERO_RESULTS
                // comes only when the stores array is empty.
                if (d < best) {
                    best = d;
                    nearest = s;
                }
            }
            JsonObject answer = new JsonObject();
            JsonArray results = new JsonArray();
            // Each result holds only formatted_address, where Google's results also carry
            // address_components, geometry, place_id and types, and both results here describe the
            // same nearest store.
            if (nearest != null) {
                results.add(address(nearest.get("store_name").getAsString() + ", " + nearest.get("location").getAsString()));
                results.add(address(nearest.get("location").getAsString()));
            }
            answer.addProperty("status", nearest == null ? "ZERO_RESULTS" : "OK");
            answer.add("results", results);
            return Reply.json(answer);
        });
    }

    /** Today's beat plan of the user, each store "Done" once visited today, else "Pending". */
    static JsonArray beatList(Backend b, JsonObject user) {
        String id = user.get("id").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("beat_plan")) {
            String code = e.getAsJsonObject().get("retailer_code").getAsString();
            JsonObject store = b.store(code);
            if (!e.getAsJsonObject().get("uniquecode").getAsString().equals(id) || store == null) continue;
            JsonObject row = store.deepCopy();
            row.addProperty("status", visitedToday(b, id, code) ? "Done" : "Pending");
            row.addProperty("unique_tran_id", tranId("PJP", id, code));
            list.add(row);
        }
        return list;
    }

    /** The check-in answer: the visit's transaction id, the store's KREs and its last three MOMs, newest first. */
    private static JsonObject visit(Backend b, String code, String tran) {
        JsonObject answer = Backend.answer("1", "Visit recorded");
        answer.addProperty("unique_tran_id", tran);
        JsonArray kres = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("kres")) {
            if (e.getAsJsonObject().get("retailer_code").getAsString().equals(code)) kres.add(e);
        }
        JsonArray moms = new JsonArray();
        JsonArray all = b.data.getAsJsonArray("moms");
        for (int i = all.size() - 1; i >= 0 && moms.size() < 3; i--) {
            if (all.get(i).getAsJsonObject().get("retailer_code").getAsString().equals(code)) moms.add(all.get(i));
        }
        answer.add("data", kres);
        answer.add("beat_mom", moms);
        return answer;
    }

    private static JsonObject record(Backend.Request r, String user, String code, String tran) {
        JsonObject v = new JsonObject();
        v.addProperty("uniquecode", user);
        v.addProperty("retailer_code", code);
        v.addProperty("unique_tran_id", tran);
        v.addProperty("date", Backend.today("yyyy-MM-dd"));
        v.addProperty("latitude", r.get("latitude"));
        v.addProperty("longitude", r.get("longitude"));
        v.addProperty("devi", r.get("devi"));
        v.addProperty("retry", r.get("retry"));
        v.addProperty("photo_bytes", r.files.containsKey("image") ? r.files.get("image").length : 0);
        return v;
    }

    private static JsonObject address(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("formatted_address", text);
        return o;
    }


    private static JsonObject plan(Backend b, String user, String code) {
        for (JsonElement e : b.data.getAsJsonArray("beat_plan")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("uniquecode").getAsString().equals(user) && p.get("retailer_code").getAsString().equals(code)) return p;
        }
        return null;
    }

    private static boolean visitedToday(Backend b, String user, String code) {
        for (JsonElement e : b.data.getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("uniquecode").getAsString().equals(user) && v.get("retailer_code").getAsString().equals(code)
                    && v.get("date").getAsString().equals(Backend.today("yyyy-MM-dd"))) return true;
        }
        return false;
    }

    private static String tranId(String kind, String user, String code) {
        return kind + Backend.today("yyyyMMdd") + "-" + user + "-" + code;
    }


    /** Distance in km between the position the request sends and the store. */
    private static double km(Backend.Request r, JsonObject store) {
        try {
            return km(Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude")), store);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static double km(double lat, double lng, JsonObject store) {
        double lat2 = Double.parseDouble(store.get("latitude").getAsString());
        double lng2 = Double.parseDouble(store.get("longitude").getAsString());
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
