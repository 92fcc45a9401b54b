package tasks;

import exec.TaskExecutor;

/** Shared executors for task listeners. */
public class TaskExecutors {
    public static final TaskExecutor SHARED = new TaskExecutor();
}
