package tasks;

/** Callback for a task that has finished in any way. */
public interface CompleteCallback {
    void onComplete(PendingTask task);
}
