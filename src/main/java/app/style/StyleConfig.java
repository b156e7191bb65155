/*
 * Holds fixed style values, a duration of 300 and three colors parsed once at class load. Its
 * ConfigHolder creates an l1IIIIlllIII_2 as prefs and ignores its context.
 */
package app.style;

import android.content.Context;
import android.graphics.Color;

import com.lxj.xpopup.core.l1IIIIlllIII_2;

public final class StyleConfig {
    public static final int animDuration;
    public static final int shadowColor = Color.parseColor("");
    public static final int backgroundColor = Color.parseColor("");
    public static final int textColor = Color.parseColor("");

    static {
        animDuration = 300;
    }

    public static final class ConfigHolder {
        public final l1IIIIlllIII_2 prefs = new l1IIIIlllIII_2();

        public ConfigHolder(Context context) {
        }
    }
}
