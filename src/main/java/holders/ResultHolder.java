package holders;

/** Holds a result until it is delivered. */
public class ResultHolder<T> {
    /**
     * Holds null until a result is stored.
     */
    public T value;
}
