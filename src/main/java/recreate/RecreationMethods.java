/*
 * Looks up both overloads of the hidden performStopActivity once, at class load, by reflection and
 * makes them accessible.
 */
package recreate;

import android.os.IBinder;
import java.lang.reflect.Method;

/** ActivityThread.performStopActivity with and without the reason, null when absent. */
public class RecreationMethods {
    public static final Method stopWithReason = find(IBinder.class, boolean.class, String.class);
    public static final Method stop = find(IBinder.class, boolean.class);

    private static Method find(Class<?>... types) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", types);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
