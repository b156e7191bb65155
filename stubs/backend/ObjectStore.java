/*
 * Part of the local backend stand-in (see LocalBackend): the STS key server, which issues temporary
 * object-store credentials to the app's key-server client (DES-CBC bodies under X-Vector, signed
 * requests), and the object store, which speaks the Aliyun OSS protocol as the oss-android-sdk sends
 * it (path-style /bucket/key, "Authorization: OSS id:HMAC-SHA1" with x-oss-security-token), keeps
 * what is put in its folder and serves it back, also at the CDN form /key of the CDN bucket; a GET
 * with a Range header gets that range (206, Content-Range), as OSS and a CDN answer it.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


final class ObjectStore {

    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** An issued credential: its secret, security token and expiry (epoch seconds). */
    private static final class Credential {
        final String secret;
        final String token;
        final long expires;

        Credential(String secret, String token, long expires) {
            this.secret = secret;
            this.token = token;
            this.expires = expires;
        }
    }

    private final LocalBackend backend;
    private final File root;
    private final Map<String, Credential> credentials = new ConcurrentHashMap<>();

    ObjectStore(LocalBackend backend, File root) {
        this.backend = backend;
        this.root = root;
    }

    /** POST /api/v1/sts_token: a new credential for the bucket asked for, DES-encrypted as the client reads it. */
    void stsToken(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        JsonObject client = backend.client(call.query.get("api_key"));
        if (client == null || !Crypto.signed(call, client.get("secret").getAsString(), call.bodyText())) {
            call.json(401, error(401, "unknown api_key or bad signature"));
            return;
        }
        byte[] desKey = Crypto.base64(client.get("des_key").getAsString());
        String vector = call.header("X-Vector");
        JsonObject payload = JsonParser.parseString(
                Crypto.decrypt(desKey, vector.getBytes(StandardCharsets.UTF_8), call.bodyText())).getAsJsonObject();
        JsonObject device = JsonParser.parseString(Crypto.decrypt(desKey, null, call.query.get("device"))).getAsJsonObject();
        String bucket = payload.get("bucket_name").getAsString();
        if (!"aliyun".equals(payload.get("cloud_provider").getAsString()) || !payload.has("user_id")
                || !device.has("package_name")) {
            call.json(400, error(400, "bad payload"));
            return;
        }
        long validSeconds = backend.config("sts").get("valid_seconds").getAsLong();
        String accessKey = "STS." + Crypto.random(ALNUM, 20);
        Credential credential = new Credential(Crypto.random(ALNUM, 30), Crypto.random(ALNUM, 64),
                System.currentTimeMillis() / 1000 + validSeconds);
        credentials.put(accessKey, credential);
        JsonObject data = new JsonObject();
        data.addProperty("access_key", accessKey);
        data.addProperty("secret_key", credential.secret);
        data.addProperty("sts_token", credential.token);
        data.addProperty("bucket_name", bucket);
        data.addProperty("bucket_endpoint", call.base());
        data.addProperty("expire_unix", credential.expires);
        data.addProperty("cache", String.valueOf(validSeconds));
        String answerVector = Crypto.random("0123456789abcdef", 8);
        JsonObject answer = error(0, "");
        answer.addProperty("data", Crypto.encrypt(desKey, answerVector.getBytes(StandardCharsets.UTF_8), data.toString()));
        call.json(200, answer, "X-Crypto", "des", "X-Vector", answerVector);
    }

    static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", code);
        json.addProperty("error_message", message);
        return json;
    }

    /** The object store: PUT, GET (of a range too) and HEAD of /bucket/key, and GET of /key in the CDN bucket. */
    void object(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        String path = java.net.URLDecoder.decode(call.path, StandardCharsets.UTF_8).substring(1);
        if (path.contains("..") || path.isEmpty()) {
            ossError(call, 400, "InvalidObjectName", path);
            return;
        }
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? null : path.substring(0, slash);
        // Any other method, DELETE or POST included, falls through to the read path below and is
        // served as a GET, where OSS would delete or refuse.
        if ("PUT".equals(call.method)) {
            // Any bucket name is accepted and its folder created on the first PUT, where OSS
            // answers NoSuchBucket for a bucket that does not exist.
            if (bucket == null || slash == path.length() - 1) {
                ossError(call, 400, "InvalidObjectName", path);
                return;
            }
            // The signed resource is only "/bucket/key", with the query ignored, so subresources
            // such as ?acl or a multipart upload's ?partNumber=&uploadId= are neither signed nor
            // acted on; a part upload is stored as the whole object.
            String refusal = authorize(call, "/" + path);
            if (refusal != null) {
                ossError(call, 403, refusal, path);
                return;
            }
            String md5 = call.header("Content-MD5");
            byte[] digest = MessageDigest.getInstance("MD5").digest(call.body);
            if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest))) {
                ossError(call, 400, "InvalidDigest", path);
                return;
            }
            put(bucket, path.substring(slash + 1), call.body);
            call.reply(200, null, new byte[0], "ETag", "\"" + Crypto.hex(digest).toUpperCase() + "\"",
                    "x-oss-request-id", Crypto.random(ALNUM, 24));
            return;
        }
        // GET and HEAD take no Authorization here, where a private OSS bucket checks the signature
        // as for PUT.
        File file = bucket != null && new File(root, bucket).isDirectory() ? new File(root, path)
                : new File(new File(root, backend.config("oss").get("cdn_bucket").getAsString()), path);
        if (!file.isFile()) {
            ossError(call, 404, "NoSuchKey", path);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        type = type == null ? "application/octet-stream" : type;
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A Range (one range, "bytes=first-last", "first-" or "-suffix") gets 206 and Content-Range
        // as OSS answers it; a range that starts past the end is refused, any other form gets all.
        Matcher range = RANGE.matcher(nonNull(call.header("Range")).trim());
        if (!range.matches() || range.group(1).isEmpty() && range.group(2).isEmpty()) {
            call.reply(200, type, bytes, "Accept-Ranges", "bytes");
            return;
        }
        long size = bytes.length;
        long first = range.group(1).isEmpty() ? Math.max(0, size - Long.parseLong(range.group(2))) : Long.parseLong(range.group(1));
        long last = range.group(1).isEmpty() || range.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(range.group(2)));
        if (first >= size) {
            ossError(call, 416, "InvalidRange", path);
        } else if (first > last) {
            call.reply(200, type, bytes, "Accept-Ranges", "bytes");
        } else {
            call.reply(206, type, Arrays.copyOfRange(bytes, (int) first, (int) last + 1), "Accept-Ranges", "bytes",
                    "Content-Range", "bytes " + first + "-" + last + "/" + size);
        }
    }

    void put(String bucket, String key, byte[] bytes) throws IOException {
        File file = new File(new File(root, bucket), key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    /** The bytes at a URL this store serves (CDN form or /bucket/key), or null. */
    byte[] get(String url) throws IOException {
        String path = java.net.URI.create(url).getPath().substring(1);
        if (path.contains("..")) {
            return null;
        }
        File file = new File(root, path);
        if (!file.isFile()) {
            file = new File(new File(root, backend.config("oss").get("cdn_bucket").getAsString()), path);
        }
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Null when the request is signed by a live credential, else the OSS error code. */
    private String authorize(LocalBackend.Call call, String resource) throws GeneralSecurityException {
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")) {
            return "AccessDenied";
        }
        String id = authorization.substring(4, authorization.lastIndexOf(':'));
        Credential credential = credentials.get(id);
        if (credential == null) {
            return "InvalidAccessKeyId";
        }
        // The Date header is only signed, never compared with this machine's clock, so a stale
        // request is not refused with RequestTimeTooSkewed as OSS would refuse it.
        if (credential.expires < System.currentTimeMillis() / 1000) {
            return "SecurityTokenExpired";
        }
        if (!credential.token.equals(call.header("x-oss-security-token"))) {
            return "InvalidSecurityToken";
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : call.headers.entrySet()) {
            String name = header.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) {
                ossHeaders.put(name, header.getValue().get(0).trim());
            }
        }
        StringBuilder toSign = new StringBuilder(call.method).append('\n')
                .append(nonNull(call.header("Content-MD5"))).append('\n')
                .append(nonNull(call.header("Content-Type"))).append('\n')
                .append(nonNull(call.header("Date"))).append('\n');
        ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
        toSign.append(resource);
        String expected = Base64.getEncoder().encodeToString(
                Crypto.mac("HmacSHA1", credential.secret.getBytes(StandardCharsets.UTF_8), toSign.toString()));
        return authorization.substring(authorization.lastIndexOf(':') + 1).equals(expected) ? null : "SignatureDoesNotMatch";
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static void ossError(LocalBackend.Call call, int status, String code, String key) throws IOException {
        String requestId = Crypto.random(ALNUM, 24);
        // Message repeats the error code and HostId is fixed, where OSS gives a readable message
        // and its own host.
        call.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                        + "</Code><Message>" + code + "</Message><RequestId>" + requestId + "</RequestId><HostId>"
                        + "127.0.0.1</HostId><Key>" + key.replace("<", "&lt;").replace("&", "&amp;") + "</Key></Error>",
                "x-oss-request-id", requestId);
    }
}
