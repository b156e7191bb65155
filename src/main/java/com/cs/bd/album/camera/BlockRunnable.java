/*
 * Lets one Runnable type carry a Kotlin Function0 to one of three static helpers; the integer
 * kind, fixed at construction, picks which helper receives the function each time run is called.
 */
package com.cs.bd.album.camera;

import com.cs.bd.album.util.kit.MainThreadKit;
import com.cs.bd.business.ad.util.AdHandler;

import kotlin.jvm.functions.Function0;

/**
 * Runs the wrapped function through the handler selected by {@code kind}.
 */
public final class BlockRunnable implements Runnable {

    public final int kind;
    /**
     * Passed on unchanged and never invoked here directly.
     */
    public final Function0 function;

    public BlockRunnable(final Function0 function, final int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void run() {
        // Kind 0 goes to AppCameraFragment and 1 to MainThreadKit; every other value, negative
        // ones included, falls through to AdHandler.
        switch (kind) {
            case 0:
                AppCameraFragment.invokeCheckSuccess(function);
                break;
            case 1:
                MainThreadKit.invokeBlock(function);
                break;
            default:
                AdHandler.invokeFunction(function);
                break;
        }
    }
}
