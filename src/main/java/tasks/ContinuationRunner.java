/*
 * Relays a finished task's outcome into result: success completes it, failure fails it, and
 * cancellation cancels it.
 */
package tasks;

/** Runs a continuation and passes the outcome on to its result. */
public class ContinuationRunner implements TaskListener, CompleteCallback {
    public final Continuation continuation;
    public final TaskState result;

    public ContinuationRunner(Continuation continuation, TaskState result) {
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
        // The cast requires the finished task to be a TaskState. A completion without cancellation
        // does nothing here, because success and failure arrive through the listener methods.
        if (((TaskState) task).canceled) {
            result.cancel();
        }
    }
}
