/*
 * Keeps a binding to the measurement service and a list of calls waiting for it, all touched only
 * on the worker thread. enqueue runs a call at once when the service is set. Otherwise it stores
 * the call and binds if needed. afterScreenSent runs and empties the stored calls. fetchValue and
 * syncConsent take their inputs at call time and run the remote call through enqueue.
 */
package measurement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import components.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Client of the measurement service: binds it and runs calls once it is connected. */
public final class ServiceClient extends Component {
    public MeasurementService service;
    public boolean bound;
    public final ServiceConnectionHandler connection = new ServiceConnectionHandler(this);
    private final List<Runnable> queued = new ArrayList<>();

    public ServiceClient(MeasurementRuntime runtime) {
        super(runtime);
    }

    public void reconnect() {
        checkOnWorker();
        Context context = runtime.context;
        // Drops any earlier binding before binding again, so only one connection stays registered.
        if (bound) {
            context.unbindService(connection);
        }
        Intent intent = new Intent("com.google.android.gms.measurement.START").setPackage("com.google.android.gms");
        // bindService returns false when the service cannot be found or bound; bound then stays
        // false and the next enqueue tries again.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        checkOnWorker();
        if (bound) {
            runtime.context.unbindService(connection);
        }
        bound = false;
        // Clearing service makes later calls queue up and trigger a new binding.
        service = null;
    }

    public void enqueue(Runnable call) {
        checkOnWorker();
        if (service != null) {
            call.run();
            return;
        }
        queued.add(call);
        // Binds only once; further calls while binding just join the list.
        if (!bound) {
            reconnect();
        }
    }

    public AppInfo buildAppInfo(boolean withInstanceId) {
        AppIdentity identity = runtime.identity();
        AppInfo appInfo = new AppInfo();
        appInfo.packageName = identity.packageName;
        appInfo.gmpAppId = identity.gmpAppId;
        appInfo.admobAppId = identity.admobAppId;
        appInfo.versionName = identity.versionName;
        // The instance id comes from the cached "app_instance_id" pref and may be null.
        appInfo.appInstanceId = withInstanceId ? storage().cachedId.get() : null;
        return appInfo;
    }

    public void afterScreenSent() {
        checkOnWorker();
        // The list is copied and cleared before running, so a call that enqueues again adds to the
        // emptied list instead of changing the list being iterated.
        List<Runnable> calls = new ArrayList<>(queued);
        queued.clear();
        for (Runnable call : calls) {
            call.run();
        }
    }

    public void fetchValue(AtomicReference<String> result) {
        // App info is captured now, though the remote call may run later. The result stays unset
        // until then, and also if the call fails.
        AppInfo appInfo = buildAppInfo(false);
        enqueue(() -> {
            try {
                result.set(service.getAppInstanceId(appInfo));
            } catch (RemoteException e) {
                log().error.logArg(e, "Failed to get app instance id");
            }
        });
    }

    public void syncConsent(boolean withInstanceId) {
        Bundle consent = new Bundle();
        // Both consent strings are read when syncConsent is called, so later pref changes do not
        // reach this call.
        consent.putString("consent_settings", storage().getPrefs().getString("consent_settings", null));
        consent.putString("dma_consent_settings", storage().getPrefs().getString("dma_consent_settings", null));
        AppInfo appInfo = buildAppInfo(withInstanceId);
        enqueue(() -> {
            try {
                service.setConsent(consent, appInfo);
            } catch (RemoteException e) {
                log().error.logArg(e, "Failed to send consent settings to the service");
            }
        });
    }
}
