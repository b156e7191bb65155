/*
 * Reacts to preference changes by key. A userFrom change rebuilds the stored user info and
 * publishes it. A retained event string is parsed, broadcast and then cleared. An audit_state
 * change is published as an AuditInfo or as null. Each branch reads through the owning
 * TrackerPrefs and casts its callback to UserTrackManager.UserInfoState.
 */
package app.tracker;

import android.content.SharedPreferences;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;

import app.tracking.EventBroadcaster;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final TrackerPrefs owner;

    public PrefsChangeListener(TrackerPrefs owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefState, String stateCache) {
        // Changes that arrive before a callback is set are dropped, not queued.
        TrackerPrefs.TrackerCallback callback = this.owner.callback;
        if (callback == null) {
            return;
        }
        AuditInfo auditInfo = null;
        if ("userFrom".equals(stateCache)) {
            // This cast, like the ones in the other branches, throws ClassCastException for any
            // other TrackerCallback implementation.
            UserTrackManager.UserInfoState manager = (UserTrackManager.UserInfoState) callback;
            UserTrackManager userTrackManager = manager.manager;
            TrackerPrefs trackerPrefs = userTrackManager.serverConfig;
            UserInfo userInfo = trackerPrefs.loadUserInfo();
            // A missing userFrom makes loadUserInfo return null, and then nothing is cached or
            // published.
            if (userInfo != null) {
                MultiprocessSharedPreferences preferences = userTrackManager.serverConfig.preferences;
                boolean hasInit = preferences.getBoolean("hasInitUserInfo", false);
                // The persisted hasInitUserInfo flag lets onComplete fire only the first time user
                // info appears.
                if (!hasInit) {
                    userTrackManager.initParam.callback.onComplete();
                    MultiprocessSharedPreferences prefs = userTrackManager.serverConfig.preferences;
                    boolean initKey = true;
                    SharedPreferences.Editor stateValue = prefs.edit().putBoolean("hasInitUserInfo", initKey);
                    stateValue.apply();
                }
                manager.userInfo = userInfo;
                Object[] args = new Object[1];
                Object userInfo2 = userInfo;
                args[0] = userInfo2;
                manager.stateCache.notifyListeners(args);
            }

        } else {
            Event retainEvent = null;
            if ("secRetainEventData".equals(stateCache)) {
                UserTrackManager.UserInfoState localConfig = (UserTrackManager.UserInfoState) callback;
                UserTrackManager manager2 = localConfig.manager;
                TrackerPrefs loader = manager2.serverConfig;
                MultiprocessSharedPreferences loaderPreferences = loader.preferences;
                String saved = loaderPreferences.getString("secRetainEventData", null);
                if (saved != null) {
                    String defaultParts = "\\|\\|";

                    // The separator is a regex, so the pipes are escaped; it matches the "||"
                    // written by saveRetainedEvent. "install||42" gives "install" and "42", while
                    // "install||" drops its trailing empty part, leaves one part and builds
                    // nothing.
                    String[] split = saved.split(defaultParts);
                    int compare = split.length > 1 ? 1 : 0;
                    if (compare != 0) {
                        try {
                            String eventType = split[0];
                            Event.Builder builder = new Event.Builder(eventType);
                            long parseLong = Long.parseLong(split[1]);
                            builder.eventTime(parseLong);
                            retainEvent = builder.build();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }

                }

                if (retainEvent != null) {
                    EventBroadcaster.broadcastEvent(manager2.getContext(), retainEvent, false);
                    // Clearing rewrites the same key; if that change comes back here, the value
                    // reads null and nothing is broadcast again.
                    manager2.serverConfig.saveRetainedEvent(null);
                }

            } else {
                String key = "audit_state";
                if (key.equals(stateCache)) {
                    UserTrackManager.UserInfoState stateValue2 = (UserTrackManager.UserInfoState) callback;
                    Object[] args = new Object[1];
                    TrackerPrefs manager3 = stateValue2.manager.serverConfig;
                    MultiprocessSharedPreferences statePrefs = manager3.preferences;
                    // Integer.MIN_VALUE marks an absent state, and unlike the userFrom branch,
                    // listeners are still notified, with null.
                    int auditState = statePrefs.getInt(key, Integer.MIN_VALUE);
                    int minValue = Integer.MIN_VALUE;
                    if (minValue == auditState) {
                        auditInfo = null;
                    } else {
                        auditInfo = new AuditInfo();
                        auditInfo.setAuditState(auditState);
                    }
                    args[0] = auditInfo;
                    stateValue2.stateCache.notifyListeners(args);
                }

            }

        }

    }
}
