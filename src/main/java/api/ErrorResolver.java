/*
 * Keeps the failed connection being resolved for an activity and reports it to the manager when
 * the user cancels the resolution dialog.
 */
package api;

import android.app.Activity;
import android.content.DialogInterface;
import availability.ApiAvailability;
import availability.ConnectionStatus;
import java.util.concurrent.atomic.AtomicReference;

/** Resolves a failed connection from an activity; canceling its dialog reports the failure. */
public final class ErrorResolver implements DialogInterface.OnCancelListener {
    public boolean started;
    public LifecycleHost host;
    public ApiAvailability availability = new ApiAvailability();
    /**
     * Set elsewhere when a failure is being resolved; onCancel and the update task both clear it.
     */
    public final AtomicReference<FailedConnection> failedConnection = new AtomicReference<>();
    public ApiManager manager;

    public Activity getActivity() {
        return host.activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FailedConnection failed = failedConnection.get();
        // With nothing held, -1 is reported as the client id.
        int clientId = failed == null ? -1 : failed.clientId;
        failedConnection.set(null);
        manager.reportFailure(new ConnectionStatus(13, null), clientId);
    }
}
