package measurement;

/** Watches upload health over a time window. */
public final class HealthMonitor {
    public final MeasurementPrefs prefs;
    public final long window;

    public HealthMonitor(MeasurementPrefs prefs, long window) {
        this.prefs = prefs;
        this.window = window;
    }
}
