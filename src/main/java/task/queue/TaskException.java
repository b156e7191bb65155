/*
 * IOException carrying an integer error code, zero unless given.
 */
package task.queue;

import java.io.IOException;

public final class TaskException extends IOException {
	public int errorCode = 0;

	public TaskException(int errorCode) {
		this.errorCode = errorCode;
	}
}
