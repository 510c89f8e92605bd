// Backend stand-in: the user's notifications (reading them resets the unread count), the password change,
// the FAQ page and the documents.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import backend.Backend.Reply;

class AccountApi {

    static void register(Backend b) {
        b.onUser("/api/get-data/notification", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.data.getAsJsonArray("notifications")) {
                if (e.getAsJsonObject().get("user").getAsString().equals(r.user.get("id").getAsString())) list.add(e);
            }
            r.user.addProperty("unread", 0);
            return Reply.json(Backend.answer("1", "", list));
        });
        b.onUser("/api/am/change-password", r -> {
            if (!r.user.get("password").getAsString().equals(r.get("old_password"))) {
                return Reply.json(Backend.answer("0", "Old password is wrong"));
            }
            if (r.get("new_password").isEmpty()) return Reply.json(Backend.answer("0", "Enter the new password"));
            r.user.addProperty("password", r.get("new_password"));
            return Reply.json(Backend.answer("1", "Password changed"));
        });
        b.on("/faq_am.html", r -> Reply.bytes("text/html", ("<html><body><h1>FAQ</h1>"
                + "<h3>How do I mark attendance?</h3><p>Open Attendance from the menu and check in at the store.</p>"
                + "<h3>How do I change my password?</h3><p>Open Profile and tap Change Password.</p>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        b.on("/documents/", r -> Reply.bytes("application/pdf", pdf(r.path.substring(r.path.lastIndexOf('/') + 1))));
    }

    /** A one-page PDF with the title in it. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 40 780 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
