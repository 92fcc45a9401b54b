package com.google.android.gms.internal.measurement;

import android.os.IBinder;

/** Proxy to the Play Store's install referrer service. */
public final class M_2 extends G_2 implements K_2 {
    public static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    public M_2(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
