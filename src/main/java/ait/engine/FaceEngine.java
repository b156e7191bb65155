/*
 * Callers must allow for a null result, as the annotation marks. How far the buffer advances is up
 * to each subclass.
 */
package ait.engine;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * A decoder of one table section: the buffer is read from its current position.
 */
public abstract class FaceEngine {

    @Nullable
    public abstract AitInfo parse(HttpMethods type, ByteBuffer buffer);
}
