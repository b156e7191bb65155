/*
 * Extends Paint with constructors that preset a Porter-Duff transfer mode, and with an alpha
 * setter that clamps its input to 0–255 and takes a different path by platform level.
 */
package paint.compat;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import face.FaceEngine;

public final class CompatPaint extends Paint {
    public CompatPaint() {
    }

    public CompatPaint(int flags) {
        super(flags);
    }

    public CompatPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public CompatPaint(PorterDuff.Mode mode, int flags) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    // Locale changes are ignored.
    @Override
    public final void setTextLocales(@NonNull LocaleList localeList) {
    }

    @Override
    public final void setAlpha(int a) {
        // Below API 30 the alpha is merged into the color: the clamped value replaces the top
        // eight bits and the RGB bits stay, so color 0x80FF0000 with a = 300 becomes 0xFFFF0000.
        if (Build.VERSION.SDK_INT < 30) {
            int color = getColor();
            // field read kept for its class-initialisation side effect
            PointF point = FaceEngine.SHARED_POINT;
            setColor(Math.max(0, Math.min(255, a)) << 24 | color & 0xffffff);
        } else {
            PointF point = FaceEngine.SHARED_POINT;
            super.setAlpha(Math.max(0, Math.min(255, a)));
        }
    }
}
