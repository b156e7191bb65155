package com.cs.bd.buytracker;

/**
 * 默认值
 */
public interface Defaults {

    /**
     * Set through a method call, so callers read 0 at runtime instead of inlining a constant.
     */
    int INITIAL_VALUE = createInitialValue();

    static int createInitialValue() {
        return 0;
    }
}
