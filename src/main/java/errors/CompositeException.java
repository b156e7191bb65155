package errors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several failures reported as one: the message counts them and the first is the cause.
 */
public class CompositeException extends RuntimeException {

    public final List<Throwable> exceptions;

    public CompositeException(List<Throwable> exceptions) {
        super(exceptions.size() + " exceptions occurred", exceptions.isEmpty() ? null : exceptions.get(0));
        this.exceptions = Collections.unmodifiableList(new ArrayList<>(exceptions));
    }
}
