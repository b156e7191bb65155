/*
 * Wraps one Runnable and one completion callback so that they run in sequence on whichever thread
 * calls run.
 */
package com.cs.statistic;

public class DBAsyncTask implements Runnable {

    private Runnable mRunnable;

    private AsyncCallBack mCallBack;

    @Override
    public void run() {
        // Either holder may be null and is then skipped. addTask and addCallBack replace any
        // earlier value. If the task throws, onFinish is never reached.
        if (mRunnable != null) {
            mRunnable.run();
        }
        if (mCallBack != null) {
            mCallBack.onFinish();
        }
    }

    public void addTask(Runnable task) {
        this.mRunnable = task;
    }

    public void addCallBack(AsyncCallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface AsyncCallBack {

        void onFinish();
    }
}
