/*
 * Builds integer keyframes for one property. Type id 11 is treated as a color, parsed by
 * GradientParser and interpolated with ArgbEvaluator; any other id is parsed as a plain integer
 * and uses IntEvaluator.
 */
package zenvivex.animator;

import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.Keyframe;
import android.animation.TypeEvaluator;
import android.content.Context;

import app.ui.GradientParser;
import app.util2.AdSdkFactory;

import com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2;

import java.util.TreeMap;

public final class IntKeyframeBuilder extends KeyframeBuilder {
    public IntKeyframeBuilder(Context context, l1IIIIlllIII_2 zenvivexStyleValues, String type, TreeMap<Float, String> values) {
        super(context, zenvivexStyleValues, type, values);
    }

    @Override
    public final void addKeyframe(float fraction, String value) {
        Keyframe getFloatKeyframe = Keyframe.ofInt(fraction, typeId == 11 ? GradientParser.parseColor(value) : AdSdkFactory.parseInt(value, 0));
        keyframes.add(getFloatKeyframe);
    }

    @Override
    public final TypeEvaluator createEvaluator() {
        return typeId == 11 ? new ArgbEvaluator() : new IntEvaluator();
    }

    @Override
    public final void addStartKeyframe() {
        // Only type id 11 gets a start keyframe, so for other ids a map without a 0% entry starts
        // from its first listed keyframe.
        if (typeId == 11) {
            Keyframe getFloatKeyframe = Keyframe.ofInt(0, values.jb());
            keyframes.add(getFloatKeyframe);
        }
    }
}
