/*
 * For kind 0, asks the measurement service for trigger URIs and hands them to the controller on
 * the worker; other kinds do nothing. target must hold an EventController before run.
 */
package measurement;

import android.os.RemoteException;

import app.runnables.MultiTaskRunnable;

import java.util.List;

/** Controller work started on its own thread; kind 0 fetches the trigger URIs from the service. */
public final class ControllerRunnable implements Runnable {
    public final int kind;
    public Object target;

    public ControllerRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) {
            return;
        }
        EventController controller = (EventController) target;
        MeasurementRuntime runtime = controller.runtime;
        // The app info is built on the worker, the remote call goes through the service client's
        // queue, and the URIs are posted back to the worker with code 15.
        runtime.worker.post(() -> {
            ServiceClient client = runtime.service();
            AppInfo appInfo = client.buildAppInfo(false);
            client.enqueue(() -> {
                try {
                    List<TriggerUri> uris = client.service.getTriggerUris(appInfo);
                    runtime.worker.post(new MultiTaskRunnable(controller, 15, uris));
                } catch (RemoteException e) {
                    // A failed call is only logged, and no URIs are delivered.
                    controller.log().error.logArg(e, "Failed to get trigger URIs");
                }
            });
        });
    }
}
