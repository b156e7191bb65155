/*
 * Card kinds with NO_VALUE as the unset default; lowerName gives, for example, video_cell.
 */
package feed.model;

public enum CardType {

    NO_VALUE,

    VIDEO_CELL,

    VIDEO_HEAD,

    LIVE_CELL,

    LIVE_CARD;

    public final String lowerName() {
        return name().toLowerCase();
    }
}
