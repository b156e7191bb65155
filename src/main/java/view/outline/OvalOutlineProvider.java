/*
 * Gives a view an oval outline, either over fixed bounds passed in or, when none are given, a
 * circle sized from the view's drawing rect on each call.
 */
package view.outline;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class OvalOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds;

    public OvalOutlineProvider(Rect rect) {
        this.bounds = rect;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = this.bounds;
        if (rect == null) {
            rect = new Rect();
            view.getDrawingRect(rect);
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            // Halving first gives the centre; for a 200 by 100 view, width 100 and height 50 give
            // Rect(50, 0, 150, 100), a 100-pixel circle.
            width /= 2;
            height /= 2;
            // Centered circle whose diameter is the shorter side of the view
            if (width > height) {
                rect = new Rect(width - height, 0, width + height, height * 2);
            } else {
                rect = new Rect(0, height - width, width * 2, height + width);
            }
        }
        outline.setOval(rect);
    }
}
