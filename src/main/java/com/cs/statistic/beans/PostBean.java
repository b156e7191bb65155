/*
 * A mutable record whose public fields DataBaseProvider fills from the statistics table and
 * BasicConnHandle joins, by mData, into one upload body.
 */
package com.cs.statistic.beans;

import android.text.TextUtils;

/**
 * One statistics record on its way to the server. Beans sent in one request are chained through
 * mNext. Two beans are equal when they have the same id.
 */
public class PostBean {
    /** mState once the server has taken the record. */
    public static final int STATE_POSTED = 3;

    public String mId;
    public String mData;
    public String mTimeStamp;
    public String mChannel;
    public String mPayType;
    public String mProductID;
    public String mKey;
    public String bn;
    public String mUrl;
    public int mLogId;
    public int mFunId;
    public int mState;
    public int mReTryCount;
    public int mNetwork;
    public int mDataOption;
    public boolean mIsOld;
    public boolean mIsNew;
    public PostBean mNext;

    /**
     * Only mId counts, so two reads of the same row match in a HashSet; null ids equal each other
     * and hash to 0.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PostBean && TextUtils.equals(mId, ((PostBean) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }
}
