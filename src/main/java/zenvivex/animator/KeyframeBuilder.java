/*
 * Turns a percent-keyed map of string values into PropertyValuesHolders through one shared flow.
 * buildHolders resolves the property name from the type id and calls fillKeyframes, which asks the
 * subclass for an optional start keyframe and then one keyframe per entry. It then wraps the
 * collected keyframes in a holder with the subclass's evaluator. Subclasses decide how a string
 * becomes a keyframe and where the start value comes from.
 */
package zenvivex.animator;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import app.ui.util2.AnimUtils;

import com.bytedance.adsdk.ugeno.yp.l1IIIIlllIII_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public abstract class KeyframeBuilder {
    public final Context context;
    public final String type;

    public final Map<Float, String> keyframeMap;

    public final ArrayList keyframes;
    public final int typeId;
    public final l1IIIIlllIII_2 values;
    public final ArrayList holders;

    public KeyframeBuilder(Context context, l1IIIIlllIII_2 zenvivexStyleValues, String type, Map<Float, String> keyframeMap) {
        this.context = context;
        this.type = type;
        this.keyframeMap = keyframeMap;
        this.holders = new ArrayList();
        this.keyframes = new ArrayList();
        // The type string is mapped to a numeric id once, and subclasses branch on typeId rather
        // than on the string.
        this.typeId = AnimUtils.propertyNameToId(type);
        this.values = zenvivexStyleValues;
    }

    // Map keys are percentages; a start keyframe is added when there is no 0% entry,
    // and the last value is repeated at 100 when a sorted map does not end there.
    public final void fillKeyframes() {
        Map<Float, String> keyframesData = keyframeMap;
        // Example: a TreeMap {50:"a", 80:"b"} has no 0% key, so the start keyframe comes first,
        // then fractions 0.5 and 0.8, then "b" once more because 80 is not 100. A null or empty
        // map adds nothing.
        if (keyframesData != null && keyframesData.size() > 0) {
            boolean isKeyframeFound = false;
            if (keyframesData != null && keyframesData.size() > 0) {
                isKeyframeFound = keyframesData.containsKey(0.0f);
            }
            if (!isKeyframeFound) {
                this.addStartKeyframe();
            }

            // Keys are divided by 100 to give fractions, so 25 becomes 0.25; order follows the
            // map's own iteration, which is ascending for a TreeMap.
            for (Map.Entry<Float, String> propertyValueEntry : keyframesData.entrySet()) {
                if (propertyValueEntry != null) {
                    this.addKeyframe(propertyValueEntry.getKey() / 100.0f, propertyValueEntry.getValue());
                }
            }
            if (keyframesData != null && keyframesData.size() > 0 && keyframesData instanceof TreeMap) {
                float maxKey = (float) ((TreeMap<?, ?>) keyframesData).lastKey();
                if (maxKey != 100.0f) {
                    addKeyframe(100.0f, keyframesData.get(maxKey));
                }
            }
        }
    }

    public String getType() {
        return AnimUtils.getValueType(this.typeId);
    }

    public abstract void addKeyframe(float fraction, String value);

    public ArrayList buildHolders() {
        String value = AnimUtils.getPropertyName(this.typeId);
        this.fillKeyframes();
        PropertyValuesHolder getFloatHolder = PropertyValuesHolder.ofKeyframe(value, (Keyframe[]) keyframes.toArray(new Keyframe[0]));
        final TypeEvaluator evaluator = this.createEvaluator();
        // With a null evaluator, the holder stays as ofKeyframe created it.
        if (evaluator != null) {
            getFloatHolder.setEvaluator(evaluator);
        }
        holders.add(getFloatHolder);
        return holders;
    }

    public abstract TypeEvaluator createEvaluator();

    public abstract void addStartKeyframe();
}
