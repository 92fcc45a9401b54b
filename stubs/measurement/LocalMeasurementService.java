package measurement;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Play services' measurement service, which can't be had here: a local Binder that implements
 * MeasurementService, records each call it receives (name first, then the arguments) and keeps an app
 * instance id and the trigger URIs waiting for the app.
 */
public class LocalMeasurementService extends Binder implements MeasurementService {
    public final List<Object[]> received = new ArrayList<>();
    public final List<TriggerUri> triggers = new ArrayList<>();
    public final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    public LocalMeasurementService() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void setCurrentScreen(long screenId, String name, String className, String packageName) {
        received.add(new Object[] {"setCurrentScreen", screenId, name, className, packageName});
    }

    @Override
    public synchronized void setDefaultEventParameters(Bundle params, AppInfo appInfo) {
        received.add(new Object[] {"setDefaultEventParameters", params, appInfo});
    }

    @Override
    public synchronized String getAppInstanceId(AppInfo appInfo) {
        received.add(new Object[] {"getAppInstanceId", appInfo});
        return appInstanceId;
    }

    @Override
    public synchronized void setConsent(Bundle consent, AppInfo appInfo) {
        received.add(new Object[] {"setConsent", consent, appInfo});
    }

    @Override
    public synchronized void setUserProperty(String origin, String name, Object value, AppInfo appInfo) {
        received.add(new Object[] {"setUserProperty", origin, name, value, appInfo});
    }

    @Override
    public synchronized List<TriggerUri> getTriggerUris(AppInfo appInfo) {
        received.add(new Object[] {"getTriggerUris", appInfo});
        List<TriggerUri> waiting = new ArrayList<>(triggers);
        triggers.clear();
        return waiting;
    }
}
