package tasks;

/** Unchecked wrapper for a failure inside a continuation. */
public class ExecutionFailure extends RuntimeException {
    public ExecutionFailure(Throwable cause) {
        super(cause);
    }
}
