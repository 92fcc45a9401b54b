package measurement;

import android.os.Handler;
import android.os.Looper;

import app.runnables.MultiTaskRunnable;

/** Work that fires after a delay: the main looper times it, the task's worker runs it. */
public abstract class DelayedTask {
    public final ScheduledTask task;
    public volatile long scheduledTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnable;

    public DelayedTask(ScheduledTask task) {
        this.task = task;
        this.runnable = new MultiTaskRunnable(task, 11, this);
    }

    public abstract void execute();

    public void schedule(long delay) {
        cancel();
        scheduledTime = System.currentTimeMillis();
        handler.postDelayed(runnable, delay);
    }

    public void cancel() {
        scheduledTime = 0L;
        handler.removeCallbacks(runnable);
    }
}
