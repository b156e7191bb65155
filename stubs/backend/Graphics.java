/*
 * Part of the local backend stand-in (see LocalBackend): the face-aging and gender-swap APIs. The
 * AI work they stand for can't be had here (no served package does it), so each result is a plain
 * transformation of the uploaded image, read back from the object store: aging fades the colours
 * toward sepia by the target age, the gender swap mirrors the picture and tints it by the gender
 * asked for. The result is stored in the object store's CDN bucket and its URL answered, so the
 * app's download and result screens run on real bytes.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import javax.imageio.ImageIO;

final class Graphics {

    private final LocalBackend backend;

    Graphics(LocalBackend backend) {
        this.backend = backend;
    }

    /** The request's JSON body when its client and signature check out, else null (the refusal sent). */
    private JsonObject checked(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        JsonObject client = backend.client(call.query.get("api_key"));
        if (client == null || !call.query.containsKey("device") || !call.query.containsKey("timestamp")
                || !Crypto.signed(call, client.get("secret").getAsString(), call.bodyText())) {
            call.json(401, ObjectStore.error(401, "unknown api_key or bad signature"));
            return null;
        }
        try {
            return call.body.length == 0 ? new JsonObject() : JsonParser.parseString(call.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            call.json(400, ObjectStore.error(400, "the body is not a JSON object"));
            return null;
        }
    }

    /** POST /api/public/v1/graphics/face_aging {image_url, target_age}: {data: {result_url, request_id}}. */
    void faceAging(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        JsonObject payload = checked(call);
        if (payload == null) {
            return;
        }
        BufferedImage image = image(payload.get("image_url"));
        if (image == null || !payload.has("target_age")) {
            call.json(400, ObjectStore.error(400, "image_url must name an uploaded image, and target_age is required"));
            return;
        }
        float age = Math.max(0, Math.min(100, payload.get("target_age").getAsInt())) / 100f;
        String id = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("result_url", store(call, id, map(image, rgb -> {
            int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
            int grey = (r * 30 + g * 59 + b * 11) / 100;
            return pixel(mix(r, grey + 40, age), mix(g, grey + 20, age), mix(b, grey - 20, age));
        }, false)));
        data.addProperty("request_id", id);
        JsonObject answer = ObjectStore.error(0, "");
        answer.add("data", data);
        call.json(200, answer);
    }

    /** POST /api/v1/swap_gender {url, gender_info: [{gender}]}: {image}. */
    void swapGender(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        JsonObject payload = checked(call);
        if (payload == null) {
            return;
        }
        BufferedImage image = image(payload.get("url"));
        if (image == null || !payload.has("gender_info") || payload.getAsJsonArray("gender_info").size() == 0) {
            call.json(400, ObjectStore.error(400, "url must name an uploaded image, and gender_info is required"));
            return;
        }
        boolean female = payload.getAsJsonArray("gender_info").get(0).getAsJsonObject().get("gender").getAsInt() == 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("image", store(call, UUID.randomUUID().toString(), map(image, rgb -> {
            int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
            return female ? pixel(mix(r, 255, 0.2f), g, mix(b, 200, 0.2f)) : pixel(r, g, mix(b, 255, 0.25f));
        }, true)));
        call.json(200, answer);
    }

    /** POST /api/public/v1/graphics/intelligent_art: the client sends no image, so there is nothing to draw. */
    void intelligentArt(LocalBackend.Call call) throws IOException, GeneralSecurityException {
        if (checked(call) != null) {
            call.json(400, ObjectStore.error(400, "no image given"));
        }
    }

    private BufferedImage image(JsonElement url) throws IOException {
        byte[] bytes = url == null ? null : backend.store.get(url.getAsString());
        // ImageIO.read gives null when the JDK has no reader for the format (WebP, for one), so
        // such an upload is refused with the same 400 as a missing one.
        return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private String store(LocalBackend.Call call, String id, BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        String key = "results/" + id + ".jpg";
        backend.store.put(backend.config("oss").get("cdn_bucket").getAsString(), key, out.toByteArray());
        return call.base() + "/" + key;
    }

    private static BufferedImage map(BufferedImage in, IntUnaryOperator colour, boolean mirror) {
        int w = in.getWidth(), h = in.getHeight();
        // The result is always TYPE_INT_RGB, with no alpha channel, which the JDK's JPEG writer
        // needs, so a transparent PNG upload comes back as an opaque JPEG.
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out.setRGB(mirror ? w - 1 - x : x, y, colour.applyAsInt(in.getRGB(x, y)));
            }
        }
        return out;
    }

    private static int mix(int from, int to, float amount) {
        return Math.max(0, Math.min(255, Math.round(from + (to - from) * amount)));
    }

    private static int pixel(int r, int g, int b) {
        return r << 16 | g << 8 | b;
    }
}
