/*
 * Stand-in for the app's servers, which these machines can't reach: one small HTTP/1.1 server on
 * this machine serving every one of them on ONE base URL, the one the
 * system property app.server.url points at (com.cs.bd.framework.utils.ServerSetting puts its
 * scheme, host and port in place of each server's). Each endpoint takes the path and wire form that
 * the app's own client sends, checks its signature and DES the way that client signs and encrypts,
 * and answers from the request and from what it stored: the STS key server and the object store
 * (ObjectStore), the face-aging and gender-swap APIs (Graphics), the statistics server (StatServer),
 * the AB server with the ad SDK's request-limit config (AbServer), the buy tracker and its IPv6
 * lookup (Tracker), and the ad SDK's shield and module trees, crash upload and DNS over HTTPS (SdkServers).
 *
 * Its settings (the clients' keys, AB configs, statistics switches, attributions) are the JSON file
 * stubs/backend/backend.json (or the file the system property backend.config names). What it
 * receives and stores is under its data folder. It reads one request per connection and writes
 * its header names as given (Content-Length, Content-Range): the JDK's com.sun.net.httpserver
 * writes them as Content-length, which a client that looks a header up by its exact name on the
 * JVM's connection (Aria's download) misses.
 *
 * Start: java backend.LocalBackend [port] (default 8099), then run the app with
 * -Dapp.server.url=http://127.0.0.1:<port>; or in-process: LocalBackend.start(port) and
 * System.setProperty("app.server.url", backend.url()).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalBackend {

    public static final int DEFAULT_PORT = 8099;

    private final ServerSocket server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File dataDir;
    private final JsonObject config;
    /** When the settings file was last changed (epoch ms). */
    final long configTime;
    final ObjectStore store;
    private final StatServer stats;
    private final AbServer ab;
    private final Tracker tracker;
    private final Graphics graphics;
    private final SdkServers sdk;

    private LocalBackend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        File file = configFile();
        config = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        configTime = file.lastModified();
        store = new ObjectStore(this, new File(dataDir, "objects"));
        stats = new StatServer(this, new File(dataDir, "stat"));
        ab = new AbServer(this);
        tracker = new Tracker(this, new File(dataDir, "tracker"));
        graphics = new Graphics(this);
        sdk = new SdkServers(this, new File(dataDir, "crash"));
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::accept);
    }

    /** Starts the stand-in on the port (0: a free one), keeping its data in a new temp folder. */
    public static LocalBackend start(int port) throws IOException {
        return new LocalBackend(port, Files.createTempDirectory("backend").toFile());
    }

    public static void main(String[] args) throws IOException {
        LocalBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Local backend at " + backend.url() + ", data in " + backend.dataDir);
    }

    /** The base URL to give app.server.url, e.g. http://127.0.0.1:8099. */
    public String url() {
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    /** Where it keeps what it receives. */
    File dataDir() {
        return dataDir;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    /** The settings file: the property backend.config, else stubs/backend/backend.json above the working folder. */
    private static File configFile() throws IOException {
        String named = System.getProperty("backend.config");
        if (named != null) {
            return new File(named);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/backend/backend.json");
            if (file.isFile()) {
                return file;
            }
        }
        throw new IOException("no stubs/backend/backend.json above " + new File("").getAbsolutePath());
    }

    /** A section of the settings. */
    JsonObject config(String name) {
        JsonObject section = config.getAsJsonObject(name);
        return section == null ? new JsonObject() : section;
    }

    /** The secret and DES key of an API client, by its api_key or product key; null when unknown. */
    JsonObject client(String key) {
        JsonElement client = key == null ? null : config("clients").get(key);
        return client == null ? null : client.getAsJsonObject();
    }

    /** Takes the connections until stop, each answered on its own thread. */
    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                executor.execute(() -> handle(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (socket) {
            Call call = new Call(socket);
            try {
                route(call);
            } catch (Exception e) {
                if (!call.answered) {
                    call.text(500, "text/plain", String.valueOf(e));
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away, or sent no HTTP request
        }
    }

    private void route(Call call) throws Exception {
        switch (call.path) {
            case "/api/v1/sts_token": store.stsToken(call); return;
            case "/stat/ctrlinfo": stats.ctrlInfo(call); return;
            case "/stat/upload": stats.upload(call); return;
            case "/ISO1818011": case "/ISO1818014": case "/ISO1818005": case "/ISO1818015":
            case "/ISO1818002": case "/ISO1950001": tracker.handle(call); return;
            case "/api/public/v1/graphics/face_aging": graphics.faceAging(call); return;
            case "/api/v1/swap_gender": graphics.swapGender(call); return;
            case "/api/public/v1/graphics/intelligent_art": graphics.intelligentArt(call); return;
            case "/api/v1/shield": sdk.shield(call); return;
            case "/api/v1/module": sdk.module(call); return;
            case "/apm/collect/crash": sdk.crash(call); return;
            case "/resolve": sdk.resolve(call); return;
            case "/": tracker.geoip(call); return;
            default:
        }
        if (call.path.equals(config("ab").get("path").getAsString())) {
            ab.handle(call);
        } else {
            store.object(call);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One request and its answer. */
    static final class Call {
        final Socket socket;
        final String method;
        final String path;
        /** The query as sent (still percent-encoded), or null. */
        final String rawQuery;
        /** The query's parameters, decoded, in the order sent. */
        final Map<String, String> query;
        /** The request's headers, by name in any case. */
        final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final byte[] body;
        boolean answered;

        /** Reads the request line, the headers and the body (of its Content-Length, or chunked). */
        Call(Socket socket) throws IOException {
            this.socket = socket;
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = line(in).split(" ");
            method = request[0];
            URI uri = URI.create(request[1]);
            path = uri.getRawPath();
            rawQuery = uri.getRawQuery();
            query = parseForm(rawQuery);
            // An Expect: 100-continue header gets no interim 100 answer here; the body is read as
            // soon as the head ends.
            for (String line; !(line = line(in)).isEmpty(); ) {
                int colon = line.indexOf(':');
                headers.computeIfAbsent(line.substring(0, colon).trim(), name -> new ArrayList<>()).add(line.substring(colon + 1).trim());
            }
            if ("chunked".equalsIgnoreCase(header("Transfer-Encoding"))) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                // Any trailer lines after the last chunk are never read, which costs nothing here
                // since the connection closes after one answer.
                for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                    chunks.write(in.readNBytes(size));
                }
                body = chunks.toByteArray();
            } else {
                body = in.readNBytes(header("Content-Length") == null ? 0 : Integer.parseInt(header("Content-Length")));
            }
        }

        /** One line of the request's head, without its line end. */
        private static String line(InputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c == -1) {
                    throw new EOFException();
                }
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        static Map<String, String> parseForm(String form) {
            Map<String, String> map = new LinkedHashMap<>();
            if (form != null && !form.isEmpty()) {
                for (String pair : form.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return map;
        }

        String header(String name) {
            List<String> values = headers.get(name);
            return values == null ? null : values.get(0);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** This server's base URL as the client reached it (from the Host header). */
        String base() {
            String host = header("Host");
            if (host == null) {
                host = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
            }
            return "http://" + host;
        }

        /** Answers with the status, the headers as named and the bytes (none for HEAD); the connection then closes. */
        void reply(int code, String contentType, byte[] bytes, String... headers) throws IOException {
            answered = true;
            // The reason phrase is always "OK" below 400 and "Error" from 400 up, whatever the
            // code, unlike the standard phrases ("Partial Content", "Not Found") an HTTP server
            // sends.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code < 400 ? " OK" : " Error")
                    .append("\r\nDate: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
            if (contentType != null) {
                head.append("\r\nContent-Type: ").append(contentType);
            }
            for (int i = 0; i + 1 < headers.length; i += 2) {
                head.append("\r\n").append(headers[i]).append(": ").append(headers[i + 1]);
            }
            head.append("\r\nContent-Length: ").append(bytes.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(method)) {
                out.write(bytes);
            }
            out.flush();
        }

        void text(int code, String contentType, String text, String... headers) throws IOException {
            reply(code, contentType, text.getBytes(StandardCharsets.UTF_8), headers);
        }

        void json(int code, JsonObject json, String... headers) throws IOException {
            text(code, "application/json; charset=utf-8", json.toString(), headers);
        }
    }
}
