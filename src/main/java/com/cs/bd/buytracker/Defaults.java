package com.cs.bd.buytracker;

import android.content.Context;

/**
 * 默认值
 */
public interface Defaults {

    /**
     * Set through a method call, so callers read 0 at runtime instead of inlining a constant.
     */
    int INITIAL_VALUE = createInitialValue();

    /**
     * The key under which the tracker records that the user has been activated.
     */
    String activated = "user_has_been_activated";

    static int createInitialValue() {
        return 0;
    }

    void initialize(Context appContext, TrackerRequest initParam);

    void observeBuyInfo(InfoListener listener);

    void onPrivacyAgreed();

    void activateUser(boolean firstCheckRetention);

    void fetchLastUserInfo(LastUserInfoListener listener);

    Context getContext();
}
