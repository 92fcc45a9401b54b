package measurement;

/** A long preference of the measurement prefs (0 when absent). */
public final class LongPref {
    public final MeasurementPrefs prefs;
    public final String key;

    public LongPref(MeasurementPrefs prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public long get() {
        return prefs.getPrefs().getLong(key, 0L);
    }

    public void set(long value) {
        prefs.getPrefs().edit().putLong(key, value).apply();
    }
}
