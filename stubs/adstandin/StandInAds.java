/*
 * Shared part of the stand-ins for the vendor ad SDKs that no registry serves (GroMore/Pangle,
 * TopOn/AnyThink): not any vendor's code. It holds what each network's own console would hold,
 * the slot settings (assets/ads_standin_slots.properties: a slot's eCPM, or "none" for a slot
 * with no fill), and draws the plain placeholder ad that the stand-ins load and show; the other
 * networks' banner stand-ins draw their "Ad" block through it too.
 */
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Properties;

public final class StandInAds {

    /** Tag of a placeholder ad's root view and of its close (or skip) button. */
    public static final String TAG_AD = "standin_ad";
    public static final String TAG_CLOSE = "standin_ad_close";

    /** How long a placeholder video or splash plays before it completes. */
    public static final long PLAY_MILLIS = 5000L;

    private static final String SLOTS = "ads_standin_slots.properties";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Properties slots;

    private StandInAds() {
    }

    /** A slot as its network's console configures it. */
    public static final class Slot {
        public final String id;
        public final boolean fill;
        /** The slot's eCPM in the network's unit, as text; null without fill. */
        public final String ecpm;

        Slot(String id, String value) {
            this.id = id;
            this.fill = value != null && !"none".equals(value.trim());
            this.ecpm = fill ? value.trim() : null;
        }
    }

    /** The settings of slotId on network ("gromore", "topon"); "network.*" covers unlisted slots. */
    public static synchronized Slot slot(Context context, String network, String slotId) {
        if (slots == null) {
            Properties loaded = new Properties();
            try (InputStream in = context.getAssets().open(SLOTS)) {
                loaded.load(in);
            } catch (Exception e) {
                // Without the settings file every slot goes unfilled.
            }
            slots = loaded;
        }
        String value = slots.getProperty(network + "." + slotId, slots.getProperty(network + ".*"));
        return new Slot(slotId, value);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** A plain banner's placeholder: the word "Ad" on the network's colour, added once. */
    public static void fillBanner(FrameLayout banner, int color) {
        if (banner.getChildCount() == 0) {
            banner.addView(label(banner.getContext(), color), new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public static TextView label(Context context, int color) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(color);
        return label;
    }

    /**
     * The placeholder ad: a solid panel saying it is an ad and what kind, clickable, with a close
     * (or skip) button when onClose is given.
     */
    public static FrameLayout placeholder(Context context, String label, int color,
                                          final Runnable onClick, final Runnable onClose, String closeText) {
        FrameLayout root = new FrameLayout(context);
        root.setTag(TAG_AD);
        root.setBackgroundColor(color);
        root.setMinimumHeight(120);
        TextView text = new TextView(context);
        text.setText("AD · " + label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18f);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        if (onClick != null) {
            root.setOnClickListener(v -> onClick.run());
        }
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setTag(TAG_CLOSE);
            close.setText(closeText);
            close.setTextColor(Color.BLACK);
            close.setBackgroundColor(0xFFE5E7EB);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> onClose.run());
            root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /**
     * An in-page placeholder (banner, feed): reports onShow once, when first attached to a window,
     * onClick when tapped and onClose from its close button.
     */
    public static FrameLayout inline(Context context, String label, int color, final Runnable onShow,
                                     Runnable onClick, Runnable onClose) {
        FrameLayout view = placeholder(context, label, color, onClick, onClose, "×");
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** What a full-screen placeholder reports. */
    public interface FullScreenListener {
        void onShow();

        void onClick();

        /** The placeholder video played to its end. */
        void onComplete();

        void onClose();
    }

    /**
     * Shows a full-screen placeholder in an activity of its own (StandInAdActivity), started from
     * the activity given, as the networks' SDKs do: once it shows it reports onShow, onComplete
     * after PLAY_MILLIS unless closed first, onClick when tapped and onClose when it closes.
     */
    public static void showFullScreen(Activity activity, String label, int color, FullScreenListener listener) {
        StandInAdActivity.start(activity, label, color, listener);
    }
}
