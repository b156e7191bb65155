/*
 * Static helpers for splash monitoring, Compose measuring and inspection, unsigned multiply,
 * strings, layout params, a night-hours check and integer state rules, where states 1 to 5 are
 * named NONE, A, B, C and PLAN. resolveState and isStateEnabled turn a state into a boolean
 * through isStateB or isNightTime. The class is also an Interpolator that delegates to Transition.
 */
package utils;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.bytedance.msdk.adapter.baidu.base.utils.MediationApiLog;
import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import kotlin.ULong;

import app.mopub.dilute.DiluteUtils;
import store.DiluteStore;

public final class ViewUtils implements Interpolator {
    public static SplashMonitorInfo createMonitorInfo(int status) {
        return new SplashMonitorInfo().setStatus(status);
    }

    /**
     * index counts from the end: with size 5, index 1 removes position 4; valid values are 1 to
     * size.
     */
    public static Object removeAtFromEnd(MutableVector vector, int index) {
        return vector.removeAt(vector.getSize() - index);
    }

    public static boolean isNightTime() {
        // Uses the default time zone; hours 23 and 0 to 6 count, so 06:59 is night and 07:00 is
        // not.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 23 || hour <= 6;
    }

    /**
     * Adds the measured result to list; the return is just total plus measure, unrelated to what
     * was measured.
     */
    public static int measureAndAccumulate(Measurable measureable, long constraints, ArrayList list, int total, int measure) {
        list.add(measureable.measure_BRTryo0(constraints));
        return total + measure;
    }

    public static ArrayList putNewList(Map map, Object key) {
        ArrayList list = new ArrayList();
        map.put(key, list);
        return list;
    }

    public static long multiplyUnsigned(long value, long other) {
        // Java long multiplication keeps the low 64 bits, which are the same for signed and
        // unsigned operands, so the product wraps modulo 2^64.
        return ULong.constructor_impl(ULong.constructor_impl(value) * other);
    }

    public static String concat3(String a, String b, String c) {
        // Null arguments appear as the text null, e.g. a, null, c gives anullc.
        return "" + a + b + c;
    }

    public static String buildString(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    public static final boolean resolveState(int state, int i, Context context) {
        if (state == 0) {
            throw null;
        }
        // Only state 5 reaches DiluteUtils: recommended gives isStateEnabled(3), true through
        // isStateB; otherwise isStateEnabled(4), which falls to isNightTime.
        if (state - 1 != 4) {
            return isStateEnabled(state);
        }
        // PLAN状态下按条件在B、C之间选择
        return DiluteUtils.isRecommended(i, context) ? isStateEnabled(3) : isStateEnabled(4);
    }

    public static DiluteStore.State readStateFromArray(SparseArray array) {
        return new DiluteStore(array).readState();
    }

    public static boolean isStateEnabled(int state) {
        if (state == 0) {
            throw null;
        }
        int index = state - 1;
        // States 1 to 3 go to isStateB, so only 3 gives true; any other nonzero state, e.g. 4, 5
        // or 6, returns isNightTime.
        if (index != 0 && index != 1 && index != 2) {
            return isNightTime();
        }
        return isStateB(state);
    }

    public static ValueElementSequence setPropertyAndGet(boolean property, ValueElementSequence sequence, String propName, InspectorInfo info) {
        // The return is info's property sequence, which need not be the sequence just written.
        sequence.set(propName, property);
        return info.getProperties();
    }

    public static String stateName(int state) {
        // Maps 1 to 5 to NONE, A, B, C and PLAN; any other value throws a NullPointerException.
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state != 4) {
                        if (state != 5) {
                            throw null;
                        } else {
                            return "PLAN";
                        }
                    } else {
                        return "C";
                    }
                } else {
                    return "B";
                }
            } else {
                return "A";
            }
        } else {
            return "NONE";
        }
    }

    public static void logFormatted(String prefix, boolean condition, String suffix, String message) {
        MediationApiLog.i(new StringBuilder(prefix).append(condition).append(suffix).append(message).toString());
    }

    public static LinearLayout.LayoutParams setIdAndCreateParams(TextView view, int id, int width, int height) {
        view.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static boolean isStateB(int state) {
        // True only for 3; 1, 2, 4 and 5 give false, and other values throw a
        // NullPointerException.
        if (state != 1) {
            if (state != 2) {
                if (state != 3) {
                    if (state != 4) {
                        if (state != 5) {
                            throw null;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static float lerpScaled(float a, float b, float t, float ratio) {
        // Computes (a - b) * t + ratio, e.g. a 10, b 4, t 0.5 and ratio 1 give 4.
        return (a - b) * t + ratio;
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(rule);
        return layoutParams;
    }

    @Override
    public float getInterpolation(float x) {
        return Transition.ll1lI1l11ll11(x);
    }
}
