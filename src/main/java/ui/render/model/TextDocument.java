/*
 * Every field is set once by the single constructor and never changed afterwards. position and
 * boxSize, however, are PointF objects held by reference, so changes made to them elsewhere show
 * through here.
 */
package ui.render.model;

import android.graphics.PointF;

/**
 * One text layer's document: its text, font and the way it is laid out and painted.
 */
public final class TextDocument {
    public final String text;
    public final String font;
    public final float size;
    /**
     * justification and tracking are kept as raw ints, with no range check here.
     */
    public final int justification;
    public final int tracking;
    /**
     * lineHeight and lineSpacing are stored separately; nothing here derives one from the other.
     */
    public final float lineHeight;
    public final float lineSpacing;
    public final int fillColor;
    public final int strokeColor;
    public final float strokeWidth;
    public final boolean strokeOverFill;
    public final PointF position;
    public final PointF boxSize;

    public TextDocument(String text, String font, float size, int justification, int tracking,
                        float lineHeight, float lineSpacing, int fillColor, int strokeColor,
                        float strokeWidth, boolean strokeOverFill, PointF position, PointF boxSize) {
        this.text = text;
        this.font = font;
        this.size = size;
        this.justification = justification;
        this.tracking = tracking;
        this.lineHeight = lineHeight;
        this.lineSpacing = lineSpacing;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeOverFill = strokeOverFill;
        this.position = position;
        this.boxSize = boxSize;
    }
}
