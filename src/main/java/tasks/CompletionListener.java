package tasks;

import java.util.concurrent.Executor;

/** A completion callback and the executor it runs on. */
public class CompletionListener {
    public final Executor executor;
    public final Object lock = new Object();
    public Object listener;

    public CompletionListener(Executor executor, TaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
