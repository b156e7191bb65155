/*
 * Draws a slanted light band that sweeps across the host, clipped to a rounded rectangle.
 * parseParams turns the shine width and background value into either a parsed gradient or a solid
 * color with translucent edges. onSizeChanged records the size and adds the clip shape. draw
 * places a parallelogram leaning 30 degrees, whose horizontal position scales with host.c(), and
 * fills it with a LinearGradient laid across the band. getAnimators animates a property named
 * after type from 0 to 1.
 */
package app.ui.effect;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.text.TextUtils;

import app.ui.DisplayUtils;
import app.ui.GradientParser;

import com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ShineShape extends BaseShape {
    public boolean useGradient = true;
    public final Paint paint = new Paint();
    public final Path clipPath;
    /**
     * Read once from host.vb() in the constructor and used as both corner radii of the clip.
     */
    public final float cornerRadius;
    public int viewWidth;
    public int viewHeight;
    /**
     * Horizontal band width in pixels, converted from the shineWidth parameter given in dp.
     */
    public int shineWidth;
    /**
     * Band thickness measured across its slanted edges, which is shineWidth times cos 30.
     */
    public float shineOffset;
    public int solidColor;
    /**
     * Same RGB as solidColor with a fixed low alpha; it forms both ends of the three-stop fill.
     */
    public int translucentColor;
    public GradientParser.GradientInfo gradient;
    public static final float COS30;
    public static final float SIN30;
    public static final float TAN30;
    public final Path shinePath;

    // The shine band is slanted at 30 degrees
    static {
        // The values come out near 0.577, 0.866 and 0.5; the radian value is rounded through float
        // before the double math.
        double radians = (float) Math.toRadians(30.0);
        TAN30 = (float) Math.tan(radians);
        COS30 = (float) Math.cos(radians);
        SIN30 = (float) Math.sin(radians);
    }

    public ShineShape(JSONObject jSONObject, l1IIIIlllIII_2 host) {
        super(jSONObject, host);
        this.paint.setAntiAlias(true);
        this.clipPath = new Path();
        this.cornerRadius = host.vb();
        this.shinePath = new Path();
    }

    @Override
    public final ArrayList getAnimators() {
        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(this.type, 0.0f, 1.0f);
        ArrayList arrayList = new ArrayList();
        arrayList.add(ofFloat);
        return arrayList;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final void draw(Canvas canvas) {
        LinearGradient linearGradient;
        l1IIIIlllIII_2 host = this.host;
        // Any exception raised while drawing is swallowed, and that frame then shows no band.
        try {
            try {
                // Returns without drawing unless host.c() is above zero; a NaN also returns here.
                if (!(host.c() > 0.0f)) {
                    return;
                }
                // The band's top-left x moves from 0 to width plus width times tan 30 as host.c()
                // goes from 0 to 1; width 300 at 0.5 gives (173.2 + 300) × 0.5 = 236.6. The extra
                // width times tan 30 lets the slanted bottom edge also leave the view when the
                // height is no more than the width.
                float f = ((((float) this.viewWidth) * TAN30) + ((float) this.viewWidth)) * host.c();
                Path path = this.shinePath;
                try {
                    path.reset();
                    path.moveTo(f, 0.0f);
                    // The lower corners sit tan 30 times the height further left, so the edges
                    // lean 30 degrees from vertical; with height 100 and a top x of 236.6, the
                    // bottom starts at 178.9.
                    float f2 = f - (TAN30 * ((float) this.viewHeight));
                    path.lineTo(f2, (float) this.viewHeight);
                    path.lineTo(((float) this.shineWidth) + f2, (float) this.viewHeight);
                    path.lineTo(f + ((float) this.shineWidth), 0.0f);
                    path.close();
                    float f3 = this.shineOffset;
                    // The gradient runs along (cos 30, sin 30), perpendicular to the band edges,
                    // for exactly shineOffset, so its colors span the band's thickness; CLAMP
                    // extends the end colors beyond that.
                    float f4 = COS30 * f3;
                    float f5 = f3 * SIN30;
                    // Uses the three-stop translucent, solid, translucent fill when no gradient
                    // was parsed or useGradient is false.
                    if (!this.useGradient || this.gradient == null) {
                        int[] iArr = {this.translucentColor, this.solidColor, this.translucentColor};
                        linearGradient = new LinearGradient(f, 0.0f, f + f4, f5, iArr, null, Shader.TileMode.CLAMP);
                    } else {
                        // Null positions spread the parsed colors evenly along the gradient.
                        linearGradient = new LinearGradient(f, 0.0f, f + f4, f5, this.gradient.colors, null, Shader.TileMode.CLAMP);
                    }
                    Paint paint = this.paint;
                    try {
                        paint.setShader(linearGradient);
                        Path path2 = this.clipPath;
                        try {
                            if (path2 != null) {
                                // Limits the band to the rounded rectangle from onSizeChanged.
                                canvas.clipPath(path2, Region.Op.INTERSECT);
                            }
                            canvas.drawPath(path, paint);
                        } catch (Throwable unused) {
                        }
                    } catch (Throwable unused2) {
                    }
                } catch (Throwable unused3) {
                }
            } catch (Throwable unused4) {
            }
        } catch (Throwable unused5) {
        }
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        // Stored for draw, which uses them for the band's sweep distance and height.
        this.viewWidth = w;
        this.viewHeight = h;
        try {
            RectF rectF = new RectF(0.0f, 0.0f, (float) w, (float) h);
            Path path = this.clipPath;
            float f = this.cornerRadius;
            // Appends a rounded rectangle of the new size, with cornerRadius on both axes, to
            // clipPath.
            path.addRoundRect(rectF, f, f, Path.Direction.CW);
        } catch (Throwable unused) {
        }
    }

    @Override
    public final void parseParams() {
        // host was already assigned by the BaseShape constructor, so it is usable here even though
        // this runs before this class's constructor body.
        Context context = this.host.p().getContext();
        JSONObject jSONObject = this.params;
        // Defaults to 30 dp; the pixel result is truncated to an int.
        this.shineWidth = (int) DisplayUtils.dpToPx(context, jSONObject.optInt("shineWidth", 30));
        String optString = jSONObject.optString("backgroundColor", "linear-gradient(90deg, rgba(255, 255, 255, 0), rgba(255, 255, 255, 0.25) 30%, rgba(255, 255, 255, 0.3) 50%, rgba(255, 255, 255, 0.25) 70%, rgba(255, 255, 255, 0))");
        // An empty value is replaced by the same default gradient used for a missing key.
        if (TextUtils.isEmpty(optString)) {
            optString = "linear-gradient(90deg, rgba(255, 255, 255, 0), rgba(255, 255, 255, 0.25) 30%, rgba(255, 255, 255, 0.3) 50%, rgba(255, 255, 255, 0.25) 70%, rgba(255, 255, 255, 0))";
        }
        // Values starting with "linear" are parsed as gradients; anything else is treated as one
        // color.
        if (optString.startsWith("linear")) {
            this.gradient = GradientParser.parseGradient(optString);
        } else {
            int parseColor = GradientParser.parseColor(optString);
            this.solidColor = parseColor;
            // Same color with a low alpha for the band edges
            this.translucentColor = parseColor & 16777215 | 536870912;
            this.useGradient = false;
        }
        // With a shineWidth of 30 pixels this is about 25.98, the band's thickness measured across
        // its edges.
        this.shineOffset = ((float) this.shineWidth) * COS30;
    }
}
