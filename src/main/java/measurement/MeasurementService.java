/*
 * Binder interface of the remote measurement service. Each call carries the caller's AppInfo so
 * the service acts for that app, and any call can throw RemoteException when the binder link
 * fails.
 */
package measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/** The remote measurement service (Play services'). */
public interface MeasurementService extends IInterface {
    /**
     * Interface token that both ends of the binder must agree on.
     */
    String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    void setCurrentScreen(long screenId, String name, String className, String packageName) throws RemoteException;

    void setDefaultEventParameters(Bundle params, AppInfo appInfo) throws RemoteException;

    String getAppInstanceId(AppInfo appInfo) throws RemoteException;

    void setConsent(Bundle consent, AppInfo appInfo) throws RemoteException;

    void setUserProperty(String origin, String name, Object value, AppInfo appInfo) throws RemoteException;

    List<TriggerUri> getTriggerUris(AppInfo appInfo) throws RemoteException;
}
