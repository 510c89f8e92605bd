// Backend stand-in: login, OTP, the dashboard, the product tree, the remote-config values and the images.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import backend.Backend.Reply;

class LoginApi {

    static void register(Backend b) {
        b.on("/api/login", r -> {
            JsonObject user = b.user(r.get("username"));
            if (user == null || !user.get("password").getAsString().equals(r.get("password"))) {
                return Reply.json(Backend.answer("0", "Invalid user id or password"));
            }
            if (user.has("otp") && !r.get("login_type").equals("splash")) {
                JsonObject data = new JsonObject();
                data.addProperty("id", user.get("id").getAsString());
                return Reply.json(Backend.answer("2", "Enter the OTP sent to your mobile", data));
            }
            if (user.has("otp")) return Reply.json(Backend.answer("0", "Verify your OTP first"));
            user.addProperty("token", UUID.randomUUID().toString());
            JsonObject data = new JsonObject();
            JsonArray menu = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("menu")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("visibilty", "1");
                if (!m.has("image")) m.addProperty("image", r.self + "/images/" + m.get("menu_constant").getAsString() + ".png");
                menu.add(m);
            }
            data.add("menu", menu);
            data.addProperty("status", user.get("status").getAsString());
            data.addProperty("token", user.get("token").getAsString());
            data.addProperty("notification_counter", String.valueOf(unread(b, user)));
            data.addProperty("time", Backend.today("yyyy-MM-ddHH:mm:ss"));
            data.addProperty("non_dsn_calendar", b.data.get("non_dsn_calendar").getAsString());
            data.addProperty("link", b.data.get("link").getAsString());
            data.addProperty("allow_day", b.data.get("allow_day").getAsString());
            data.add("reasons", b.data.get("reasons"));
            data.addProperty("survey_submited", "1");
            JsonObject profile = new JsonObject();
            profile.addProperty("uniquecode", user.get("id").getAsString());
            for (String key : new String[]{"Role", "fname", "lname", "username", "mobile", "add1"}) {
                profile.add(key, user.get(key));
            }
            data.add("profile", profile);
            return Reply.json(Backend.answer("1", "Login successful", data));
        });
        b.on("/api/am/super-seller-verify-otp", r -> {
            JsonObject user = b.user(r.get("id"));
            if (user != null && !user.has("otp")) return Reply.json(Backend.answer("1", "OTP already verified"));
            if (user == null || !user.has("otp") || !user.get("otp").getAsString().equals(r.get("otp"))) {
                return Reply.json(Backend.answer("0", "Wrong OTP"));
            }
            user.remove("otp");
            return Reply.json(Backend.answer("2", "OTP verified, please log in"));
        });
        b.on("/api/user-app/confirm-delivery-gift", r -> {
            JsonObject user = b.user(r.get("id"));
            if (user == null || !user.has("otp")) return Reply.json(Backend.answer("0", "No OTP pending"));
            return Reply.json(Backend.answer("2", "OTP sent again to " + user.get("mobile").getAsString()));
        });
        b.onUser("/api/am/dashboard", r -> {
            JsonObject data = new JsonObject();
            data.add("store_list", b.data.get("stores"));
            data.add("beat_list", BeatApi.beatList(b, r.user));

            SupportApi.dashboardTickets(b, r.user, data);

            data.add("store_target", WorkforceApi.storeTargets(b, r.user));
            return Reply.json(Backend.answer("1", "", data));
        });
        b.on("/api/am/get-data/product-list", r -> {
            JsonArray products = b.data.getAsJsonArray("products").deepCopy();
            // each category's image on this server, unless data.json gives one
            for (int i = 0; i < products.size(); i++) {
                JsonObject c = products.get(i).getAsJsonObject();
                if (!c.has("category_image")) c.addProperty("category_image", r.self + "/images/category" + i + ".png");
            }
            return Reply.json(Backend.answer("1", "", products));
        });
        b.on("/api/remote-config", r -> Reply.json(b.data.get("remote_config")));
        b.on("/images/", r -> Reply.bytes("image/png", png(r.path.hashCode())));
    }

    /** Notifications of the user not read yet. */
    static int unread(Backend b, JsonObject user) {
        return user.has("unread") ? user.get("unread").getAsInt() : 0;
    }

    /** A 16x16 PNG of one solid colour. */
    static byte[] png(int rgb) {
        byte[] raw = new byte[16 * (1 + 16 * 3)];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                int i = y * 49 + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
