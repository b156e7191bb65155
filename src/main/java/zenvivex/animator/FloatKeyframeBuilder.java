/*
 * Builds float keyframes for one animated property from a percent-keyed map of string values,
 * reusing the base class's fill and holder steps. Each value is parsed to a float and, for
 * translate types or type id 12, converted from dp to pixels before its keyframe is added;
 * interpolation uses FloatEvaluator. When the map has no 0% entry, the start keyframe reads its
 * value from the style values, chosen by the ordinal of the type id.
 */
package zenvivex.animator;

import util.IntArrays;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.TypeEvaluator;
import android.content.Context;

import app.ui.DisplayUtils;
import app.util2.AdSdkFactory;

import com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2;

import java.util.TreeMap;

public final class FloatKeyframeBuilder extends KeyframeBuilder {
    public FloatKeyframeBuilder(Context context, l1IIIIlllIII_2 zenvivexStyleValues, String type, TreeMap<Float, String> values) {
        super(context, zenvivexStyleValues, type, values);
    }

    @Override
    public final void addKeyframe(float fraction, String value) {
        // Example: type "translateX" with "10" gives a keyframe of dpToPx(10), while a
        // non-translate type other than id 12 keeps 10 as is.
        Keyframe getFloatKeyframe = Keyframe.ofFloat(fraction, !type.startsWith("translate") && typeId != 12 ? AdSdkFactory.parseFloat(0.0f, value) : DisplayUtils.dpToPx(context, AdSdkFactory.parseFloat(0.0f, value)));
        keyframes.add(getFloatKeyframe);
    }

    @Override
    public final TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }

    @Override
    public final void addStartKeyframe() {
        float mValue = 0;
        // Any ordinal without a case here leaves the start value at 0.
        switch (IntArrays.ordinal(typeId)) {
            case 9:
                mValue = values.ox();
                break;
            case 2:
                mValue = values.cy();
                break;
            case 1:
                mValue = values.e();
                break;
            case 5:
                mValue = values.vl();
                break;
            case 7:
                mValue = values.pd();
                break;
            case 8:
                mValue = values.jk();
                break;
            case 4:
                mValue = values.sx();
                break;
            case 3:
                mValue = values.x();
                break;

            case 11:
                mValue = values.vb();
                break;
        }

        Keyframe getFloatKeyframe = Keyframe.ofFloat(0, mValue);
        keyframes.add(getFloatKeyframe);
    }
}
