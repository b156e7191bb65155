/*
 * Receives audit results and buy results, each through its own method, as InfoDispatcher routes
 * them.
 */
package com.cs.bd.buytracker;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;

/**
 * <br>类描述:购买结果回调
 */
public interface InfoListener {

    void onAuditInfo(AuditInfo info);

    void onBuyInfo(UserInfo info);
}
