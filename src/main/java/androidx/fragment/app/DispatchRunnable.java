/*
 * Runnable that hands one stored target to one of four static handlers, chosen by the kind code
 * given at construction. Kind 0 passes an ArrayList to DefaultSpecialEffectsController, 1 a
 * WorkerTask, 2 an AlbumActivity, and any other value a CameraFragment.
 */
package androidx.fragment.app;

import com.anythink.core.common.worker.task.WorkerTask;
import com.cs.bd.album.AlbumActivity;
import com.cs.bd.album.camera.CameraFragment;

import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each cast relies on the constructor having paired kind with a target of that type; a
        // mismatch throws ClassCastException only when run is called.
        switch (this.kind) {
            case 0:
                DefaultSpecialEffectsController.updateTransitioningViews((ArrayList) this.target);
                return;
            case 1:
                WorkerTask.runTask((WorkerTask) this.target);
                return;
            case 2:
                AlbumActivity.resetFolderListClosing((AlbumActivity) this.target);
                return;
            default:
                CameraFragment.launchCamera((CameraFragment) this.target);
                return;
        }
    }
}
