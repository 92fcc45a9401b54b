/*
 * Reads and writes one string key of the measurement prefs; getPrefs() must already be open.
 */
package com.google.android.gms.internal.measurement;

import measurement.MeasurementPrefs;

/** A string preference of the measurement prefs. */
public final class StringPref {
    public final MeasurementPrefs prefs;
    public final String key;

    public StringPref(MeasurementPrefs prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String get() {
        return prefs.getPrefs().getString(key, null);
    }

    public void set(String value) {
        // Null removes the key, so get() returns null again; apply() writes to disk
        // asynchronously.
        if (value == null) {
            prefs.getPrefs().edit().remove(key).apply();
        } else {
            prefs.getPrefs().edit().putString(key, value).apply();
        }
    }
}
