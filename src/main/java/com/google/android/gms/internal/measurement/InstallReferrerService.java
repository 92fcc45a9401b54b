package com.google.android.gms.internal.measurement;

import android.os.IInterface;

/** The Play Store's install referrer service. */
public interface InstallReferrerService extends IInterface {
}
