/*
 * Presents a fixed list of cues as a subtitle with one event at time 0, returning the same cues
 * for any time.
 */
package app.subtitle;

import java.util.List;

import app.text.Cue;
import app.text.Subtitle;

public final class StaticSubtitle implements Subtitle {
    public final List<Cue> cues;

    public StaticSubtitle(List<Cue> list) {
        this.cues = list;
    }

    @Override
    public final long getEventTime(int index) {
        return 0;
    }

    @Override
    public final List<Cue> getCues(long timeUs) {
        return this.cues;
    }

    @Override
    public final int getNextEventIndex(long timeUs) {
        // -1 signals that no event follows any given time.
        return -1;
    }

    @Override
    public final int getEventCount() {
        return 1;
    }
}
