package tasks;

/** Listener for a task's success or failure. */
public interface TaskListener {
    void onSuccess(Object result);

    void onFailure(Exception exception);
}
