package com.zyt.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs NamedRunnables on the main thread after a delay; a scheduled task can be withdrawn.
 */
public class Scheduler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void schedule(NamedRunnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel(NamedRunnable task) {
        handler.removeCallbacks(task);
    }
}
