/*
 * Forwards network-type numbers to a player container's event dispatcher as NetworkTypeAction
 * events, and does nothing when there is no target.
 */
package app.netstate;

import app.event.NetworkTypeAction;
import app.event.PlayerEventDispatcher;

import com.kk.taurus.playerbase.widget.SuperContainer;
import com.kk.taurus.playerbase.widget.SuperContainer$l1ll11lI1Il;

public final class ContainerEventSink implements EventSink {
    public final Tag visitor;

    public ContainerEventSink(Tag tag) {
        this.visitor = tag;
    }

    public final void notifyNetworkType(int type) {
        Integer value = type;
        Tag tag = this.visitor;
        if (tag != null) {
            // The tag must be a SuperContainer$l1ll11lI1Il, or the cast throws; its this$0 field
            // gives the container that receives the event.
            SuperContainer superContainer = ((SuperContainer$l1ll11lI1Il) tag).this$0;
            // Nothing is sent while the tag or the container's dispatcher is null.
            if (superContainer.mEventDispatcher != null) {
                PlayerEventDispatcher dispatcher = (PlayerEventDispatcher) superContainer.mEventDispatcher;
                // Dispatches through the dispatcher's target with a null first argument and the
                // boxed type.
                dispatcher.target.dispatch(null, new NetworkTypeAction(value));
            }
        }
    }
}
