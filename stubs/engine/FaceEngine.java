package engine;

import android.content.Context;
import android.util.Log;

import attribute.AttributeModel;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for the vendor's native face engine (not served by any registry): it holds the state
 * that app.facedetect.FaceDetector reads. No model or licence key ships here, so isLicensed() is
 * always false and the engine never becomes ready; FaceDetector reports that as failure 401.
 */
public class FaceEngine {

    public interface FaceEngineListener {
        void failed(int code);

        void success(int result);
    }

    /** The model runner: one input buffer, one inference call. */
    public static class Runner {
        public ByteBuffer inputBuffer;

        public Map<Integer, Object> infer() {
            throw new IllegalStateException("no native face model is loaded");
        }
    }

    /** Reads the per-face attribute input out of the point buffer. */
    public static class AttributeReader {
        public ByteBuffer read(int faceCount, ByteBuffer points) {
            return points;
        }
    }

    public long handle;
    public Runner runner;
    public final Logger2 logger = new Logger2();
    public final FaceEngineListener listener;
    public final Supplier<String> config;
    public final AttributeReader attributeReader = new AttributeReader();
    public AttributeModel attributeModel;
    public int result;

    public FaceEngine(Context context, FaceEngineListener listener) {
        this.listener = listener;
        String modelDir = context.getFilesDir().getAbsolutePath() + "/face_models";
        this.config = () -> modelDir;
    }

    public boolean isLicensed() {
        return false;
    }

    public boolean isReady() {
        return isLicensed() && runner != null && handle != 0L;
    }

    public boolean isLoadSuccess() {
        return isReady();
    }

    public void beginStage(int stage) {
        logger.log("stage " + stage + " begin");
    }

    public void endStage(int stage) {
        logger.log("stage " + stage + " end");
    }

    public void initModel(int config, int type) throws ModelLoadException, FaceDetectException, LicenseException {
        if (!isLicensed()) {
            throw new LicenseException("face engine is not licensed");
        }
        throw new ModelLoadException("model " + type + " is not available");
    }

    static void log(String msg) {
        Log.d("FaceEngine", String.valueOf(msg));
    }
}
