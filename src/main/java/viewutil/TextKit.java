/*
 * The builder keeps what is appended, so a builder holding "a" with appendTwo(builder, "b", "c")
 * returns abc and keeps abc.
 */
package viewutil;

/**
 * Text joining helpers.
 */
public final class TextKit {

    private TextKit() {
    }

    /**
     * Appends both texts to the builder and returns what it holds.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
