/*
 * Groups the log levels, each a LogLevel bound to an android.util.Log priority; notice shares WARN
 * with warning, and internalError shares ERROR with error.
 */
package measurement;

import android.util.Log;

/** The measurement log, one field a level. */
public final class MeasurementLogger {
    public final LogLevel error = new LogLevel(Log.ERROR);
    public final LogLevel warning = new LogLevel(Log.WARN);
    public final LogLevel info = new LogLevel(Log.INFO);
    public final LogLevel notice = new LogLevel(Log.WARN);
    public final LogLevel verbose = new LogLevel(Log.VERBOSE);
    public final LogLevel debug = new LogLevel(Log.DEBUG);
    public final LogLevel internalError = new LogLevel(Log.ERROR);

    /**
     * Returns the id unchanged.
     */
    public static Object appIdArg(String appId) {
        return appId;
    }
}
