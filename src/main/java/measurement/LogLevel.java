package measurement;

import android.util.Log;

/** One level of the measurement log (tag "FA"); the message comes last. */
public final class LogLevel {
    public final int priority;

    public LogLevel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void logArg(Object arg, String message) {
        log(message + ": " + arg);
    }

    public void logArgs(Object arg, Object arg2, String message) {
        log(message + ": " + arg + ", " + arg2);
    }
}
