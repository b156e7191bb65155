/*
 * Uses a PorterDuff CLEAR paint to erase part of the host's drawing, leaving only a strip or a
 * circle whose size grows with host.rx(). parseParams reads the start value and the direction.
 * onSizeChanged latches the first positive width and height. getAnimators animates a property
 * named after type from the start value to 1. draw scales the latched size by host.rx() to decide
 * how much stays uncovered. Nothing is cleared while host.rx() is zero or below.
 */
package app.ui.effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2;

import java.util.ArrayList;

import org.json.JSONObject;

public final class EdgeClearShape extends BaseShape {
    public float shapeHeight;
    public String direction;
    public final Paint paint = new Paint();
    public final PorterDuffXfermode clearMode;
    /**
     * Stay true until the first positive size arrives; after that, onSizeChanged ignores further
     * values for that axis.
     */
    public boolean widthUnset = true;
    public boolean heightUnset = true;
    /**
     * Reused for the center case and reset before each use, so draw does not allocate new paths
     * every frame.
     */
    public final Path circlePath;
    public final Path rectPath;
    public final Path remainderPath;
    public float startOffset;
    public float shapeWidth;

    public EdgeClearShape(JSONObject jSONObject, l1IIIIlllIII_2 host) {
        super(jSONObject, host);
        this.paint.setAntiAlias(true);
        host.p().setLayerType(2, null);
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.circlePath = new Path();
        this.rectPath = new Path();
        this.remainderPath = new Path();
    }

    @Override
    public final ArrayList getAnimators() {
        // Animates from startOffset to 1; with start 0.3, the property named by type runs from 0.3
        // to 1.0.
        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(this.type, this.startOffset, 1.0f);
        ArrayList arrayList = new ArrayList();
        arrayList.add(ofFloat);
        return arrayList;
    }

    @Override
    public final void draw(Canvas canvas) {
        l1IIIIlllIII_2 host = this.host;
        // When host.rx() is zero or below, draw leaves the canvas untouched.
        if (host.rx() > 0.0f) {
            // Both extents truncate toward zero: width 200 times 0.333 is 66.6, which becomes 66.
            // The center case also uses rx as the circle radius, so that radius follows the width.
            int rx = (int) (host.rx() * this.shapeWidth);
            int ry = (int) (host.rx() * this.shapeHeight);
            Paint paint = this.paint;
            paint.setXfermode(this.clearMode);
            // Clears everything outside the revealed region
            switch (this.direction) {
                case "left":
                    // Clears from the left edge to width minus rx and keeps the right rx pixels;
                    // width 200 with factor 0.25 clears x 0 to 150 and keeps 150 to 200.
                    canvas.drawRect(0.0f, 0.0f, this.shapeWidth - rx, this.shapeHeight, paint);
                    return;
                case "right":
                    // Keeps the left rx pixels and clears the rest.
                    canvas.drawRect(rx, 0.0f, this.shapeWidth, this.shapeHeight, paint);
                    return;
                case "top":
                    // Keeps the bottom ry pixels and clears everything above them.
                    canvas.drawRect(0.0f, 0.0f, this.shapeWidth, this.shapeHeight - ry, paint);
                    return;
                case "bottom":
                    // Keeps the top ry pixels and clears everything below them.
                    canvas.drawRect(0.0f, ry, this.shapeWidth, this.shapeHeight, paint);
                    return;
                case "center":
                    Path path = this.circlePath;
                    path.reset();
                    Path path2 = this.rectPath;
                    path2.reset();
                    Path path3 = this.remainderPath;
                    path3.reset();
                    // Each half of the view, minus a centered circle of radius rx, is cleared, so
                    // only the circle remains. For example, 200 by 100 with factor 1 gives radius
                    // 200, which reaches every corner, so nothing is cleared.
                    path.addCircle(this.shapeWidth / 2.0f, this.shapeHeight / 2.0f, (float) rx, Path.Direction.CW);
                    path2.addRect(this.shapeWidth / 2.0f, 0.0f, this.shapeWidth, this.shapeHeight, Path.Direction.CW);
                    path2.op(path, Path.Op.DIFFERENCE);
                    path3.addRect(0.0f, 0.0f, this.shapeWidth / 2.0f, this.shapeHeight, Path.Direction.CW);
                    path3.op(path, Path.Op.DIFFERENCE);
                    canvas.drawPath(path2, paint);
                    canvas.drawPath(path3, paint);
                    return;
                default:
                    // An unrecognised direction clears nothing.
                    return;
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // Each axis latches on its own, and zero or negative values are skipped, so the sizes (0,
        // 300) and then (400, 500) give width 400 and height 300.
        if (width > 0 && this.widthUnset) {
            this.shapeWidth = width;
            this.widthUnset = false;
        }
        if (height > 0 && this.heightUnset) {
            this.shapeHeight = height;
            this.heightUnset = false;
        }
    }

    @Override
    public final void parseParams() {
        JSONObject jSONObject = this.params;
        // Missing keys fall back to a start of 0 and the center direction; these two fields have
        // no initializers, so the values set here survive the BaseShape constructor.
        this.startOffset = (float) jSONObject.optDouble("start", 0.0d);
        this.direction = jSONObject.optString("direction", "center");
    }
}
