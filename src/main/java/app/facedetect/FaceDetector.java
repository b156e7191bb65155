/*
 * Runs face detection and face attribute classification on a shared FaceEngine, which must be
 * assigned to the static engine field before any call. Bitmaps are cut to three bytes per pixel,
 * written into the runner's input buffer through the native handle, and run through inference,
 * whose outputs 0, 1 and 2 hold boxes, box indices and the face count. detectFaces hands the
 * selected boxes to native code for landmarks and Euler angles, while analyzeFaceAttributes gets
 * per-face image data and runs the attribute classifier on each face. Buffer writes and inference
 * happen while holding the engine's monitor, and initEngine creates the native handle, loads
 * models and reports the outcome to the engine listener.
 */
package app.facedetect;

import abtest.stats.AbConfigAdapter;

import result.FaceAttribute;
import result.FaceInfo;

import attribute.AttributeModel;

import android.graphics.Bitmap;

import com.facesdk.face.NativeFaceApi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import engine.EngineInitException;
import engine.FaceDetectException;
import engine.FaceEngine;
import engine.LicenseException;
import engine.Logger2;
import engine.ModelLoadException;

/**
 * Every member is static, so all callers share one engine, its native handle and its single runner
 * input buffer.
 */
public final class FaceDetector {

    /**
     * Shared by all methods; they lock on this object so two frames never overwrite the runner
     * input buffer or native handle state at the same time.
     */
    public static FaceEngine engine;

    /**
     * Calculates the number of faces in the image.
     *
     * @param bitmap the image to make a calculation.
     * @return the number of faces; or {@code -1} if the engine is not ready.
     * @see #detectFaces(Bitmap)
     */
    public static int countFaces(Bitmap bitmap) {
        // Throws when engine is null rather than returning -1; the -1 result only covers an
        // assigned engine that is not ready or has no handle.
        checkInitialized();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] byteArray = buffer.array();
        // Keeps bytes 0 to 2 of each 4-byte pixel and drops the fourth, so a 2x2 bitmap of 16
        // bytes becomes 12 bytes; any trailing bytes past a multiple of four are ignored.
        byte[] newFormat = new byte[3 * (byteArray.length / 4)];

        for (int i = 0; i < byteArray.length / 4; i++) {
            newFormat[i * 3] = byteArray[i * 4];
            newFormat[i * 3 + 1] = byteArray[i * 4 + 1];
            newFormat[i * 3 + 2] = byteArray[i * 4 + 2];
        }

        FaceEngine engine = FaceDetector.engine;
        if (!engine.isReady() || engine.handle == 0L) {
            return -1;
        }

        long handle = engine.handle;
        // Clearing, filling and inferring must stay in one locked block, since the runner input
        // buffer is shared with the other methods.
        synchronized (engine) {
            ByteBuffer inputBuffer = engine.runner.inputBuffer;
            ((Buffer) inputBuffer).clear();
            ((Buffer) inputBuffer).position(0);
            NativeFaceApi.writeFrameInputBuffer(handle, inputBuffer, newFormat, width, height, 1);
            Map<Integer, Object> map = engine.runner.infer();
            // The face count is read as the single byte at index 0 of output 2.
            return ((ByteBuffer) map.get(2)).get(0);
        }
    }

    /**
     * Detect faces in the image.
     * <p>The method must be executed after {@link #initEngine(int, int...)}.</p>
     *
     * @param bitmap the image to make a calculation.
     * @return a set of {@link FaceInfo} for each face.
     * @see #countFaces(Bitmap)
     */
    public static FaceInfo[] detectFaces(Bitmap bitmap) {
        // Unlike countFaces, a missing engine throws here, while an engine that is not ready
        // yields an empty array.
        checkInitialized();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] byteArray = buffer.array();
        byte[] newFormat = new byte[3 * (byteArray.length / 4)];

        for (int i = 0; i < byteArray.length / 4; i++) {
            newFormat[i * 3] = byteArray[i * 4];
            newFormat[i * 3 + 1] = byteArray[i * 4 + 1];
            newFormat[i * 3 + 2] = byteArray[i * 4 + 2];
        }

        FaceEngine engine = FaceDetector.engine;
        synchronized (engine) {
            engine.logger.log("width is " + width);
            engine.logger.log("height is " + height);
            // Stage 7 spans the whole detection and is ended just before the filled result is
            // returned.
            engine.beginStage(7);

            FaceInfo[] result = new FaceInfo[0];
            if (!engine.isReady() || engine.handle == 0L) {
                return result;
            }
            long handle = engine.handle;
            NativeFaceApi.setMode(handle, 0);
            long btime = System.currentTimeMillis();

            handle = engine.handle;
            ByteBuffer inputBuffer = engine.runner.inputBuffer;
            ((Buffer) inputBuffer).clear();
            ((Buffer) inputBuffer).position(0);
            // The frame is written into the shared input buffer with the native handle, which was
            // put in mode 0 a few lines above.
            NativeFaceApi.writeFrameInputBuffer(handle, inputBuffer, newFormat, width, height, 1);
            long stime = System.currentTimeMillis();
            engine.logger.log("前期处理时间" + (stime - btime));
            engine.beginStage(5);

            Map<Integer, Object> map = engine.runner.infer();
            engine.endStage(5);
            float[][] mBoxes = (float[][]) map.get(0);
            int[] mIndex = (int[]) map.get(1);
            ByteBuffer netNum = (ByteBuffer) map.get(2);
            // Each row of data is the same array object as the chosen row of mBoxes, picked in the
            // order given by the index output.
            float[][] data = new float[netNum.get(0)][4];
            for (int i = 0; i < netNum.get(0); i++) {
                data[i] = mBoxes[mIndex[i]];
            }

            // This check must come before the native call below, which reads data[0].length and
            // would fail on an empty array.
            if (netNum.get(0) == 0) {
                return result;
            }
            engine.beginStage(4);
            byte[] spBuf = NativeFaceApi.handlePointDataEx(engine.handle, data, data.length, data[0].length, false);
            if (spBuf == null) {
                return result;
            }
            engine.endStage(4);
            // The result length comes from the native face count after landmark processing, not
            // from the inference count in netNum.
            int size = NativeFaceApi.getFaceSize(engine.handle);
            result = new FaceInfo[size];

            // Direct buffer four times the size of the native data, in native byte order, for
            // example 400 bytes for a 100-byte array; setBuffer fills it.
            ByteBuffer pointsBuf = ByteBuffer.allocateDirect(spBuf.length * 4);
            pointsBuf.order(ByteOrder.nativeOrder());
            NativeFaceApi.setBuffer(engine.handle, pointsBuf, spBuf);

            engine.beginStage(6);
            // The attribute reader reads attributes for size faces from the filled points buffer.
            ByteBuffer attrs = engine.attributeReader.read(size, pointsBuf);
            engine.endStage(6);

            for (int i = 0; i < size; i++) {
                FaceInfo faceInfo = new FaceInfo();
                faceInfo.points = NativeFaceApi.getPointsByBuffer(engine.handle, attrs, width, height, i);
                double[] angles = NativeFaceApi.getEulerAngles(engine.handle, attrs);
                // Angles are set only when exactly three values come back; otherwise
                // faceInfo.angles keeps its default.
                if (angles.length == 3) {
                    faceInfo.angles = new AbConfigAdapter(angles[0], angles[1], angles[2]);
                }
                result[i] = faceInfo;
            }
            engine.endStage(7);
            return result;
        }
    }

    public static void checkInitialized() {
        if (engine == null) {
            throw new IllegalArgumentException("please invoke this method after init()");
        }
    }

    /**
     * Analyzes the face attributes. Returns an array with one entry for each
     * detected face.
     *
     * @param imageData an array of bytes for the rgb pixels in the image.
     * @param width the image width.
     * @param height the image height.
     * @return an array of {@link FaceAttribute} for each faces.
     */
    public static FaceAttribute[] analyzeFaceAttributes(byte[] imageData, int width, int height) {
        // Expects already packed RGB bytes, so no 4-to-3 byte conversion is done here.
        checkInitialized();
        FaceEngine engine = FaceDetector.engine;
        engine.logger.log("宽高" + width + "  " + height);
        // An unlicensed engine, or one with no runner or attribute model, yields an empty array
        // instead of an exception.
        if (!engine.isLicensed() || engine.runner == null || engine.attributeModel == null) {
            return new FaceAttribute[0];
        }

        long handle = engine.handle;
        if (handle == 0L) {
            return new FaceAttribute[0];
        }

        float[][] data;
        ByteBuffer netNum;
        ByteBuffer ptsBuffer;
        synchronized (engine) {
            // Mode 2 is set here, where detectFaces sets mode 0, and the native call below passes
            // true where detectFaces passes false.
            NativeFaceApi.setMode(handle, 2);
            handle = engine.handle;
            ByteBuffer inputBuffer = engine.runner.inputBuffer;
            ((Buffer) inputBuffer).clear();
            ((Buffer) inputBuffer).position(0);
            NativeFaceApi.writeFrameInputBuffer(handle, inputBuffer, imageData, width, height, 1);
            Map<Integer, Object> map = engine.runner.infer();
            engine.endStage(5);
            float[][] mBoxes = (float[][]) map.get(0);
            int[] mIndex = (int[]) map.get(1);
            netNum = (ByteBuffer) map.get(2);
            data = new float[netNum.get(0)][4];
            for (int i = 0; i < netNum.get(0); i++) {
                data[i] = mBoxes[mIndex[i]];
            }

            // Checked before the native call, which reads data[0].length.
            if (netNum.get(0) == 0) {
                return new FaceAttribute[0];
            }

            byte[] photo = NativeFaceApi.handlePointDataEx(engine.handle, data, data.length, data[0].length, true);
            if (photo == null) {
                return new FaceAttribute[0];
            }
            ptsBuffer = ByteBuffer.allocateDirect(photo.length * 4);
            ptsBuffer.order(ByteOrder.nativeOrder());
            NativeFaceApi.setBuffer(engine.handle, ptsBuffer, photo);
        }

        // Classification below runs after the lock is released, using only ptsBuffer, data and the
        // engine's attribute model.
        int length = netNum.get(0);
        FaceAttribute[] result = new FaceAttribute[length];
        for (int i = 0; i < length; i++) {
            // with several faces, each face occupies its own 384x384x3 slice of the buffer
            ByteBuffer byteBuffer = (length == 1)
                    ? ptsBuffer
                    : ByteBuffer.allocateDirect(384 * 384 * 3);
            // With several faces, face i is copied from offset 442368 * i, so the third face (i =
            // 2) starts at byte 884736 and spans 442368 bytes.
            if (byteBuffer != ptsBuffer) {
                byteBuffer.order(ByteOrder.nativeOrder());
                byte[] temp = ptsBuffer.array();
                int faceSize = 384 * 384 * 3;
                byteBuffer.put(temp, faceSize * i, faceSize);
            }
            AttributeModel model = engine.attributeModel;
            float[][] ageOutput = new float[1][1];
            float[][] genderOutput = new float[1][2];
            float[][] ethnicityOutput = new float[1][5];
            Object[] inputs = {byteBuffer};
            // Output keys 0, 1 and 2 receive the age, gender and ethnicity arrays sized 1, 2 and
            // 5, matching the reads below.
            HashMap<Integer, Object> nameMap = new HashMap<>();
            nameMap.put(0, ageOutput);
            nameMap.put(1, genderOutput);
            nameMap.put(2, ethnicityOutput);
            model.classifier.run(nameMap, inputs);
            FaceAttribute preRst = new FaceAttribute();
            // the age value is computed but not stored
            Float.valueOf(((float[][]) nameMap.get(0))[0][0] * 10.0f).intValue();
            // Male only when the first gender score is strictly greater; a tie gives Female.
            preRst.gender = ((float[][]) nameMap.get(1))[0][0] > ((float[][]) nameMap.get(1))[0][1]
                    ? FaceAttribute.Gender.Male : FaceAttribute.Gender.Female;

            float[] floatArrEth = ((float[][]) nameMap.get(2))[0];
            float maxindex = ((float[][]) nameMap.get(2))[0][0];
            // Rejects more than five ethnicity scores, then scans the rest to find the largest
            // score.
            if (floatArrEth.length > 5) {
                throw new IndexOutOfBoundsException("error results");
            } else {
                for (int i1 = 1; i1 < ((float[][]) nameMap.get(2))[0].length; i1++) {
                    if (((float[][]) nameMap.get(2))[0][i1] > maxindex) {
                        maxindex = ((float[][]) nameMap.get(2))[0][i1];
                    }
                }
            }

            float[] rcts = data[i];
            // Clamps each box coordinate to the range 0 to 1, for example -0.2 becomes 0 and 1.3
            // becomes 1; this changes the data row, which is also the mBoxes row.
            for (int j = 0; j < rcts.length; j++) {
                rcts[0] = rcts[0] < 0 ? 0 : rcts[0];
                rcts[1] = rcts[1] < 0 ? 0 : rcts[1];
                rcts[2] = rcts[2] < 0 ? 0 : rcts[2];
                rcts[3] = rcts[3] < 0 ? 0 : rcts[3];
                rcts[0] = rcts[0] > 1 ? 1 : rcts[0];
                rcts[1] = rcts[1] > 1 ? 1 : rcts[1];
                rcts[2] = rcts[2] > 1 ? 1 : rcts[2];
                rcts[3] = rcts[3] > 1 ? 1 : rcts[3];
            }

            // Coordinates 0 and 1 are read as the first corner and 2 and 3 as the opposite corner.
            float imgY1 = rcts[1];
            float imgX1 = rcts[0];
            float imgY2 = rcts[3];
            float imgX2 = rcts[2];

            StringBuilder builder = new StringBuilder();
            // Logs the raw classifier scores for age, both gender outputs and all five ethnicity
            // outputs with nine or ten decimals.
            builder.append("年龄结果：").append(new DecimalFormat("0.000000000").format(((float[][]) nameMap.get(0))[0][0]));
            engine.logger.info(builder.toString());
            builder = new StringBuilder();
            builder.append("男女结果：").append(new DecimalFormat("0.000000000").format(((float[][]) nameMap.get(1))[0][0]));
            builder.append("  ").append(new DecimalFormat("0.0000000000").format(((float[][]) nameMap.get(1))[0][1]));
            engine.logger.info(builder.toString());
            builder = new StringBuilder();
            builder.append("种族结果：白人--").append(new DecimalFormat("0.000000000").format(((float[][]) nameMap.get(2))[0][0]));
            builder.append(" 黑人--").append(new DecimalFormat("0.0000000000").format(((float[][]) nameMap.get(2))[0][1]));
            builder.append(" 亚洲人--").append(new DecimalFormat("0.000000000").format(((float[][]) nameMap.get(2))[0][2]));
            builder.append(" 印度人--").append(new DecimalFormat("0.0000000000").format(((float[][]) nameMap.get(2))[0][3]));
            builder.append(" 其他--").append(new DecimalFormat("0.000000000").format(((float[][]) nameMap.get(2))[0][4]));
            engine.logger.info(builder.toString());

            // Each entry carries only the gender set above.
            result[i] = preRst;
        }
        return result;
    }

    /**
     * Initialize the engine.
     *
     * @param config the model configuration.
     * @param mdlTypes model type list.
     */
    public static void initEngine(int config, int ... mdlTypes) {
        // The engine must already be assigned; this method sets up its native side but does not
        // create it.
        checkInitialized();
        FaceEngine s = engine;
        Logger2 evt = s.logger;
        FaceEngine.FaceEngineListener listener = s.listener;
        try {
            // Native init uses the engine's own config; the int config parameter is only passed on
            // to each initModel call.
            long handle = NativeFaceApi.init(s.config.get());
            s.handle = handle;
            // With no listener the method stops after creating the handle and loads no models.
            if (listener == null) {
                return;
            }
            if (!s.isLicensed()) {
                listener.failed(401);
                return;
            }
            // Models load in the order given; the first that throws stops the loop and later types
            // are not loaded.
            for (int type : mdlTypes) {
                s.initModel(config, type);
            }
            listener.success(s.result);
        } catch (EngineInitException e) {
            evt.log(e.getMessage());
            listener.failed(403);
        } catch (ModelLoadException e) {
            evt.log(e.getMessage());
            listener.failed(404);
        } catch (FaceDetectException e) {
            evt.log(e.getMessage());
            listener.failed(405);
        } catch (LicenseException e) {
            evt.log(e.getMessage());
            listener.failed(406);
        } catch (Exception | Error e) {
            evt.log(e.getMessage());
            listener.failed(444);
        }
    }
}
