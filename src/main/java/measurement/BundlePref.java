/*
 * Reads a JSON object stored as a string in the measurement prefs and rebuilds it as a Bundle,
 * keeping number types where it can.
 */
package measurement;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** A bundle of parameters kept in the measurement prefs as a JSON object. */
public final class BundlePref {
    public final MeasurementPrefs prefs;
    public final String key;

    public BundlePref(MeasurementPrefs prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        String json = prefs.getPrefs().getString(key, null);
        // If the key is absent, the result is an empty bundle, not null.
        if (json == null) {
            return bundle;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                Object value = object.get(name);
                // JSON doubles stay doubles and other numbers become longs, so {"a":1.5,"b":2}
                // gives a double 1.5 and a long 2; booleans, nested objects and strings are all
                // stored as strings.
                if (value instanceof Double) {
                    bundle.putDouble(name, (Double) value);
                } else if (value instanceof Number) {
                    bundle.putLong(name, ((Number) value).longValue());
                } else {
                    bundle.putString(name, value.toString());
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged, and the bundle built so far is returned, which is empty
            // when parsing failed.
            prefs.log().error.logArg(e, "Error loading default event parameters");
        }
        return bundle;
    }
}
