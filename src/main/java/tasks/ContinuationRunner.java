package tasks;

import java.util.concurrent.Executor;

/** Runs a continuation and passes the outcome on to its result. */
public class ContinuationRunner implements TaskListener, CompleteCallback {
    public final Executor executor;
    public final Continuation continuation;
    public final TaskState result;

    public ContinuationRunner(Executor executor, Continuation continuation, TaskState result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }

    @Override
    public void onSuccess(Object value) {
        result.complete(value);
    }

    @Override
    public void onFailure(Exception e) {
        result.fail(e);
    }

    @Override
    public void onComplete(PendingTask task) {
        if (((TaskState) task).canceled) {
            result.cancel();
        }
    }
}
