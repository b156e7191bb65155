package app.text;

/**
 * A decoder that turns one subtitle sample into a Subtitle.
 */
public abstract class SimpleSubtitleDecoder {
    /**
     * @param size the sample's length in data
     * @param reset whether the decoder starts afresh
     * @param data the sample
     */
    public abstract Subtitle decode(int size, boolean reset, byte[] data);
}
