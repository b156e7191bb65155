/*
 * Part of the local backend stand-in (see LocalBackend): the ad SDK's shield and module servers,
 * the crash collector and DNS over HTTPS. The shield decrypts the state the app sends (DES under
 * the settings' shield key; with a blank key, as the app's cipher without a key, it is read and
 * answered as it is) and answers, encrypted the same way, whether the settings' rules shield that
 * state; the module server answers an ad request's virtual module with its tree from the settings; the crash collector stores each (gzipped) JSON log; DNS over HTTPS resolves the name
 * asked for on this machine and answers in the JSON form of DNS over HTTPS.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

final class SdkServers {

    private final LocalBackend backend;
    private final File crashDir;
    private final AtomicInteger crashes = new AtomicInteger();

    SdkServers(LocalBackend backend, File crashDir) {
        this.backend = backend;
        this.crashDir = crashDir;
        crashDir.mkdirs();
    }

    /** POST /api/v1/shield with the form fields phead and shieldValidator. */
    void shield(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        JsonObject settings = backend.config("shield");
        byte[] key = settings.get("des_key").getAsString().getBytes(StandardCharsets.UTF_8);
        boolean plain = key.length == 0;
        java.util.Map<String, String> form = call.body.length > 0 ? LocalBackend.Call.parseForm(call.bodyText()) : call.query;
        JsonObject state;
        try {
            JsonParser.parseString(form.get("phead")).getAsJsonObject();
            String validator = form.get("shieldValidator");
            state = JsonParser.parseString(plain ? validator : Crypto.decrypt(key, null, validator)).getAsJsonObject();
        } catch (RuntimeException | GeneralSecurityException e) {
            call.text(400, "text/plain", "phead and shieldValidator are required");
            return;
        }
        boolean shielded = false;
        for (JsonElement country : settings.getAsJsonArray("countries")) {
            shielded |= country.getAsString().equalsIgnoreCase(text(state, "simCountry"))
                    || country.getAsString().equalsIgnoreCase(text(state, "localCountry"));
        }
        shielded |= settings.get("vpn").getAsBoolean() && state.has("isVpn") && state.get("isVpn").getAsInt() == 1;
        JsonObject data = new JsonObject();
        data.addProperty("isShield", shielded ? 1 : 0);
        data.addProperty("currentTime", System.currentTimeMillis());
        data.addProperty("shieldType", shielded ? 1 : 0);
        data.addProperty("shieldReson", shielded ? "rule" : "");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        call.text(200, "text/plain", plain ? answer.toString() : Crypto.encrypt(key, null, answer.toString()));
    }

    /** GET /api/v1/module?vmid=&channel=&pkg=: the virtual module's tree (settings ad_modules), 404 when it has none. */
    void module(LocalBackend.Call call) throws IOException {
        JsonElement tree = backend.config("ad_modules").get(String.valueOf(call.query.get("vmid")));
        if (tree == null) {
            call.text(404, "text/plain", "no such module");
            return;
        }
        call.json(200, tree.getAsJsonObject());
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** POST /apm/collect/crash: one JSON log, gzipped when Content-Encoding says so. */
    void crash(LocalBackend.Call call) throws IOException {
        byte[] body = call.body;
        if ("gzip".equalsIgnoreCase(call.header("Content-Encoding"))) {
            body = LocalBackend.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String text = new String(body, StandardCharsets.UTF_8);
        try {
            JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            call.text(400, "text/plain", "a JSON object is required");
            return;
        }
        int id = crashes.incrementAndGet();
        Files.write(new File(crashDir, "crash-" + id + ".json").toPath(), body);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        call.json(200, answer);
    }

    /** GET /resolve?name=: the name's IPv4 addresses (type 1), Status 3 when it has none. */
    void resolve(LocalBackend.Call call) throws IOException {
        String name = call.query.get("name");
        if (name == null || name.isEmpty()) {
            call.text(400, "text/plain", "name is required");
            return;
        }
        JsonArray answers = new JsonArray();
        try {
            for (InetAddress address : InetAddress.getAllByName(name)) {
                if (address instanceof Inet4Address) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("name", name + ".");
                    answer.addProperty("type", 1);
                    answer.addProperty("TTL", 300);
                    answer.addProperty("data", address.getHostAddress());
                    answers.add(answer);
                }
            }
        } catch (UnknownHostException ignored) {
        }
        JsonObject question = new JsonObject();
        question.addProperty("name", name + ".");
        question.addProperty("type", 1);
        JsonArray questions = new JsonArray();
        questions.add(question);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", answers.size() == 0 ? 3 : 0);
        reply.add("Question", questions);
        if (answers.size() > 0) {
            reply.add("Answer", answers);
        }
        call.json(200, reply);
    }
}
