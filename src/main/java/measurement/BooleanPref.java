package measurement;

/** A boolean preference of the measurement prefs, null when absent. */
public final class BooleanPref {
    public final MeasurementPrefs prefs;
    public final String key;

    public BooleanPref(MeasurementPrefs prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public Boolean current() {
        return prefs.getPrefs().contains(key) ? prefs.getPrefs().getBoolean(key, false) : null;
    }
}
