/*
 * Keeps a task's outcome and its queued listeners under the lock of the listeners list. Listeners
 * added before completion wait in the list, and a listener added after completion runs at once.
 * The first complete, fail or cancel sets the outcome; later calls are ignored. Queued listeners
 * then run outside the lock. Success listeners fire only when there is no cancellation and no
 * exception, and failure listeners only when there is an exception.
 */
package tasks;

import app.runnables.MultiTaskRunnable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** The outcome of a task and the listeners waiting for it. */
public class TaskState extends PendingTask {
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;
    public final List<Object> listeners = new ArrayList<>();

    @Override
    public PendingTask addSuccessListener(Executor executor, TaskListener listener) {
        return add(() -> executor.execute(() -> {
            // A task completed with a null value still counts as success, while a cancelled task
            // fires neither success nor failure listeners.
            if (!canceled && exception == null) {
                listener.onSuccess(result);
            }
        }));
    }

    @Override
    public PendingTask addFailureListener(Executor executor, TaskListener listener) {
        return add(() -> executor.execute(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        }));
    }

    private PendingTask add(Runnable listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        // Before completion the flush returns early and the listener waits; after completion it
        // runs straight away.
        flushListeners();
        return this;
    }

    public void complete(Object value) {
        finish(value, null, false);
    }

    public void fail(Exception e) {
        finish(null, e, false);
    }

    public void cancel() {
        finish(null, null, true);
    }

    private void finish(Object value, Exception e, boolean cancel) {
        synchronized (listeners) {
            // The first outcome wins.
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
        }
        flushListeners();
    }

    public void flushListeners() {
        List<Object> ready;
        synchronized (listeners) {
            if (!complete) {
                return;
            }
            // Copying and clearing under the lock makes each listener run once, and running them
            // after the lock is released keeps listener code from holding it.
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object l : ready) {
            if (l instanceof CompletionListener) {
                CompletionListener c = (CompletionListener) l;
                // A CompletionListener runs on its own executor through a MultiTaskRunnable of
                // kind 29.
                c.executor.execute(new MultiTaskRunnable(this, 29, c));
            } else {
                ((Runnable) l).run();
            }
        }
    }
}
