/*
 * Posts a crash JSON to the collection endpoint on the running thread and ignores the result code.
 */
package crash.report;

import apm.Global;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashUploadTask implements Runnable {

    public final JSONObject json;

    public CrashUploadTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public final void run() {
        JSONObject log = this.json;
        Global.config.prepare();
        try {
            // This changes the caller's object; if put fails, the log is still posted.
            log.put("upload_scene", "direct");
        } catch (JSONException json_e) {
            json_e.printStackTrace();
        }
        UploadClient.postJson("https://apmplus.volces.com/apm/collect/crash", log.toString(), true);
    }
}
