/*
 * Default values of the measurement flags; Flag.get returns the stored value whatever app id it is
 * given.
 */
package measurement;

/** The measurement settings. */
public final class Flags {
    /**
     * One hour, in milliseconds.
     */
    public static final Flag<Long> MONITOR_WINDOW = new Flag<>("monitoring.window", 3600000L);
    public static final Flag<Boolean> TRIGGERS = new Flag<>("triggers", true);
    public static final Flag<Boolean> CONSENT_STATES = new Flag<>("consent_states", true);
    public static final Flag<Boolean> DMA_CONSENT = new Flag<>("dma_consent", true);
    public static final Flag<Boolean> STRICT_CONSENT = new Flag<>("strict_consent", false);
    public static final Flag<Boolean> TCF_CLIENT = new Flag<>("tcf_client", true);
    public static final Flag<Boolean> SESSION_ID = new Flag<>("session_id", true);
}
