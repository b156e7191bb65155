/*
 * Wraps the multiprocess preference file buyTrackerLocalConfigs, which holds user info fields, a
 * retained event and audit state. It registers a PrefsChangeListener so that writes to those keys
 * reach callback.
 */
package app.tracker;

import app.common.AppConstants;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;

public final class TrackerPrefs {
    public final MultiprocessSharedPreferences preferences;
    /**
     * The change listener reads this on every change; while it is null, changes are ignored.
     */
    public TrackerCallback callback;
    // SharedPreferences holds its listeners weakly: kept here, it lives as long as the prefs.
    private final PrefsChangeListener changeListener;

    public TrackerPrefs() {
        // The context comes from the UserTrackManager singleton, which must therefore be usable
        // before this runs.
        UserTrackManager holder = UserTrackManager.InstanceHolder.INSTANCE;
        Context context = holder.getContext();
        Object value = AppConstants.INSTANCE;
        this.preferences = new MultiprocessSharedPreferences(context, "buyTrackerLocalConfigs");
        MultiprocessSharedPreferences prefs = this.preferences;
        PrefsChangeListener listener = new PrefsChangeListener(this);
        this.changeListener = listener;
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void saveRetainedEvent(Event event) {
        MultiprocessSharedPreferences prefs = this.preferences;
        SharedPreferences.Editor editor;
        // Null removes the entry; otherwise type "install" with time 42 is stored as
        // "install||42", the form PrefsChangeListener parses.
        if (event == null) {
            editor = prefs.edit().remove("secRetainEventData");
        } else {
            editor = prefs.edit().putString("secRetainEventData", event.getType() + "||" + event.getEventTime());
        }
        editor.apply();
    }

    public UserInfo loadUserInfo() {
        MultiprocessSharedPreferences prefs = this.preferences;
        // Integer.MIN_VALUE means no userFrom is stored, which gives null; the string fields are
        // copied as found and each may be null.
        int userFrom = prefs.getInt("userFrom", Integer.MIN_VALUE);
        int minValue = Integer.MIN_VALUE;
        if (minValue == userFrom) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserFrom(userFrom);
        String channel = prefs.getString("channel", null);
        userInfo.setChannel(channel);
        String campaignId = prefs.getString("campaignId", null);
        userInfo.setCampaignId(campaignId);
        String campaign = prefs.getString("campaign", null);
        userInfo.setCampaign(campaign);
        String aid = prefs.getString("aid", null);
        userInfo.setAid(aid);
        String aidName = prefs.getString("aidName", null);
        userInfo.setAidName(aidName);
        String accountId = prefs.getString("accountId", null);
        userInfo.setAccountId(accountId);
        return userInfo;
    }

    public interface TrackerCallback {
    }
}
