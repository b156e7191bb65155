/*
 * Static display helpers. They convert between dp and pixels using the screen density, run work on
 * the main thread through a shared main-looper Handler, and produce a blurred, downscaled copy of
 * a bitmap with RenderScript. The dp-to-pixel conversions add 0.5 so that a caller's int cast
 * rounds instead of truncating.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class DisplayUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-numeric or null text is treated as 0, giving 0.5. For example, "10" at density 2 returns
     * 20.5, which an int cast turns into 20.
     */
    public static float parseDp(Context context, String dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        float result = 0f;
        try {
            result = Float.parseFloat(dpValue);
        } catch (NumberFormatException ignored) {
        }
        return (result * density) + 0.5F;
    }

    /**
     * Same formula as parseDp for a float value. At density 1.5, dp 3 returns 5.0.
     */
    public static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (dp * density) + 0.5F;
    }

    /**
     * On the main thread the runnable runs before this returns. From any other thread it is only
     * queued, so it runs later and the caller does not wait.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * A non-positive density is replaced by 1 to avoid dividing by zero. For example, 45px at
     * density 3 gives (int)(15 + 0.5) = 15.
     */
    public static int pxToDp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) density = 1f;
        return (int) (pxValue / density + 0.5f);
    }

    public static final Object lock = new Object();

    /**
     * The image is first scaled to 20% per side, so a 500x300 bitmap is blurred at 100x60 and
     * returned at that size. ScriptIntrinsicBlur accepts radii above 0 up to 25; other values
     * throw. That error, a null RenderScript or any other failure returns null.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, int radius) {
        try {
            int width = Math.round(image.getWidth() * 0.2F);
            int height = Math.round(image.getHeight() * 0.2F);

            Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
            // The output starts as a copy of the scaled input; the blur result is then copied over
            // it.
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

            RenderScript rs = RenderScript.create(context);
            if (rs == null) {
                return null;
            }
            Allocation tmpIn = null;
            Allocation tmpOut = null;
            ScriptIntrinsicBlur theIntrinsic = null;
            try {
                theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
                tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
                theIntrinsic.setRadius(radius);
                theIntrinsic.setInput(tmpIn);
                theIntrinsic.forEach(tmpOut);
                tmpOut.copyTo(outputBitmap);
                return outputBitmap;
            } finally {
                if (tmpIn != null) tmpIn.destroy();
                if (tmpOut != null) tmpOut.destroy();
                if (theIntrinsic != null) theIntrinsic.destroy();
                rs.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
