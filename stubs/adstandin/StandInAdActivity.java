/*
 * Shared part of the stand-ins for the vendor ad SDKs (GroMore/Pangle, TopOn/AnyThink), not any
 * vendor's code: the activity of their own, declared in the manifest as the SDKs declare theirs,
 * in which they show the full-screen (interstitial, reward) placeholder of StandInAds.
 */
package adstandin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class StandInAdActivity extends Activity {

    private static final String EXTRA_ID = "id";
    private static final String EXTRA_LABEL = "label";
    private static final String EXTRA_COLOR = "color";
    /** The listeners of the ads started and not yet shown, by the id their intent carries. */
    private static final SparseArray<StandInAds.FullScreenListener> STARTING = new SparseArray<>();
    private static int lastId;

    private StandInAds.FullScreenListener listener;
    private final Runnable complete = () -> listener.onComplete();

    static void start(Activity from, String label, int color, StandInAds.FullScreenListener listener) {
        STARTING.put(++lastId, listener);
        from.startActivity(new Intent(from, StandInAdActivity.class)
                .putExtra(EXTRA_ID, lastId).putExtra(EXTRA_LABEL, label).putExtra(EXTRA_COLOR, color));
    }

    /** Reports onShow at once and onComplete after PLAY_MILLIS unless closed first. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(EXTRA_ID, 0);
        listener = STARTING.get(id);
        STARTING.remove(id);
        if (listener == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        setContentView(StandInAds.placeholder(this, intent.getStringExtra(EXTRA_LABEL),
                intent.getIntExtra(EXTRA_COLOR, 0), listener::onClick, this::finish, "Close"));
        listener.onShow();
        StandInAds.postDelayed(complete, StandInAds.PLAY_MILLIS);
    }

    /** The close button, or back: the ad reports onClose once. */
    @Override
    public void finish() {
        super.finish();
        if (listener != null) {
            StandInAds.cancel(complete);
            StandInAds.FullScreenListener closed = listener;
            listener = null;
            closed.onClose();
        }
    }
}
