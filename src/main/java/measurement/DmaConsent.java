/*
 * Holds consent per ConsentType with its source, serialized as the source, a semicolon and one
 * character per ConsentType in declaration order. EventController stores ConsentSettings in this
 * same form.
 */
package measurement;

import android.os.Bundle;

import java.util.EnumMap;

/** Ad user data consent; its string form ("source;" and a character a consent type) also stores ConsentSettings. */
public final class DmaConsent {
    public final EnumMap<ConsentType, ConsentValue> states = new EnumMap<>(ConsentType.class);
    public final int source;
    public final String serialized;

    public DmaConsent(EnumMap<ConsentType, ConsentValue> states, int source, Boolean dmaRegion, String cpsDisplay) {
        if (states != null) {
            this.states.putAll(states);
        }
        this.source = source;
        // For example, GRANTED ad storage with source 90 and nothing else gives "90;1--", because
        // a missing type is written as '-'.
        StringBuilder builder = new StringBuilder().append(source).append(';');
        for (ConsentType type : ConsentType.values()) {
            builder.append(this.states.getOrDefault(type, ConsentValue.UNINITIALIZED).code);
        }
        this.serialized = builder.toString();
    }

    public DmaConsent(Boolean adUserData, int source, Boolean dmaRegion, String cpsDisplay) {
        this(adUserData(ConsentValue.of(adUserData)), source, dmaRegion, cpsDisplay);
    }

    private static EnumMap<ConsentType, ConsentValue> adUserData(ConsentValue value) {
        EnumMap<ConsentType, ConsentValue> states = new EnumMap<>(ConsentType.class);
        states.put(ConsentType.AD_USER_DATA, value);
        return states;
    }

    public static DmaConsent parse(String serialized) {
        if (serialized == null) {
            // A null string gives empty states with source 100.
            return new DmaConsent((EnumMap<ConsentType, ConsentValue>) null, 100, null, null);
        }
        int cut = serialized.indexOf(';');
        EnumMap<ConsentType, ConsentValue> states = new EnumMap<>(ConsentType.class);
        for (ConsentType type : ConsentType.values()) {
            for (ConsentValue value : ConsentValue.values()) {
                // A type whose position lies past the end of the string, or holds no known code,
                // is left out; "90;1" yields only AD_STORAGE GRANTED.
                if (cut + 1 + type.ordinal() < serialized.length() && serialized.charAt(cut + 1 + type.ordinal()) == value.code) {
                    states.put(type, value);
                }
            }
        }
        // The source is parsed from the text before the semicolon.
        return new DmaConsent(states, Integer.parseInt(serialized.substring(0, cut)), null, null);
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        return new DmaConsent(adUserData(ConsentValue.of(bundle.getString(ConsentType.AD_USER_DATA.key))), source, null, null);
    }

    public static Boolean adPersonalization(Bundle bundle) {
        ConsentValue value = ConsentValue.of(bundle.getString("ad_personalization"));
        // Returns null when the bundle has no granted or denied value; otherwise returns whether
        // it was granted.
        return value == ConsentValue.UNINITIALIZED ? null : value == ConsentValue.GRANTED;
    }
}
