/*
 * Receives the result of an audit info load and, when it succeeds, stores the server's audit state
 * in the manager's tracker preferences under "audit_state".
 */
package com.cs.bd.buytracker;

import app.asyncload.ResultLoader;
import app.tracker.TrackerPrefs;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;

/**
 * 审核状态回调
 */
public final class AuditInfoCallback implements ResultLoader.LoadCallback {

    public final UserTrackManager presenter;

    public AuditInfoCallback(UserTrackManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFinished(@NonNull Object info) {
        AuditInfoResponse response = (AuditInfoResponse) info;
        // Any nonzero status leaves the stored audit state untouched, so the last saved value
        // stays in place.
        if (response.getStatus() == 0) {
            AuditInfo auditInfo = response.getAuditInfo();
            TrackerPrefs serverConfig = presenter.serverConfig;
            // A successful response that carries no audit info also writes nothing.
            if (auditInfo != null) {
                serverConfig.preferences.edit().putInt("audit_state", auditInfo.getAuditState()).apply();
            }
        }
    }

    @Override
    public final void onResult(@Nullable Object result) {
        AuditInfoResponse response = (AuditInfoResponse) result;
    }
}
