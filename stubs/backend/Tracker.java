/*
 * Part of the local backend stand-in (see LocalBackend): the buy tracker's server, as
 * buytracker/data/http sends to it (POST /ISO..., DES-ECB bodies in URL-safe Base64 under the
 * tracker key, X-Signature over the plain body under the product's access key), and its IPv6
 * lookup (GET /). A device's first user-info or activation request stores its user (the
 * attribution the settings give its Android id, else organic); later requests answer the stored
 * user; events are stored per user and acknowledged with the user's count; the audit state comes
 * from the settings.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;

final class Tracker {

    private final LocalBackend backend;
    private final File dir;

    Tracker(LocalBackend backend, File dir) {
        this.backend = backend;
        this.dir = dir;
        dir.mkdirs();
    }

    /** GET /: the caller's address, as the IPv6 lookup reads it. */
    void geoip(LocalBackend.Call call) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("query", call.socket.getInetAddress().getHostAddress());
        call.json(200, answer);
    }

    synchronized void handle(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        byte[] key = backend.config("tracker").get("des_key").getAsString().getBytes(StandardCharsets.UTF_8);
        String plain;
        JsonObject body;
        try {
            plain = Crypto.decrypt(key, null, call.bodyText());
            body = JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException | GeneralSecurityException e) {
            call.text(400, "text/plain", "the body is not DES-encrypted JSON");
            return;
        }
        JsonObject client = backend.client(text(body, "prodKey"));
        if (client == null || !Crypto.signed(call, client.get("secret").getAsString(), plain)) {
            call.text(401, "text/plain", "unknown prodKey or bad signature");
            return;
        }
        JsonObject phead = body.getAsJsonObject("phead");
        String device = text(phead, "pkgName") + "_" + text(phead, "androidid");
        if (device.length() < 3 || device.contains("/") || device.contains("..")) {
            call.text(400, "text/plain", "phead needs pkgName and androidid");
            return;
        }
        File userFile = new File(dir, device + ".json");
        JsonObject answer = new JsonObject();
        switch (call.path) {
            case "/ISO1818002":
            case "/ISO1818011":
                if (!userFile.isFile()) {
                    Files.write(userFile.toPath(), newUser(text(phead, "androidid")).toString().getBytes(StandardCharsets.UTF_8));
                }
                // fall through
            case "/ISO1818014":
                answer.addProperty("status", userFile.isFile() ? 1 : 0);
                answer.addProperty("msg", userFile.isFile() ? "ok" : "no user");
                if (userFile.isFile()) {
                    answer.add("data", JsonParser.parseString(Files.readString(userFile.toPath())));
                }
                break;
            case "/ISO1818005":
            case "/ISO1818015":
                if (text(body, "type").isEmpty()) {
                    call.text(400, "text/plain", "type is required");
                    return;
                }
                body.remove("phead");
                body.addProperty("delayed", call.path.equals("/ISO1818015"));
                File events = new File(dir, device + ".events");
                Files.write(events.toPath(), (body + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer.addProperty("code", 1);
                answer.addProperty("msg", String.valueOf(Files.readAllLines(events.toPath()).size()));
                break;
            default: // /ISO1950001, the audit state
                JsonObject data = new JsonObject();
                data.addProperty("state", backend.config("tracker").get("audit_state").getAsInt());
                answer.addProperty("error_code", 0);
                answer.addProperty("error_message", "");
                answer.add("data", data);
        }
        call.text(200, "application/json; charset=utf-8", Crypto.encrypt(key, null, answer.toString()));
    }

    /** The attribution the settings give this Android id, else an organic user. */
    private JsonObject newUser(String androidId) {
        JsonElement given = backend.config("tracker").getAsJsonObject("attributions").get(androidId);
        if (given != null) {
            return given.getAsJsonObject();
        }
        JsonObject user = new JsonObject();
        user.addProperty("accountId", "");
        user.addProperty("aid", "");
        user.addProperty("aidName", "");
        user.addProperty("campaign", "");
        user.addProperty("campaignId", "");
        user.addProperty("channel", "");
        user.addProperty("userFrom", -1);
        return user;
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
