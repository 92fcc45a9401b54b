/*
 * Runs posted tasks one at a time, in submission order, on a single executor thread named
 * "Measurement Worker"; checkOnWorker lets code insist that it runs on that thread.
 */
package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The one background thread that measurement work runs on, in order. */
public final class WorkerThread {
    /**
     * Set by the thread factory when the executor creates its thread, and volatile so other
     * threads see it. It stays null until the first post, so checkOnWorker throws on every thread
     * before then.
     */
    public volatile Thread thread;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> thread = new Thread(r, "Measurement Worker"));

    public Future<?> post(Runnable task) {
        return executor.submit(task);
    }

    public void checkOnWorker() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
