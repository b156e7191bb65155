/*
 * Part of the local backend stand-in (see LocalBackend): the AB test server, as commerce/abtest
 * asks it (GET on the AB config URL's path with sid, cid, cversion, ... in the query, X-Signature
 * under the product's access key). It answers the sids asked for from the settings' "ab" section
 * (the ad SDK's request-limit config is sid 473 there), under datas.infos for one sid and
 * datas.infos_<sid> for several, with each sid's statistics switches (settings "sdk_stat") under
 * datas.sdk_stat_<sid>, DES-encrypted (ECB, Base64) under the AB key as the client decodes.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

final class AbServer {

    private final LocalBackend backend;

    AbServer(LocalBackend backend) {
        this.backend = backend;
    }

    void handle(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        JsonObject client = backend.client(call.query.get("prodkey"));
        if (client == null || !Crypto.signed(call, client.get("secret").getAsString(), "")) {
            call.text(401, "text/plain", "unknown prodkey or bad signature");
            return;
        }
        String sids = call.query.get("sid");
        if (sids == null || sids.isEmpty() || call.query.get("pkgname") == null) {
            call.text(400, "text/plain", "sid and pkgname are required");
            return;
        }
        JsonObject settings = backend.config("ab");
        String[] asked = sids.split(",");
        JsonObject datas = new JsonObject();
        JsonObject stats = settings.getAsJsonObject("sdk_stat");
        int found = 0;
        for (String sid : asked) {
            JsonElement infos = settings.getAsJsonObject("sids").get(sid.trim());
            if (infos != null) {
                datas.add(asked.length == 1 ? "infos" : "infos_" + sid.trim(), infos);
                found++;
            }
            JsonElement stat = stats == null ? null : stats.get(sid.trim());
            if (stat != null) {
                datas.add("sdk_stat_" + sid.trim(), stat);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", found == 0 ? 404 : 200);
        answer.add("datas", datas);
        byte[] key = settings.get("des_key").getAsString().getBytes(StandardCharsets.UTF_8);
        call.text(200, "text/plain; charset=utf-8", Crypto.encrypt(key, null, answer.toString()));
    }
}
