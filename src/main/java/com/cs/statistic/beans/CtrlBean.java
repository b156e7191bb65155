/*
 * An immutable value built by BasicConnHandle from the server's JSON and by DataBaseProvider from
 * the ctrl_info table, keyed in both by the function id as text.
 */
package com.cs.statistic.beans;

/**
 * The server's control info for one function id: the switch is on until validTime (epoch ms);
 * records are sent at once when intervalTime is 0, else stored and sent every intervalTime ms, on
 * a network of at least the given level (see Machine.getNetworkType).
 */
public class CtrlBean {
    /**
     * An absolute epoch time: a fetch at now = 1,000 with valid_time 86,400,000 stores 86,401,000.
     */
    private final long mValidTime;
    private final int mNetwork;
    private final String mBn;
    private final String mUpdateTime;
    private final int mFunID;
    /**
     * The epoch time when the info was fetched, so validTime minus startTime is the server's
     * valid_time.
     */
    private final long mStartTime;
    private final long mIntervalTime;
    private final int mPriority;

    public CtrlBean(long validTime, int network, String bn, String updateTime, int funID, long startTime,
                    long intervalTime, int priority) {
        mValidTime = validTime;
        mNetwork = network;
        mBn = bn;
        mUpdateTime = updateTime;
        mFunID = funID;
        mStartTime = startTime;
        mIntervalTime = intervalTime;
        mPriority = priority;
    }

    public long getValidTime() {
        return mValidTime;
    }

    public int getNetwork() {
        return mNetwork;
    }

    public String getBn() {
        return mBn;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public int getFunID() {
        return mFunID;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getIntervalTime() {
        return mIntervalTime;
    }

    public int getPriority() {
        return mPriority;
    }
}
