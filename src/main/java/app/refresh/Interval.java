/*
 * Stores a range as its start and a non-negative width.
 */
package app.refresh;

public final class Interval {

	public final long left;
	public final long span;

	public Interval(long left, long right) {
		// Equal bounds are allowed and give a span of zero.
		if (right < left) {
			throw new IllegalArgumentException("right should not be smaller than left");
		}
		this.left = left;
		this.span = right - left;
	}
}
