package measurement;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.InstallReferrerServiceProxy;
import com.google.android.gms.internal.measurement.Parcels;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's install referrer service, which can't be had here: a Binder that answers
 * transaction 1 (a Bundle with "package_name") with a Bundle holding that package's "install_referrer",
 * or with null for a package it has no referrer for.
 */
public class LocalReferrerService extends Binder {
    public final Map<String, String> referrers = new HashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Other codes, even INTERFACE_TRANSACTION, return false; Android's Binder answers that
        // one.
        if (code != 1) {
            return false;
        }
        data.enforceInterface(InstallReferrerServiceProxy.DESCRIPTOR);
        String referrer = referrers.get(Parcels.readNullable(data, Bundle.CREATOR).getString("package_name"));
        Bundle answer = null;
        if (referrer != null) {
            answer = new Bundle();
            answer.putString("install_referrer", referrer);
        }
        reply.writeNoException();
        Parcels.writeNullable(reply, answer);
        return true;
    }
}
