/*
 * Mutable ad slot record whose fields start as zero, empty strings and NO_VALUE rather than null.
 */
package feed.model;

public final class AdSlotState {

    public long timestamp = 0;

    public String title = "";

    public String url = "";

    public AdUnionType adType = AdUnionType.NO_VALUE;
}
