package api;

/** Receives a held result. */
public interface ResultCallback<T> {
    /**
     * Takes the held result from whoever holds it.
     */
    void deliver(T result);
}
