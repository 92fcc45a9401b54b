package tasks;

import java.util.concurrent.Executor;

/** A task whose outcome listeners can wait for. */
public abstract class PendingTask {
    public abstract PendingTask addSuccessListener(Executor executor, TaskListener listener);

    public abstract PendingTask addFailureListener(Executor executor, TaskListener listener);
}
