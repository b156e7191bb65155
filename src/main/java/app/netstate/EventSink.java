/*
 * Empty interface; NetworkMonitor casts its sink to ContainerEventSink before reporting.
 */
package app.netstate;

public interface EventSink {
}
