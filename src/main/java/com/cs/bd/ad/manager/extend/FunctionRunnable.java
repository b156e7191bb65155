/*
 * Wraps a Kotlin Function0 with an int tag so it can be handed around as a Runnable; running it
 * passes the function to MainThreadKit.runBlock.
 */
package com.cs.bd.ad.manager.extend;

import com.cs.bd.framework.utils.kit.MainThreadKit;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Kotlin function by type; every type runs it through MainThreadKit.runBlock.
 */
public final class FunctionRunnable implements Runnable {

    public final Function0 function;
    public final int type;

    public FunctionRunnable(Function0 function, int type) {
        this.type = type;
        this.function = function;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MainThreadKit.runBlock(function);
                break;
            default:
                MainThreadKit.runBlock(function);
        }
    }
}
