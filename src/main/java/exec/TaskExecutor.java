package exec;

import java.util.concurrent.Executor;

/** Executor that runs each runnable in the caller's thread. */
public class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        // Runs synchronously, so an exception reaches the caller of execute.
        runnable.run();
    }
}
