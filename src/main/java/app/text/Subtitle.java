/*
 * Events are indexed from 0 to getEventCount() - 1, and getEventTime maps an index to its time.
 */
package app.text;

import java.util.List;

/**
 * Decoded subtitles: cues that change at event times.
 */
public interface Subtitle {
    long getEventTime(int index);

    List<Cue> getCues(long timeUs);

    int getNextEventIndex(long timeUs);

    int getEventCount();
}
