package dispatch;

import coroutines.Dispatcher;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Dispatcher view whose workers drain a queue of their own. */
public class BoundedDispatcher {
    public final Dispatcher dispatcher;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public BoundedDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Runnable nextTask() {
        return queue.poll();
    }
}
