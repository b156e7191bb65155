/*
 * Immutable card record: the ad slot fields timestamp, title, url and ad type, plus its card type,
 * index and duration, all set once in the constructor.
 */
package feed.model;

public final class CardInfo {

    public final long timestamp;

    public final String title;

    public final String url;

    public final AdUnionType adType;

    public final CardType cardType;

    public final int index;

    public final long duration;

    public CardInfo(long timestamp, String title, String url, AdUnionType adType, CardType cardType, int index, long duration) {
        this.timestamp = timestamp;
        this.title = title;
        this.url = url;
        this.adType = adType;
        this.cardType = cardType;
        this.index = index;
        this.duration = duration;
    }
}
