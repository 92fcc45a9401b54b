/*
 * Gathers checks used across the measurement runtime: the platform's trigger support, permissions,
 * a name format, receiver state and app-id change. It also returns a long to a remote wrapper.
 * Failures of these checks are logged through the component's log rather than thrown.
 */
package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.BundleReceiver;

import components.Component;

import java.util.concurrent.atomic.AtomicLong;

/** Checks and helpers of the measurement runtime. */
public final class MeasurementUtils extends Component {
    public final AtomicLong randomId = new AtomicLong();

    public MeasurementUtils(MeasurementRuntime runtime) {
        super(runtime);
    }

    public int getTriggerSupport() {
        // 1 on API 33 (TIRAMISU) and above, otherwise 0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 1 : 0;
    }

    public boolean hasPermission(String permission) {
        // During an incoming binder call this checks the calling process; otherwise it checks this
        // app.
        return runtime.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean matchesDebugApp(String packageName, String debugApp) {
        // A null package never matches, even when debugApp is null.
        return packageName != null && packageName.equals(debugApp);
    }

    public boolean isValidEventName(String kind, String name) {
        // A letter followed by up to 39 letters, digits or underscores, so 1 to 40 characters.
        // Example: "app_open" passes, while "_start" and "1st" fail and are logged with the kind.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            log().error.logArg(name, "Invalid " + kind + " name");
            return false;
        }
        return true;
    }

    public static boolean isReceiverEnabled(Context context) {
        try {
            // Reads the enabled flag declared for the receiver; a package without that receiver
            // gives false.
            return context.getPackageManager().getReceiverInfo(new ComponentName(context,
                    "com.google.android.gms.measurement.AppMeasurementReceiver"), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean appIdChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        // When nothing was stored for either id, there is nothing to compare, so it reports no
        // change.
        if (TextUtils.isEmpty(storedGmpAppId) && TextUtils.isEmpty(storedAdmobAppId)) {
            return false;
        }
        // && binds tighter than ||. A differing GMP id alone counts as a change. The AdMob id only
        // matters when the new GMP id is empty. Example: both GMP ids "A" with different AdMob ids
        // gives false.
        return !TextUtils.equals(gmpAppId, storedGmpAppId) || TextUtils.isEmpty(gmpAppId) && !TextUtils.equals(admobAppId, storedAdmobAppId);
    }

    public void sendLong(BundleReceiver callback, long value) {
        Bundle bundle = new Bundle();
        // The value travels under key "r" in the bundle.
        bundle.putLong("r", value);
        try {
            callback.receive(bundle);
        } catch (RemoteException e) {
            // A failed delivery is logged as a warning and not rethrown, so the caller goes on.
            log().warning.logArg(e, "Error returning long value to wrapper");
        }
    }
}
