// Backend stand-in: display units and demo units. Per store, the marked display units ("display_units") and the
// demo-unit requests ("demo_requests"); a request starts Pending, is Approved or Rejected by the back office (seeded),
// a Rejected one can be Escalated, an Approved one is deployed: its unit becomes a marked display unit, then the
// deployment details are stored.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import backend.Backend.Reply;

class DemoApi {

    static void register(Backend b) {
        b.onUser("/api/am/display_unit/list", r -> {
            JsonObject store = b.store(r.get("store_id"));
            if (store == null) return Reply.json(Backend.answer("2", "Unknown store"));
            JsonArray data = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("display_units")) {
                JsonObject u = e.getAsJsonObject();
                if (!u.get("store_id").getAsString().equals(r.get("store_id"))) continue;
                JsonObject row = new JsonObject();
                row.add("dsn", u.get("dsn"));
                row.add("model_name", u.get("model_name"));
                row.add("fro_date", u.get("marked_at"));
                row.add("display_unit_marked_at", u.get("marked_at"));
                row.add("demo_unit_request_id", u.get("request_id"));
                row.add("request_id", u.get("request_id"));
                data.add(row);
            }
            return Reply.json(Backend.answer("1", data.size() == 0 ? "No display unit marked at this store" : "", data));
        });
        b.onUser("/api/am/display_unit/add", r -> {
            String storeId = r.get("store_code");
            String dsn = r.get("dsn").trim();
            if (b.store(storeId) == null) return Reply.json(Backend.answer("0", "Select a valid store"));
            if (dsn.length() != 16) return Reply.json(Backend.answer("0", "DSN must have 16 characters"));
            for (JsonElement e : b.data.getAsJsonArray("display_units")) {
                if (e.getAsJsonObject().get("dsn").getAsString().equalsIgnoreCase(dsn)) {
                    return Reply.json(Backend.answer("0", "DSN " + dsn + " is already marked as a display unit"));
                }
            }
            String model = "";
            JsonObject request = null;
            if (!r.get("request_id").isEmpty()) {
                request = request(b, r.get("request_id"));
                if (request == null || !request.get("store_id").getAsString().equals(storeId)) {
                    return Reply.json(Backend.answer("0", "No such request at this store"));
                }
                if (!"Approved".equals(request.get("status").getAsString()) || "Yes".equals(request.get("display_unit_mark").getAsString())) {
                    return Reply.json(Backend.answer("0", "Request " + r.get("request_id") + " is not waiting for deployment"));
                }
                if (r.files.isEmpty()) return Reply.json(Backend.answer("0", "Deployment photo missing"));
                model = request.get("model_name").getAsString();
                request.addProperty("display_unit_mark", "Yes");
                request.addProperty("deployed_dsn", dsn);
                request.addProperty("photo_bytes", r.files.values().iterator().next().length);
            }
            JsonObject unit = new JsonObject();
            unit.addProperty("store_id", storeId);
            unit.addProperty("dsn", dsn);
            unit.addProperty("model_name", model);
            unit.addProperty("marked_at", Backend.today("yyyy-MM-dd"));
            unit.addProperty("request_id", request == null ? "" : r.get("request_id"));
            unit.addProperty("marked_by", r.user.get("id").getAsString());
            b.data.getAsJsonArray("display_units").add(unit);
            return Reply.json(Backend.answer("1", "Display unit " + dsn + " marked"));
        });
        b.onUser("/api/am/demo_unit_request/request_list", r -> {
            if (b.store(r.get("store_id")) == null) return Reply.json(Backend.answer("2", "Unknown store"));
            JsonArray data = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("demo_requests")) {
                if (e.getAsJsonObject().get("store_id").getAsString().equals(r.get("store_id"))) data.add(e);
            }
            return Reply.json(Backend.answer("1", data.size() == 0 ? "No demo unit request for this store" : "", data));
        });
        b.onUser("/api/am/demo_unit_request/request", r -> {
            if (b.store(r.get("store_id")) == null) return Reply.json(Backend.answer("0", "Select a valid store"));
            for (int q = 1; q <= 4; q++) {
                if (!r.get("question" + q).matches("Yes|No")) return Reply.json(Backend.answer("0", "Answer all questions"));
            }
            JsonObject device = device(b, r.get("asin"));
            if (device == null) return Reply.json(Backend.answer("0", "Select a valid model"));
            JsonArray requests = b.data.getAsJsonArray("demo_requests");
            JsonObject request = new JsonObject();
            request.addProperty("request_id", "DR" + (1001 + requests.size()));
            request.addProperty("store_id", r.get("store_id"));
            request.addProperty("requested_date", Backend.today("yyyy-MM-dd"));
            request.addProperty("status", "Pending");
            request.addProperty("asin", r.get("asin"));
            request.addProperty("product_category", r.get("sku"));
            request.addProperty("sub_category", r.get("sub_category"));
            request.addProperty("model_name", device.get("item_description").getAsString());
            request.addProperty("display_unit_mark", "No");
            for (int q = 1; q <= 5; q++) request.addProperty("question" + q, r.get("question" + q));
            request.addProperty("requested_by", r.user.get("id").getAsString());
            requests.add(request);
            return Reply.json(Backend.answer("1", "Demo unit requested: " + request.get("request_id").getAsString()));
        });
        b.onUser("/api/am/demo_unit_request/escalate", r -> {
            JsonObject request = request(b, r.get("request_id"));
            if (request == null) return Reply.json(Backend.answer("0", "No such request"));
            if (!"Rejected".equals(request.get("status").getAsString())) return Reply.json(Backend.answer("2", "Only a rejected request can be escalated"));
            if (r.get("remarks").trim().isEmpty()) return Reply.json(Backend.answer("0", "Enter remarks"));
            request.addProperty("status", "Escalated");
            request.addProperty("escalation_remarks", r.get("remarks").trim());
            return Reply.json(Backend.answer("1", "Request " + r.get("request_id") + " escalated"));
        });
        b.onUser("/api/am/demo_unit_request/deployment", r -> {
            JsonObject request = request(b, r.get("request_id"));
            if (request == null || !"Yes".equals(request.get("display_unit_mark").getAsString())) {
                return Reply.json(Backend.answer("0", "Mark the display unit of this request first"));
            }
            for (int q = 1; q <= 4; q++) {
                if (!r.get("question" + q).matches("Yes|No")) return Reply.json(Backend.answer("0", "Answer all questions"));
            }
            if (r.get("username").isEmpty() || r.get("password").isEmpty() || !r.get("phone_no").matches("[0-9]{10,}")) {
                return Reply.json(Backend.answer("0", "Enter user name, password and a 10 digit mobile number"));
            }
            JsonObject deployment = new JsonObject();
            for (String key : new String[]{"question1", "question2", "question3", "question4", "username", "password", "phone_no"}) {
                deployment.addProperty(key, r.get(key));
            }
            request.add("deployment", deployment);
            request.addProperty("status", "Deployed");
            return Reply.json(Backend.answer("1", "Deployment of " + r.get("request_id") + " saved"));
        });
    }



    static JsonObject request(Backend b, String id) {
        for (JsonElement e : b.data.getAsJsonArray("demo_requests")) {
            if (e.getAsJsonObject().get("request_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject device(Backend b, String asin) {
        for (JsonElement c : b.data.getAsJsonArray("products")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                for (JsonElement d : p.getAsJsonObject().getAsJsonArray("device")) {
                    if (d.getAsJsonObject().get("asin").getAsString().equals(asin)) return d.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
