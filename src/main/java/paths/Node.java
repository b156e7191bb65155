package paths;

/** One node of a parsed value path. */
public interface Node<T> {
}
