package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Callback that receives a result bundle. */
public interface Z_2 {
    void h(Bundle bundle) throws RemoteException;
}
