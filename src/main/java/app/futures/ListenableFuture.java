/*
 * Extends Future with registration of a Runnable run on an executor.
 */
package app.futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V>
{
    void addListener(Runnable runnable, Executor executor);
}
