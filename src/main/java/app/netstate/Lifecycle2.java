/*
 * Empty interface with no members; EventDispatcher is the implementer shown here.
 */
package app.netstate;

public interface Lifecycle2 {
}
