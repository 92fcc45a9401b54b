package wrappers;

import android.content.Context;

/** Facts about the device the app runs on. */
public final class DeviceInfo {
    public static boolean isInstant(Context context) {
        return PackageChecker.of(context).isInstantApp();
    }
}
