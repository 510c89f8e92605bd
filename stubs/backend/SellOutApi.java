// Backend stand-in: sell-out. The look-ups (backdated days, types of sale, pre-booked tickets, the store's DSNs of a
// model or combo) and the sales of a device, a twin pack, a soft bundle and an accessory. A sold DSN or unit leaves
// the store's stock and is kept in "sales"; a DSN or UPC that is not in the store's stock is refused with a message.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import backend.Backend.Reply;

class SellOutApi {

    static void register(Backend b) {
        b.on("/api/get_data/get_allow_backdated_days", r -> {
            JsonArray reasons = new JsonArray();
            reasons.add("Select Reason");
            reasons.addAll(b.data.getAsJsonArray("reasons"));
            JsonObject data = new JsonObject();
            data.add("allow_day", b.data.get("allow_day"));
            data.add("reasons", reasons);
            return Reply.json(Backend.answer("1", "", data));
        });
        b.on("/api/get_data/type_of_sale", r -> r.get("uniquecode").isEmpty() ? Reply.json(Backend.answer("2", "Log in again"))
                : Reply.json(Backend.answer("1", "", b.data.get("type_of_sale"))));
        b.on("/api/am/ticket/ticket-sellout-list", r -> {
            JsonArray tickets = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("prebooked_tickets")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("retailer_code").getAsString().equals(r.get("retailer_code")) && t.get("asin").getAsString().equals(r.get("asin"))) tickets.add(t);
            }
            return Reply.json(Backend.answer("1", tickets.size() + " pre-booked tickets", tickets));
        });
        b.on("/api/am/stock-data/stock-dsn", r -> Reply.json(dsns(b, r, false)));
        b.on("/api/am/stock-data/echo-bundle-stock-dsn", r -> Reply.json(dsns(b, r, true)));
        b.on("/api/am/beatplan-stock/sell-out", r -> sell(b, r, new String[]{r.get("dsn")}, new String[]{r.get("asin")}, false, "1"));
        b.on("/api/am/sellout/echo_twin_pack", r -> sell(b, r, new String[]{r.get("dsn")}, new String[]{r.get("model")}, true, "2"));
        b.on("/api/am/sellout/soft_bundle", r -> sell(b, r, r.get("dsn").split(",", -1), r.get("asin").split(",", -1), false, "1"));
        b.on("/api/am/beatplan-stock/accessory-sellout", r -> {
            JsonObject row = StockApi.row(b, "accessory_stock", r.get("retailer_code"), r.get("asin"));
            String invalid = !r.get("dsn").equals(row.has("upc") ? row.get("upc").getAsString() : null) || row.get("quantity").getAsInt() <= 0
                    ? "UPC " + r.get("dsn") + " is not in this store's stock" : invalid(b, r, false);
            if (invalid != null) {
                JsonObject refused = Backend.answer("2", "");
                refused.addProperty("msg", invalid);
                return Reply.json(refused);
            }
            row.addProperty("quantity", row.get("quantity").getAsInt() - 1);
            String id = record(b, r);
            JsonObject answer = Backend.answer("1", "Item sold out");
            answer.addProperty("tran_id", id);
            return Reply.json(answer);
        });
    }

    /** The store's DSNs of the asked model (a combo's by its sub-category). */
    private static JsonObject dsns(Backend b, Backend.Request r, boolean combo) {
        JsonObject store = b.store(r.get("retailer_code"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.data.getAsJsonArray("stock")) {
            JsonObject s = e.getAsJsonObject();
            if (store == null || !s.get("retailer_code").getAsString().equals(r.get("retailer_code")) || s.has("combo") != combo) continue;
            boolean model = combo ? s.get("sub_category").getAsString().equals(r.get("sub_category"))
                    : s.get("asin").getAsString().equals(r.get("asin"))
                    || (s.get("asin").getAsString().isEmpty() && s.get("sub_category").getAsString().equals(r.get("sub_category")));
            if (!model) continue;
            JsonObject row = new JsonObject();
            row.add("id", s.get("id"));
            row.add("dsn", s.get("dsn"));
            row.addProperty("asin", s.get("asin").getAsString().isEmpty() ? r.get("asin") : s.get("asin").getAsString());
            row.add("trade_type", store.get("trade_type"));
            row.add("is_display_unit", s.get("is_display_unit"));
            rows.add(row);
        }
        return Backend.answer("1", "", rows);
    }

    /** Sells the DSNs (all in the store's stock, of the given models) and answers with the success status. */
    private static Reply sell(Backend b, Backend.Request r, String[] dsns, String[] asins, boolean combo, String ok) {
        if (dsns.length != asins.length) return Reply.json(Backend.answer("4", "One ASIN per DSN"));
        JsonObject[] items = new JsonObject[dsns.length];
        for (int i = 0; i < dsns.length; i++) {
            JsonObject s = StockApi.inStock(b, dsns[i]);
            if (s == null || !s.get("dsn").getAsString().equalsIgnoreCase(dsns[i]) || s.has("combo") != combo
                    || !s.get("retailer_code").getAsString().equals(r.get("retailer_code"))) {
                return Reply.json(Backend.answer("4", "DSN " + dsns[i] + " is not in this store's stock"));
            }
            if (!s.get("asin").getAsString().isEmpty() && !s.get("asin").getAsString().equals(asins[i])) {
                return Reply.json(Backend.answer("4", "DSN " + dsns[i] + " is not a " + asins[i]));
            }
            items[i] = s;
        }
        String invalid = invalid(b, r, true);
        if (invalid != null) return Reply.json(Backend.answer("4", invalid));
        for (JsonObject s : items) b.data.getAsJsonArray("stock").remove(s);
        record(b, r);
        return Reply.json(Backend.answer(ok, "DSN " + r.get("dsn") + " sold out"));
    }

    /** Why the sale's details are refused, or null. */
    private static String invalid(Backend b, Backend.Request r, boolean device) {
        if (r.get("cus_name").isEmpty() || r.get("invoice").isEmpty()) return "Customer name and invoice are required";
        JsonObject store = b.store(r.get("retailer_code"));
        String trade = store.get("trade_type").getAsString();
        if ((trade.equals("MT") || trade.equals("LFR")) && r.get("payment_mode").isEmpty()) return "Payment mode is required for " + trade + " stores";
        if (!device) return null;
        LocalDate date;
        try {
            date = LocalDate.parse(r.get("sale_date"));
        } catch (RuntimeException e) {
            return "Sale date is required";
        }
        if (date.isAfter(LocalDate.now()) || date.isBefore(LocalDate.now().minusDays(b.data.get("allow_day").getAsInt()))) {
            return "Sale date " + date + " is outside the allowed days";
        }
        if (!date.equals(LocalDate.now()) && r.get("reason").isEmpty()) return "Give the reason of a backdated sale";
        return null;
    }

    private static String record(Backend b, Backend.Request r) {
        JsonObject sale = r.json.deepCopy();
        String id = "TXN" + (1000 + b.data.getAsJsonArray("sales").size() + 1);
        sale.addProperty("tran_id", id);
        sale.addProperty("photo", !r.files.isEmpty());
        b.data.getAsJsonArray("sales").add(sale);
        return id;
    }
}
