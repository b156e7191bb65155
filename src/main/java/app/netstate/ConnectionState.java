/*
 * Base for connection watchers: register, start and unregister steps, plus a public sink that
 * receives their reports.
 */
package app.netstate;

public abstract class ConnectionState {
    public EventSink sink;

    public abstract void register();

    public abstract void start();

    public abstract void unregister();
}
