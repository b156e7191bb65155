/*
 * Orders requests by maxAttempts, largest first: comparing 5 against 3 returns -1, so the request
 * with 5 sorts ahead.
 */
package task.queue;

import app.http.HttpRequest2;
import java.util.Comparator;

public final class PriorityComparator implements Comparator {
	public PriorityComparator() {
	}

	@Override
	public int compare(Object first, Object second) {
		// Arguments other than HttpRequest2 throw ClassCastException.
		HttpRequest2 left = (HttpRequest2)first;
		HttpRequest2 right = (HttpRequest2)second;

		byte result;
		if (left.maxAttempts < right.maxAttempts) {
			result = 1;
		} else if (left.maxAttempts > right.maxAttempts) {
			result = -1;
		} else {
			result = 0;
		}

		return result;
	}
}
