/*
 * Empty interface; ContainerEventSink casts its Tag to SuperContainer$l1ll11lI1Il.
 */
package app.netstate;

public interface Tag {
}
