package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Callback that receives a result bundle. */
public interface BundleReceiver {
    /**
     * May throw RemoteException; sendLong logs it and carries on.
     */
    void receive(Bundle bundle) throws RemoteException;
}
