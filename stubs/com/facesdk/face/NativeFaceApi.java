package com.facesdk.face;

import java.nio.ByteBuffer;

import engine.EngineInitException;

/**
 * Stand-in for the face SDK's JNI entry points (vendor-only native library, not served). The
 * native library is absent: init only hands out a handle (the engine's licence check comes next
 * and fails), and the detection calls past that check throw.
 */
public final class NativeFaceApi {
    private NativeFaceApi() {
    }

    private static long sNextHandle = 1L;

    /**
     * Only a null config fails, and the handle is a counter from 1; no native library is loaded,
     * so every later call throws.
     */
    public static synchronized long init(String config) throws EngineInitException {
        if (config == null) {
            throw new EngineInitException("no engine configuration");
        }
        return sNextHandle++;
    }

    public static void setMode(long handle, int mode) {
        throw new UnsupportedOperationException("native face library is not available");
    }

    public static void writeFrameInputBuffer(long handle, ByteBuffer buffer, byte[] rgb, int width, int height, int format) {
        throw new UnsupportedOperationException("native face library is not available");
    }

    public static byte[] handlePointDataEx(long handle, float[][] boxes, int rows, int cols, boolean attributes) {
        throw new UnsupportedOperationException("native face library is not available");
    }

    public static int getFaceSize(long handle) {
        throw new UnsupportedOperationException("native face library is not available");
    }

    public static void setBuffer(long handle, ByteBuffer target, byte[] source) {
        throw new UnsupportedOperationException("native face library is not available");
    }

    public static float[] getPointsByBuffer(long handle, ByteBuffer attrs, int width, int height, int index) {
        throw new UnsupportedOperationException("native face library is not available");
    }

    public static double[] getEulerAngles(long handle, ByteBuffer attrs) {
        throw new UnsupportedOperationException("native face library is not available");
    }
}
