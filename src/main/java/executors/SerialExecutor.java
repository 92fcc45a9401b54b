package executors;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/** Executor state whose queued runnables one worker runs in order. */
public class SerialExecutor {
    public static final Logger logger = Logger.getLogger(SerialExecutor.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public int state = 1;
    public long runCount;
}
