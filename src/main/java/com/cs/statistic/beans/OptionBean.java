/*
 * Pairs an option id with an untyped value, so a reader must cast the value by the id as the class
 * comment lists.
 */
package com.cs.statistic.beans;

/**
 * One upload option: id 0 sends at once (Boolean), 1 is a position (String), 2 an AB-test string
 * (String), 3 bypasses the control info (Boolean).
 */
public class OptionBean {
    private final int mOptionID;
    private final Object mOptionContent;

    public OptionBean(int optionID, Object optionContent) {
        mOptionID = optionID;
        mOptionContent = optionContent;
    }

    public int getOptionID() {
        return mOptionID;
    }

    public Object getOptionContent() {
        return mOptionContent;
    }
}
