/*
 * Listens for package broadcasts, and when the package in the intent data is Play services, it
 * runs its runnable and unregisters from the context held in its public field.
 */
package api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Runs its runnable once Play services is (re)installed, then unregisters itself. */
public final class PackageAddedReceiver extends BroadcastReceiver {
    public Context context;
    private final Runnable runnable;

    public PackageAddedReceiver(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        Uri data = intent.getData();
        if (data != null && "com.google.android.gms".equals(data.getSchemeSpecificPart())) {
            runnable.run();
            // Clearing the context under the lock means a second matching broadcast can run the
            // runnable again but never unregisters twice.
            synchronized (this) {
                if (context != null) {
                    context.unregisterReceiver(this);
                }
                context = null;
            }
        }
    }
}
