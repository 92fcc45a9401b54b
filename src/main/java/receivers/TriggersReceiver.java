/*
 * Reacts only to the TRIGGERS_AVAILABLE broadcast: it hands the event controller to a
 * ControllerRunnable of kind 0 and runs it on a new thread, so onReceive returns at once. Any
 * other action is ignored.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import measurement.ControllerRunnable;
import measurement.MeasurementRuntime;

/** Fetches the new trigger URIs when the measurement service says some are available. */
public final class TriggersReceiver extends BroadcastReceiver {
    public final MeasurementRuntime runtime;

    public TriggersReceiver(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant goes first so a null action compares false instead of throwing.
        if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE".equals(intent.getAction())) {
            ControllerRunnable runnable = new ControllerRunnable(0);
            runnable.target = runtime.controller;
            new Thread(runnable).start();
        }
    }
}
