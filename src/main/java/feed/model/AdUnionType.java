/*
 * Ad types, with NO_VALUE as the unset default.
 */
package feed.model;

/**
 * 激励视频广告，插屏广告，feeds广告，draw广告
 */
public enum AdUnionType {

    NO_VALUE,

    /**
     * 激励视频广告
     */
    AD_UNION_EXCITATION,

    /**
     * 插屏广告
     */
    AD_UNION_INSERT,

    /**
     * feeds广告
     */
    AD_UNION_FEED,

    /**
     * draw广告
     */
    AD_UNION_DRAW;

    /**
     * Gives the constant name in lower case, for example ad_union_feed for AD_UNION_FEED.
     */
    public final String lowerName() {
        return name().toLowerCase();
    }
}
