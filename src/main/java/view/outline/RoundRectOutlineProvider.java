/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius, over fixed bounds or the
 * view's drawing rect.
 */
package view.outline;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final float radius;
    public final Rect bounds;

    public RoundRectOutlineProvider(Rect rect, float radius) {
        this.radius = radius;
        this.bounds = rect;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = bounds;
        // Without fixed bounds the drawing rect is read on every call, so the outline follows the
        // view's current size.
        if (rect == null) {
            rect = new Rect();
            view.getDrawingRect(rect);
        }
        outline.setRoundRect(rect, radius);
    }
}
