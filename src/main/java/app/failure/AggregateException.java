/*
 * Deprecated subclass that hands its list of throwables straight to CompositeException.
 */
package app.failure;

import errors.CompositeException;

import java.util.List;

@Deprecated
public final class AggregateException extends CompositeException {

    public AggregateException(List<Throwable> exceptions) {
        super(exceptions);
    }
}
