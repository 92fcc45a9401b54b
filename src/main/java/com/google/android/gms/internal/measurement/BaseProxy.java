/*
 * Gives binder proxies a shared way to build a request parcel headed by the interface token and to
 * run a synchronous call. The reply comes back with any remote exception already rethrown.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of a binder proxy: writes the interface token and transacts with the remote. */
public class BaseProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel obtainData() {
        Parcel parcel = Parcel.obtain();
        // The remote side checks this token against its own descriptor before it reads the
        // arguments.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * The data parcel is always recycled here. The caller owns the returned reply and must recycle
     * it. Flag 0 makes the call two-way and blocking.
     */
    public Parcel transact(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception that the remote wrote into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // Frees the reply before the exception leaves, since no caller will receive it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
