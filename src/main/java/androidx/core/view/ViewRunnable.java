/*
 * Runnable that picks one of two actions by its kind code. Kind 0 casts the target to a View and
 * passes it to SoftwareKeyboardControllerCompat.Impl20.showSoftInput; any other kind runs the
 * target as a Kotlin Function0 through ViewKt.invokeAction.
 */
package androidx.core.view;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ViewRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ViewRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SoftwareKeyboardControllerCompat.Impl20.showSoftInput((View) this.target);
                return;
            default:
                ViewKt.invokeAction((Function0) this.target);
                return;
        }
    }
}
