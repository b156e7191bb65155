package media.upstream;

import java.io.IOException;

/**
 * Each constructor passes its message and cause unchanged to IOException.
 */
public class DataSourceIOException extends IOException {

  /**
   * @param message The detail message for this exception.
   */
  public DataSourceIOException(String message) {
    super(message);
  }

  /**
   * @param cause The cause of this exception.
   */
  public DataSourceIOException(IOException cause) {
    super(cause);
  }

  /**
   * @param message The detail message for this exception.
   * @param cause The cause of this exception.
   */
  public DataSourceIOException(String message, IOException cause) {
    super(message, cause);
  }

}
