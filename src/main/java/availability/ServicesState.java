/*
 * Reports Play services as updating when any package-installer session on the device targets its
 * package, and returns false when there is no such session.
 */
package availability;

import android.content.Context;
import android.content.pm.PackageInstaller;

/** Whether Play services is being installed or updated. */
public final class ServicesState {
    public static boolean isUpdating(Context context) {
        for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if ("com.google.android.gms".equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
