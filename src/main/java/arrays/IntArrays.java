/*
 * sequence(3) gives {1, 2, 3} and sequence(0) gives an empty array. A negative count makes the
 * allocation throw NegativeArraySizeException.
 */
package arrays;

/**
 * Int tables standing for enum values (1-based ordinals).
 */
public final class IntArrays {
    private IntArrays() {
    }

    /** The values 1..count, in order: the entries of a count-valued enum. */
    public static int[] sequence(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
