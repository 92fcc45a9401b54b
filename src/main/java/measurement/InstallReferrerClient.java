/*
 * Checks whether the Play Store's install referrer service resolves, and reports a connected flag
 * that only package code can set.
 */
package measurement;

import android.content.Intent;

/** Client of the Play Store's install referrer service. */
public final class InstallReferrerClient {
    public final MeasurementRuntime owner;
    boolean connected;

    public InstallReferrerClient(MeasurementRuntime owner) {
        this.owner = owner;
    }

    public boolean isAvailable() {
        // setPackage limits the lookup to the Play Store package, so another app offering the same
        // action does not count.
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage("com.android.vending");
        return owner.context.getPackageManager().resolveService(intent, 0) != null;
    }

    public boolean isConnected() {
        return connected;
    }
}
