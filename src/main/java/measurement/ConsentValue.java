/*
 * Three consent states, each with the character it takes in the serialized form.
 */
package measurement;

/** A consent value; one character of the stored form. */
public enum ConsentValue {
    UNINITIALIZED('-'), GRANTED('1'), DENIED('0');

    public final char code;

    ConsentValue(char code) {
        this.code = code;
    }

    public static ConsentValue of(Boolean granted) {
        return granted == null ? UNINITIALIZED : granted ? GRANTED : DENIED;
    }

    public static ConsentValue of(String bundleValue) {
        // Only the exact lowercase words map to a decision; null or anything else, such as
        // "Granted", gives UNINITIALIZED.
        return "granted".equals(bundleValue) ? GRANTED : "denied".equals(bundleValue) ? DENIED : UNINITIALIZED;
    }
}
