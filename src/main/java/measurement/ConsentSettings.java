/*
 * Holds storage consent per ConsentType together with the numeric source that set it. The Boolean
 * and bundle builders fill only ad and analytics storage, so AD_USER_DATA stays absent from the
 * map.
 */
package measurement;

import android.os.Bundle;

import java.util.EnumMap;

/** Storage consent and the source that set it; a lower source outranks a higher one. */
public final class ConsentSettings {
    public final EnumMap<ConsentType, ConsentValue> states = new EnumMap<>(ConsentType.class);
    public final int source;

    public ConsentSettings(EnumMap<ConsentType, ConsentValue> states, int source) {
        // A null map leaves the states empty; otherwise its entries are copied into this object's
        // own map.
        if (states != null) {
            this.states.putAll(states);
        }
        this.source = source;
    }

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage, int source) {
        this(null, source);
        states.put(ConsentType.AD_STORAGE, ConsentValue.of(adStorage));
        states.put(ConsentType.ANALYTICS_STORAGE, ConsentValue.of(analyticsStorage));
    }

    public static ConsentSettings fromBundle(int source, Bundle bundle) {
        ConsentSettings settings = new ConsentSettings(null, source);
        settings.states.put(ConsentType.AD_STORAGE, ConsentValue.of(bundle.getString(ConsentType.AD_STORAGE.key)));
        settings.states.put(ConsentType.ANALYTICS_STORAGE, ConsentValue.of(bundle.getString(ConsentType.ANALYTICS_STORAGE.key)));
        return settings;
    }

    public boolean isSet() {
        for (ConsentValue value : states.values()) {
            if (value != ConsentValue.UNINITIALIZED) {
                return true;
            }
        }
        return false;
    }

    public boolean isGranted(ConsentType type) {
        // Only an explicit DENIED refuses consent; UNINITIALIZED and a missing entry both count as
        // granted.
        return states.get(type) != ConsentValue.DENIED;
    }

    public static boolean outranks(int source, int storedSource) {
        // Equal sources also outrank, so outranks(90, 90) and outranks(90, 100) are true, while
        // outranks(100, 90) is false.
        return source <= storedSource;
    }
}
