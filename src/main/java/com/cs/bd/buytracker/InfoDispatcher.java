/*
 * Delivers one event to one registered InfoListener, choosing the callback by the runtime type of
 * the first argument: UserInfo goes to onBuyInfo and AuditInfo to onAuditInfo.
 */
package com.cs.bd.buytracker;

import app.config.ListenerRegistry;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;

public final class InfoDispatcher extends ListenerRegistry {

    @Override
    public final void deliver(Object listener, Object[] args) {
        InfoListener infoListener = (InfoListener) listener;
        // Only the first argument is examined, and any other type is dropped without a call.
        Object arg0 = args[0];
        if (arg0 instanceof UserInfo) {
            infoListener.onBuyInfo((UserInfo) arg0);
        } else if (arg0 instanceof AuditInfo) {
            infoListener.onAuditInfo((AuditInfo) arg0);
        }
    }
}
