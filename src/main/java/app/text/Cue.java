/*
 * An immutable cue made through Builder. Callers set Builder's public fields, and build() copies
 * each one into the Cue's final fields, so later changes to the Builder leave built cues
 * unchanged.
 */
package app.text;

import android.graphics.Bitmap;

/**
 * One subtitle cue: a bitmap placed on the page, with its position, line and size as fractions
 * of the page.
 */
public final class Cue {
    public final Bitmap bitmap;
    public final float position;
    public final int positionAnchor;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float size;
    public final float bitmapHeight;

    private Cue(Builder builder) {
        bitmap = builder.bitmap;
        position = builder.position;
        positionAnchor = builder.positionAnchor;
        line = builder.line;
        lineType = builder.lineType;
        lineAnchor = builder.lineAnchor;
        size = builder.size;
        bitmapHeight = builder.bitmapHeight;
    }

    /**
     * Fields left unset keep Java's defaults: a null bitmap and 0 for every number. A cue built
     * bare therefore sits at position 0 with size 0.
     */
    public static final class Builder {
        public Bitmap bitmap;
        public float position;
        public int positionAnchor;
        public float line;
        public int lineType;
        public int lineAnchor;
        public float size;
        public float bitmapHeight;

        public Cue build() {
            return new Cue(this);
        }
    }
}
