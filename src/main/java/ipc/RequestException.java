package ipc;

/** A messenger request that failed. */
public class RequestException extends Exception {
    /**
     * cause may be null, as fail() passes it.
     */
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
