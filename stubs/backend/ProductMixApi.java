// Backend stand-in: the product mix of a SKU (category and product): each model's share of the units sold.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Reply;

class ProductMixApi {

    static void register(Backend b) {
        b.onUser("/api/am/performance/product-mix", r -> {
            JsonArray sales = new JsonArray();
            int total = 0;
            for (JsonElement e : b.data.getAsJsonArray("product_sales")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("sku").getAsString().equals(r.get("sku")) && s.get("sub_category").getAsString().equals(r.get("sub_category"))) {
                    sales.add(s);
                    total += s.get("sold").getAsInt();
                }
            }
            if (total == 0) return Reply.json(Backend.answer("0", "No sales for " + r.get("sku") + " " + r.get("sub_category")));
            JsonArray rows = new JsonArray();
            for (JsonElement e : sales) {
                JsonObject row = new JsonObject();
                row.add("model", e.getAsJsonObject().get("model"));
                row.addProperty("mix", Math.round(e.getAsJsonObject().get("sold").getAsInt() * 100.0 / total) + "%");
                rows.add(row);
            }
            return Reply.json(Backend.answer("1", "", rows));
        });
    }
}
