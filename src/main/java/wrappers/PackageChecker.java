/*
 * Wraps a context and asks the package manager whether this app runs as an instant app; of builds
 * a new wrapper on every call, and no other state is kept.
 */
package wrappers;

import android.content.Context;

/** Checks on the app's own package. */
public final class PackageChecker {
    public final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    public static PackageChecker of(Context context) {
        return new PackageChecker(context);
    }

    public boolean isInstantApp() {
        return context.getPackageManager().isInstantApp();
    }
}
