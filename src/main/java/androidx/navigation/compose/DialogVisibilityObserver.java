/*
 * Lifecycle observer that holds one back stack entry and a list. On every lifecycle event it hands
 * the list, the entry, the owner and the event to
 * DialogHostKt$PopulateVisibleList$1$1.handleStateChanged.
 */
package androidx.navigation.compose;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

import java.util.List;

public final class DialogVisibilityObserver implements LifecycleEventObserver {
    public final List visibleList;
    public final NavBackStackEntry entry;

    public DialogVisibilityObserver(NavBackStackEntry navBackStackEntry, List list) {
        this.visibleList = list;
        this.entry = navBackStackEntry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        DialogHostKt$PopulateVisibleList$1$1.handleStateChanged(this.visibleList, this.entry, lifecycleOwner, event);
    }
}
