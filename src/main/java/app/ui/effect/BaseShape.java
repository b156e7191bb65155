/*
 * Base for animated canvas effects configured from JSON. The constructor stores params and host,
 * reads type, then calls parseParams.
 */
package app.ui.effect;

import android.graphics.Canvas;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseShape {
    public final com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2 host;
    public final JSONObject params;
    public String type;

    public BaseShape(JSONObject jSONObject, com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2 host) {
        this.params = jSONObject;
        this.host = host;
        this.type = jSONObject.optString("type");
        // Runs before the subclass's field initializers and constructor body, so only params, host
        // and type are ready here, and subclass fields that have initializers are reset
        // afterwards.
        parseParams();
    }

    public abstract ArrayList getAnimators();

    public abstract void draw(Canvas canvas);

    public abstract void onSizeChanged(int i, int i2);

    public abstract void parseParams();
}
