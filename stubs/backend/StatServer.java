/*
 * Part of the local backend stand-in (see LocalBackend): the statistics server as
 * com.cs.statistic.connect sends to it. GET /stat/ctrlinfo answers the switches of the settings'
 * "stat" section for the app asked about, updated when the settings were; POST /stat/upload?option=&count= stores the records (one a
 * line) under the option, refusing a body whose line count isn't the count sent.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

final class StatServer {

    private final LocalBackend backend;
    private final File dir;

    StatServer(LocalBackend backend, File dir) {
        this.backend = backend;
        this.dir = dir;
        dir.mkdirs();
    }

    /** The switches for the app named by pkg; each valid_time counts from now, as the client reads it. */
    void ctrlInfo(LocalBackend.Call call) throws IOException {
        String pkg = call.query.get("pkg");
        if (pkg == null || pkg.isEmpty() || !call.query.containsKey("goid")) {
            call.text(400, "text/plain", "pkg and goid are required");
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : backend.config("stat").getAsJsonArray("ctrl_info")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("update_time", String.valueOf(backend.configTime));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("ctrl_info", items);
        call.json(200, answer);
    }

    /** Appends the records to <option>.log; answers how many it holds. */
    void upload(LocalBackend.Call call) throws IOException {
        String option = call.query.get("option");
        String[] lines = call.bodyText().split("\n", -1);
        if (!"POST".equals(call.method) || option == null || !option.matches("-?\\d+") || call.body.length == 0
                || !String.valueOf(lines.length).equals(call.query.get("count"))) {
            call.text(400, "text/plain", "option, count and one record a line are required");
            return;
        }
        File log = new File(dir, option + ".log");
        synchronized (this) {
            Files.write(log.toPath(), (call.bodyText() + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("stored", lines.length);
        answer.addProperty("total", Files.readAllLines(log.toPath()).size());
        call.json(200, answer);
    }
}
