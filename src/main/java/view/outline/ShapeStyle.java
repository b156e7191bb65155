/*
 * Declares the shape calls a view offers: rounded or oval outlines, elevation shadows, and
 * clearing them.
 */
package view.outline;

import android.graphics.Rect;

public interface ShapeStyle {
    void setRoundRectShape(float size);

    void setRoundRectShape(Rect rect, float size);

    void setOvalRectShape(Rect rect);

    void setOvalRectShape();

    void setElevationShadow(float z);

    void setElevationShadow(int i, float z);

    void clearShapeStyle();
}
