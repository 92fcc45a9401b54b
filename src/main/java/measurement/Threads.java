/*
 * Compares loopers; a thread without a looper gives false.
 */
package measurement;

import android.os.Looper;

/** Thread checks. */
public final class Threads {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
