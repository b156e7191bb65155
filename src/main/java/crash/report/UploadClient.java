/*
 * Sends one JSON POST per call over HttpURLConnection, turns the outcome into a ResultCode and
 * always disconnects afterwards.
 */
package crash.report;

import com.cs.bd.framework.utils.ServerSetting;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Posts crash logs to the collection server.
 */
public final class UploadClient {

    private UploadClient() {
    }

    /**
     * POSTs body as JSON to url (through the server setting), gzipped when gzip is set. A 2xx
     * answer gives code 0; any other status gives that status as the code; an I/O failure gives
     * IO_ERROR.
     */
    public static ResultCode postJson(String url, String body, boolean gzip) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            // Allows 15 seconds each to connect and to read; a timeout is an IOException and ends
            // in the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            // Closing the stream at the end of this block writes the gzip trailer before the
            // response is read.
            try (OutputStream out = gzip ? new GZIPOutputStream(connection.getOutputStream())
                    : connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // A 200 or 204 gives code 0 and a 404 gives 404; the raw status is kept as the second
            // value.
            return new ResultCode(status / 100 == 2 ? 0 : status, status);
        } catch (IOException e) {
            // A malformed URL is also an IOException, so it ends here too.
            return new ResultCode(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
