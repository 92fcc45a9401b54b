/*
 * Reads the app's own manifest meta-data, turns entries into Booleans and consent values, and
 * checks flags and whether this code runs inside the Play services package.
 */
package measurement;

import android.content.pm.PackageManager;
import android.os.Bundle;

import components.Component;

/** The app's measurement settings: its manifest meta-data and the flags. */
public final class MeasurementConfig extends Component {
    public String debugApp;

    public MeasurementConfig(MeasurementRuntime runtime) {
        super(runtime);
    }

    public Bundle getMetadata() {
        try {
            // Each call asks the PackageManager again, because nothing is cached.
            return runtime.context.getPackageManager().getApplicationInfo(runtime.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and gives null, which getBoolean treats like an absent
            // key.
            log().error.logArg(e, "Failed to load metadata: Package name not found");
            return null;
        }
    }

    public Boolean getBoolean(String key) {
        Bundle metadata = getMetadata();
        // A missing key gives null, which getConsentValue turns into UNINITIALIZED, so only keys
        // present in the manifest decide consent.
        return metadata == null || !metadata.containsKey(key) ? null : metadata.getBoolean(key);
    }

    public ConsentValue getConsentValue(String key) {
        return ConsentValue.of(getBoolean(key));
    }

    public boolean isEnabled(String appId, Flag<Boolean> flag) {
        return flag.get(appId);
    }

    public boolean isServiceSide() {
        return "com.google.android.gms".equals(runtime.context.getPackageName());
    }
}
