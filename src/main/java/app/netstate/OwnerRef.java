/*
 * Holds the EventDispatcher that creates it as that dispatcher's ownerRef field.
 */
package app.netstate;

public final class OwnerRef {
    public final EventDispatcher dispatcher;

    public OwnerRef(EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
    }
}
