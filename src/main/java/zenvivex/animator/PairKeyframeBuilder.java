/*
 * Builds two parallel keyframe lists for properties animated as an X and Y pair, where each map
 * value is a two-number JSON array. addKeyframe splits each array into an X keyframe in keyframes
 * and a Y keyframe in secondKeyframes at the same fraction. buildHolders is overridden to emit two
 * holders, named by appending X and Y to the property name, that share one FloatEvaluator. Start
 * keyframes for ordinals 0 and 6 are read in pairs from the style values.
 */
package zenvivex.animator;

import app.ui.DisplayUtils;
import app.ui.util2.AnimUtils;

import com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2;

import util.IntArrays;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class PairKeyframeBuilder extends KeyframeBuilder {
    /**
     * Y keyframes, kept index for index with the X keyframes in keyframes.
     */
    public final ArrayList secondKeyframes;

    public PairKeyframeBuilder(Context context, l1IIIIlllIII_2 zenvivexStyleValues, String type, Map<Float, String> keyframeMap) {
        super(context, zenvivexStyleValues, type, keyframeMap);
        secondKeyframes = new ArrayList();
    }

    // The value is a JSON array of two numbers: the X and Y parts.
    @Override
    public final void addKeyframe(float fraction, String value) {
        Keyframe getFloatKeyframe;
        Keyframe getFloatKeyframe2;
        Context context = this.context;
        // Empty values, arrays whose length is not 2 and unparsable JSON add nothing to either
        // list, so X and Y never drift apart; a parse error is only printed.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray valuesArray = new JSONArray(value);
                if (valuesArray.length() == 2) {
                    // optDouble gives NaN for an element that is not a number, and that NaN
                    // becomes the keyframe value.
                    float x = (float) valuesArray.optDouble(0);
                    float y = (float) valuesArray.optDouble(1);
                    // Only type id 1 converts both parts from dp to pixels, so [4, 8] becomes
                    // dpToPx(4) and dpToPx(8).
                    if (typeId == 1) {
                        x = DisplayUtils.dpToPx(context, x);
                        y = DisplayUtils.dpToPx(context, y);
                    }
                    getFloatKeyframe = Keyframe.ofFloat(fraction, x);
                    getFloatKeyframe2 = Keyframe.ofFloat(fraction, y);
                    keyframes.add(getFloatKeyframe);
                    secondKeyframes.add(getFloatKeyframe2);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final ArrayList buildHolders() {
        String value = AnimUtils.getPropertyName(this.typeId);
        fillKeyframes();
        PropertyValuesHolder getFloatHolder = PropertyValuesHolder.ofKeyframe(value.concat("X"), (Keyframe[]) keyframes.toArray(new Keyframe[0]));
        holders.add(getFloatHolder);
        PropertyValuesHolder getFloatHolder2 = PropertyValuesHolder.ofKeyframe(value.concat("Y"), (Keyframe[]) secondKeyframes.toArray(new Keyframe[0]));
        holders.add(getFloatHolder2);
        FloatEvaluator getFloatEvaluator = new FloatEvaluator();
        getFloatHolder.setEvaluator(getFloatEvaluator);
        getFloatHolder2.setEvaluator(getFloatEvaluator);
        return holders;
    }

    @Override
    public final TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }

    @Override
    public final void addStartKeyframe() {
        switch (IntArrays.ordinal(typeId)) {
            case 0:
                Keyframe getFloatKeyframe = Keyframe.ofFloat(0, values.e());
                float cy = values.cy();
                Keyframe getFloatKeyframe3 = Keyframe.ofFloat(0, cy);
                keyframes.add(getFloatKeyframe);
                secondKeyframes.add(getFloatKeyframe3);
                break;
            case 6:
                Keyframe getFloatKeyframe2 = Keyframe.ofFloat(0, values.pd());
                Keyframe getFloatKeyframe4 = Keyframe.ofFloat(0, values.jk());
                keyframes.add(getFloatKeyframe2);
                secondKeyframes.add(getFloatKeyframe4);
                break;
            // Other ordinals add no start keyframe to either list.
            default:
                break;
        }
    }
}
