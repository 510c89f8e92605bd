// Backend stand-in: the store's stock. model-data (a product's devices and its category's accessories) and the
// stock-in calls: a device DSN, an accessory UPC with count, a bundle ASIN with quantity, and a combo's DSNs.
// Each stored DSN or count goes into the store's stock ("stock", "accessory_stock", "bundle_stock" in data.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import backend.Backend.Reply;

class StockApi {

    static void register(Backend b) {
        b.on("/api/am/get-data/model-data", r -> {
            JsonObject product = product(b, r.get("sku"), r.get("sub_category"));
            JsonArray devices = new JsonArray();
            if (product != null) {
                for (JsonElement e : product.getAsJsonArray("device")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("type", "Device");
                    o.addProperty("description", d.get("item_description").getAsString());
                    for (String key : new String[]{"internal_name", "asin", "mrp"}) o.add(key, d.get(key));
                    o.addProperty("upc", "");
                    devices.add(o);
                }
            }
            for (JsonElement e : b.data.getAsJsonArray("accessories")) {
                if (e.getAsJsonObject().get("category").getAsString().equals(r.get("sku"))) devices.add(e);
            }
            JsonArray types = new JsonArray();
            types.add("Device");
            types.add("Accessory");
            JsonObject data = new JsonObject();
            data.add("device", devices);
            data.add("type", types);
            return Reply.json(Backend.answer("1", "", data));
        });
        b.on("/api/am/beatplan-stock/stock-in", r -> {
            JsonObject product = product(b, r.get("sku"), r.get("sub_category"));
            String refused = refuse(b, r, product, r.get("dsn"));
            if (refused != null) return Reply.json(Backend.answer("0", refused));
            JsonArray devices = product.getAsJsonArray("device");
            add(b, r, r.get("dsn"), devices.size() == 1 ? devices.get(0).getAsJsonObject().get("asin").getAsString() : "", false);
            return Reply.json(Backend.answer("2", "Stock in successfully"));
        });
        b.on("/api/am/stock/echo-bundle-stock-in", r -> {
            JsonObject product = product(b, r.get("sku"), r.get("sub_category"));
            if (product == null) return Reply.json(Backend.answer("0", "Unknown product " + r.get("sub_category")));
            int n = product.get("no_of_fsn").getAsInt();
            Set<String> dsns = new HashSet<>();
            StringBuilder joined = new StringBuilder();
            for (int i = 1; i <= n; i++) {
                String dsn = r.get("dsn" + i);
                String refused = refuse(b, r, product, dsn);
                if (refused != null) return Reply.json(Backend.answer("0", refused));
                if (!dsns.add(dsn)) return Reply.json(Backend.answer("0", "DSNs should be different"));
                joined.append(i > 1 ? "," : "").append(dsn);
            }
            add(b, r, joined.toString(), product.getAsJsonArray("device").get(0).getAsJsonObject().get("asin").getAsString(), true);
            return Reply.json(Backend.answer("2", "Stock in successfully"));
        });
        b.on("/api/am/stock/accessory-stock-in", r -> {
            if (b.store(r.get("retailer_code")) == null) return Reply.json(Backend.answer("0", "Unknown store"));
            JsonObject accessory = null;
            for (JsonElement e : b.data.getAsJsonArray("accessories")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("upc").getAsString().equals(r.get("dsn")) && a.get("asin").getAsString().equals(r.get("asin"))) accessory = a;
            }
            if (accessory == null) return Reply.json(Backend.answer("0", "UPC " + r.get("dsn") + " is not an accessory of this product"));
            int quantity = count(r.get("quantity"));
            if (quantity <= 0) return Reply.json(Backend.answer("0", "Enter a quantity"));
            JsonObject row = row(b, "accessory_stock", r.get("retailer_code"), r.get("asin"));
            row.addProperty("upc", r.get("dsn"));
            row.addProperty("quantity", row.get("quantity").getAsInt() + quantity);
            return Reply.json(Backend.answer("1", quantity + " x " + accessory.get("description").getAsString() + " stocked in"));
        });
        b.on("/api/am/stock/bundle-stock-in", r -> {
            JsonObject product = product(b, r.get("sku"), r.get("sub_category"));
            boolean known = false;
            if (product != null) {
                for (JsonElement e : product.getAsJsonArray("device")) known |= e.getAsJsonObject().get("asin").getAsString().equals(r.get("asin"));
            }
            if (!known || b.store(r.get("retailer_code")) == null) return Reply.json(Backend.answer("0", "Unknown bundle ASIN or store"));
            int quantity = count(r.get("quantity"));
            if (quantity <= 0) return Reply.json(Backend.answer("0", "Enter quantity"));
            JsonObject row = row(b, "bundle_stock", r.get("retailer_code"), r.get("asin"));
            row.addProperty("quantity", row.get("quantity").getAsInt() + quantity);
            JsonObject answer = Backend.answer("2", "");
            answer.addProperty("data", quantity + " bundles of " + r.get("asin") + " stocked in");
            return Reply.json(answer);
        });
    }

    /** The product whose sub-category (or, for a category of one product, category) is subCategory. */
    static JsonObject product(Backend b, String category, String subCategory) {
        for (JsonElement c : b.data.getAsJsonArray("products")) {
            if (!c.getAsJsonObject().get("category").getAsString().equals(category)) continue;
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                String sub = p.getAsJsonObject().get("sub_category").getAsString();
                if (sub.equals(subCategory) || (sub.isEmpty() && category.equals(subCategory))) return p.getAsJsonObject();
            }
        }
        return null;
    }


    /** The stock entry holding the DSN (alone or in a combo), or null. */
    static JsonObject inStock(Backend b, String dsn) {
        for (JsonElement e : b.data.getAsJsonArray("stock")) {
            if (e.getAsJsonObject().get("dsn").getAsString().equalsIgnoreCase(dsn)) return e.getAsJsonObject();
            for (String d : e.getAsJsonObject().get("dsn").getAsString().split(",")) {
                if (d.equalsIgnoreCase(dsn)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why a DSN can't be stocked in, or null. */
    private static String refuse(Backend b, Backend.Request r, JsonObject product, String dsn) {
        if (b.store(r.get("retailer_code")) == null) return "Unknown store " + r.get("retailer_code");
        if (product == null) return "Unknown product " + r.get("sub_category");
        if (dsn.length() != 16) return "DSN " + dsn + " must have 16 characters";
        if (inStock(b, dsn) != null) return "DSN " + dsn + " is already in stock";
        return null;
    }

    private static void add(Backend b, Backend.Request r, String dsn, String asin, boolean combo) {
        JsonArray stock = b.data.getAsJsonArray("stock");
        int id = 0;
        for (JsonElement e : stock) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id + 1));
        o.addProperty("retailer_code", r.get("retailer_code"));
        o.addProperty("dsn", dsn.toUpperCase());
        o.addProperty("sku", r.get("sku"));
        o.addProperty("sub_category", r.get("sub_category"));
        o.addProperty("asin", asin);
        if (combo) o.addProperty("combo", true);
        o.addProperty("is_display_unit", "0");
        stock.add(o);
    }

    /** The store's row of an ASIN in a count list, created with quantity 0. */
    static JsonObject row(Backend b, String list, String store, String asin) {
        for (JsonElement e : b.data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("retailer_code").getAsString().equals(store) && o.get("asin").getAsString().equals(asin)) return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("retailer_code", store);
        o.addProperty("asin", asin);
        o.addProperty("quantity", 0);
        b.data.getAsJsonArray(list).add(o);
        return o;
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
