/*
 * A Runnable that carries the client, the app info, a Bundle and a kind code. run acts only on
 * kind 11: it sends the bundle to the service as default event parameters. A RemoteException is
 * logged as an error instead of being thrown, so a broken binder link ends the call quietly. Any
 * other kind does nothing.
 */
package util;

import android.os.Bundle;
import android.os.RemoteException;

import measurement.AppInfo;
import measurement.ServiceClient;

/** A call to the measurement service, run by its client once connected. */
public final class ServiceRunnable implements Runnable {
    public final ServiceClient client;
    public final AppInfo appInfo;
    public final Bundle bundle;
    public final int kind;

    public ServiceRunnable(ServiceClient client, AppInfo appInfo, Bundle bundle, int kind) {
        this.client = client;
        this.appInfo = appInfo;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            try {
                client.service.setDefaultEventParameters(bundle, appInfo);
            } catch (RemoteException e) {
                client.log().error.logArg(e, "Failed to send default event parameters to service");
            }
        }
    }
}
