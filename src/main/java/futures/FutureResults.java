/*
 * Reads the value of a future that must already be done, and throws IllegalStateException
 * otherwise.
 */
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Reads the results of finished futures. */
public class FutureResults {
    public static <V> V getResult(Future<V> future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            // After an interrupt it retries get instead of giving up, since a done future returns
            // at once; the finally block then restores the interrupt flag so callers still see it.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
