package coroutines;

/** Dispatcher that runs blocks of work. */
public interface Dispatcher {
    boolean isDispatchNeeded();

    /**
     * context is untyped, and its meaning is left to the implementation.
     */
    void dispatch(Object context, Runnable block);
}
