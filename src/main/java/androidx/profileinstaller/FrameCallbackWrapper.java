/*
 * Adapts a Runnable to Choreographer.FrameCallback: each frame callback passes the frame time in
 * nanoseconds and the runnable to ProfileInstallerInitializer.Choreographer16Impl.runOnFrame.
 */
package androidx.profileinstaller;

import android.view.Choreographer;

public final class FrameCallbackWrapper implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameCallbackWrapper(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        ProfileInstallerInitializer.Choreographer16Impl.runOnFrame(frameTimeNanos, this.runnable);
    }
}
