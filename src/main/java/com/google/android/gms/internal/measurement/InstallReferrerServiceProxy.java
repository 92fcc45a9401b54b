/*
 * Proxy whose transactions carry the install referrer service's interface token.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

/** Proxy to the Play Store's install referrer service. */
public final class InstallReferrerServiceProxy extends BaseProxy implements InstallReferrerService {
    /**
     * Must equal the descriptor the remote service enforces, or its calls are rejected.
     */
    public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    public InstallReferrerServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
