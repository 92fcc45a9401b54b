/*
 * Runs MultiTaskRunnable kinds 7, 2 and 10, plus the serial-executor worker, directly on the test
 * thread, collecting each observable effect in got. One test moves values between holders and
 * consumers. One drains a SerialExecutor queue through its worker and checks logging, interrupt
 * handling and state. One drives a BoundedDispatcher worker until it yields by dispatching itself.
 */
package executors;

import static org.junit.Assert.*;

import api.ResultCallback;
import app.runnables.MultiTaskRunnable;
import coroutines.Dispatcher;
import dispatch.BoundedDispatcher;
import holders.ResultHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import org.junit.Test;
import util.ValueConsumer;

public class WorkerJobsTest {
    private final List<Object> got = new ArrayList<>();

    @Test
    public void valuesReachConsumers() {
        ResultHolder<Object> held = new ResultHolder<>();
        // Kind 7 with an empty holder adds nothing; once value is set, the same job passes "v" on.
        new MultiTaskRunnable(held, 7, (ResultCallback<Object>) got::add).run();
        held.value = "v";
        new MultiTaskRunnable(held, 7, (ResultCallback<Object>) got::add).run();
        // Kind 2 hands the holder itself, not its value, to the consumer.
        new MultiTaskRunnable((ValueConsumer<Object>) got::add, 2, held).run();
        assertEquals(Arrays.asList("v", held), got);
    }

    @Test
    public void serialWorkerDrainsQueue() {
        SerialExecutor executor = new SerialExecutor();
        MultiTaskRunnable worker = new MultiTaskRunnable(executor);
        Runnable failing = () -> { throw new IllegalStateException(); };
        executor.queue.add(() -> { got.add(worker.toString()); Thread.currentThread().interrupt(); });
        executor.queue.add(failing);
        executor.queue.add(() -> got.add(Thread.currentThread().isInterrupted()));
        SerialExecutor.logger.addHandler(new Handler() {
            public void publish(LogRecord r) { got.add(r.getLevel() + r.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        worker.run();
        // The third task saw no interrupt, yet the flag is set after run, so the first task's
        // interrupt was cleared between tasks and set again at the end; Thread.interrupted also
        // clears it for later tests.
        assertTrue(Thread.interrupted());
        assertTrue(((String) got.get(0)).startsWith("SequentialExecutorWorker{running="));
        // The failing task is logged at SEVERE and the worker goes on to the next task.
        assertEquals(Arrays.asList(Level.SEVERE + "Exception while executing runnable " + failing, false), got.subList(1, 3));
        assertEquals(1, executor.state);
        assertEquals(1L, executor.runCount);
        assertEquals("SequentialExecutorWorker{state=IDLE}", worker.toString());
        // With state 4, run leaves the queued task untouched and the worker reports RUNNING.
        executor.state = 4;
        executor.queue.add(() -> got.add("ran"));
        worker.run();
        assertEquals(1, executor.queue.size());
        assertEquals("SequentialExecutorWorker{state=RUNNING}", worker.toString());
    }

    @Test
    public void boundedWorkerRunsQueueAndYields() {
        boolean[] needed = {false};
        BoundedDispatcher limited = new BoundedDispatcher(new Dispatcher() {
            public boolean isDispatchNeeded() { return needed[0]; }
            public void dispatch(Object context, Runnable block) { got.add(context); got.add(block); }
        });
        Error error = new Error();
        // The Error from the first queued task goes to this handler, and the worker still runs the
        // task after it.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> got.add(e));
        limited.queue.add(() -> { throw error; });
        limited.queue.add(() -> got.add(2));
        new MultiTaskRunnable((Runnable) () -> got.add(1), 10, limited).run();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(Arrays.asList(1, error, 2), got);
        got.clear();
        needed[0] = true;
        for (int i = 1; i < 20; i++) {
            limited.queue.add(() -> got.add(0));
        }
        MultiTaskRunnable worker = new MultiTaskRunnable((Runnable) () -> got.add(0), 10, limited);
        worker.run();
        // With dispatch needed, 16 tasks run before the worker dispatches itself, with the
        // dispatcher as context, leaving 3 tasks queued.
        assertEquals(Arrays.asList(limited, worker), got.subList(16, 18));
        assertEquals(3, limited.queue.size());
    }
}
