/*
 * Holds the measurement SharedPreferences and typed accessors for its keys. The StringPref,
 * LongPref, BooleanPref and BundlePref fields all read through getPrefs(), so none work until
 * sharedPrefs is assigned. The class itself never assigns it.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.StringPref;

import components.Component;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The measurement preferences; the start-up opens them. */
public final class MeasurementPrefs extends Component {
    public SharedPreferences sharedPrefs;
    public boolean openedBefore;
    public HealthMonitor healthMonitor;
    public final StringPref rollouts = new StringPref(this, "rollouts");
    public final StringPref cachedId = new StringPref(this, "app_instance_id");
    public final StringPref referrerData = new StringPref(this, "referrer_data");
    public final LongPref firstOpenTime = new LongPref(this, "first_open_time");
    public final LongPref sessionIdPref = new LongPref(this, "session_id");
    public final BooleanPref adsPersonalization = new BooleanPref(this, "allow_personalized_ads");
    public final BundlePref defaultParams = new BundlePref(this, "default_event_parameters");
    public final AtomicBoolean initDone = new AtomicBoolean();

    public MeasurementPrefs(MeasurementRuntime runtime) {
        super(runtime);
    }

    public SharedPreferences getPrefs() {
        return sharedPrefs;
    }

    /**
     * Opens the app's preferences named after its package, for example "com.example_preferences"
     * for package "com.example".
     */
    public SharedPreferences getDefaultPrefs() {
        Context context = runtime.context;
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public ConsentSettings getConsent() {
        // Rebuilds consent settings from the stored "consent_settings" string, keeping its states
        // and source.
        DmaConsent stored = DmaConsent.parse(getPrefs().getString("consent_settings", null));
        return new ConsentSettings(stored.states, stored.source);
    }

    /**
     * True when the new source outranks the source of the stored consent.
     */
    public boolean canSetConsent(int source) {
        return ConsentSettings.outranks(source, getConsent().source);
    }

    public void setDeferredCollection(boolean deferred) {
        getPrefs().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    public boolean isSessionExpired(long now) {
        // With no pause stored, the last pause counts as time 0. A missing timeout defaults to
        // 1,800,000 ms. Example: a pause at 1,000,000 and now 2,900,000 give a gap of 1,900,000 >
        // 1,800,000, so the session has expired.
        return now - getPrefs().getLong("last_pause_time", 0L) > getPrefs().getLong("session_timeout", 1800000L);
    }

    public SparseArray<Long> getTriggerTimestamps() {
        SparseArray<Long> timestamps = new SparseArray<>();
        for (Map.Entry<String, ?> entry : getPrefs().getAll().entrySet()) {
            if (entry.getKey().startsWith("trigger_time_")) {
                // "trigger_time_" has 13 characters, so "trigger_time_7" maps to key 7. A
                // non-numeric suffix throws NumberFormatException, and a value stored as anything
                // but a long fails the cast.
                timestamps.put(Integer.parseInt(entry.getKey().substring(13)), (Long) entry.getValue());
            }
        }
        return timestamps;
    }
}
