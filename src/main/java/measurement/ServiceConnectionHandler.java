/*
 * Receives the bind result for the measurement service and moves every follow-up onto the client's
 * worker. On connect it takes the binder's local MeasurementService, stores it on the
 * ServiceClient and calls afterScreenSent. If the binder has no local interface it logs the
 * failure and posts a disconnect. A lost connection posts job 22 with the component name.
 */
package measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.runnables.MultiTaskRunnable;

/** Connection to the measurement service; hands the service to its client on the worker. */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final ServiceClient serviceClient;

    public ServiceConnectionHandler(ServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        MeasurementService service = (MeasurementService) binder.queryLocalInterface(MeasurementService.DESCRIPTOR);
        if (service == null) {
            serviceClient.log().error.log("Service connect failed to get MeasurementService");
            serviceClient.runtime.worker.post(serviceClient::disconnect);
            return;
        }
        // Assigning the service and calling afterScreenSent in one posted task keeps them in that
        // order on the worker.
        serviceClient.runtime.worker.post(() -> {
            serviceClient.service = service;
            serviceClient.afterScreenSent();
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceClient.runtime.worker.post(new MultiTaskRunnable(name, 22, this));
    }
}
