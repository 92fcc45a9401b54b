/*
 * Bridges the install referrer binding to the referrer client: it tracks whether the service is
 * connected and, on connection, moves the request off the main thread.
 */
package measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.runnables.MultiTaskRunnable;

import com.google.android.gms.internal.measurement.InstallReferrerServiceProxy;

/** Connection to the install referrer service; once connected it asks for the referrer on the worker. */
public final class ReferrerConnection implements ServiceConnection {
    public final InstallReferrerClient client;
    public final String packageName;

    public ReferrerConnection(InstallReferrerClient client, String packageName) {
        this.client = client;
        this.packageName = packageName;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Callbacks arrive on the main thread; the flag is set before the work is posted to the
        // worker.
        client.connected = true;
        // The binder is wrapped in the install referrer proxy so the posted task can transact with
        // it.
        client.owner.worker.post(new MultiTaskRunnable(this, new InstallReferrerServiceProxy(binder), this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag changes; work already posted still runs with the old proxy.
        client.connected = false;
    }
}
