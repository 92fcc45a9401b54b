/*
 * Checks the task continuation jobs of MultiTaskRunnable (kinds 27, 28 and 29) with TaskState
 * objects. Each run wraps a continuation and a fresh result state in a ContinuationRunner and runs
 * the job synchronously on a source task. The tests then read the result state's value, exception
 * or canceled flag.
 */
package tasks;

import static org.junit.Assert.*;

import app.runnables.MultiTaskRunnable;
import java.io.IOException;
import org.junit.Test;

public class TaskJobsTest {
    private static TaskState run(int kind, TaskState task, Continuation continuation) {
        TaskState result = new TaskState();
        new MultiTaskRunnable(task, kind, new ContinuationRunner(continuation, result)).run();
        return result;
    }

    @Test
    public void continuationOutcomeReachesResult() {
        TaskState done = new TaskState();
        done.complete("a");
        // Kind 27 gives the finished task to the continuation; its return value completes the
        // result, here "a" + "b".
        assertEquals("ab", run(27, done, t -> ((TaskState) t).result + "b").result);
        Exception e = new IOException();
        assertSame(e, run(27, done, t -> { throw e; }).exception);
        // An ExecutionFailure is unwrapped, so the result holds its cause, the same as a direct
        // throw.
        assertSame(e, run(27, done, t -> { throw new ExecutionFailure(e); }).exception);
        TaskState canceled = new TaskState();
        canceled.cancel();
        assertTrue(run(27, canceled, t -> "x").canceled);
    }

    @Test
    public void returnedTaskHandsOnOutcomeThroughListeners() {
        TaskState done = new TaskState();
        done.complete("v");
        // Kind 28 runs even on an unfinished source and copies the outcome of the task the
        // continuation returns.
        assertEquals("v", run(28, new TaskState(), t -> done).result);
        TaskState failing = new TaskState(), canceling = new TaskState();
        TaskState failed = run(28, done, t -> failing), canceled = run(28, done, t -> canceling);
        // While the returned tasks are pending, the results stay open; their later failure or
        // cancellation reaches the results through listeners.
        assertFalse(failed.complete || canceled.complete);
        Exception e = new IOException();
        failing.fail(e);
        canceling.cancel();
        assertSame(e, failed.exception);
        assertTrue(canceled.canceled);
        // A continuation that returns no task fails the result with NullPointerException.
        assertTrue(run(28, done, t -> null).exception instanceof NullPointerException);
    }

    @Test
    public void completionListenerHandsOnTheTask() {
        TaskState canceled = new TaskState(), result = new TaskState();
        canceled.cancel();
        ContinuationRunner runner = new ContinuationRunner(t -> t, result);
        // Kind 29 gives the canceled task to the listener, whose runner's identity continuation
        // passes the cancellation on to the result.
        new MultiTaskRunnable(canceled, 29, new CompletionListener(TaskExecutors.SHARED, runner)).run();
        assertTrue(result.canceled);
    }
}
