/*
 * Tracks one bound messenger service: requests waiting to be sent and requests awaiting a reply,
 * keyed by id. Binding hands the binder to the client's executor. A disconnect or error fails
 * every outstanding request. When nothing is outstanding in state 2, the service is unbound.
 */
package ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;
import app.runnables.MultiTaskRunnable;
import com.google.android.gms.internal.measurement.MessengerTask;
import java.util.ArrayDeque;

/** A connection to a messenger service with its requests not yet sent and those awaiting replies. */
public class MessengerConnection implements ServiceConnection {
    public final MessengerClient client;
    public int state;
    public MessengerTask messenger;
    public final ArrayDeque<PendingRequest> queue = new ArrayDeque<>();
    public final SparseArray<PendingRequest> requests = new SparseArray<>();

    public MessengerConnection(MessengerClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Service callbacks arrive on the main thread; the binder is handed to the executor as
        // task kind 4.
        client.executor.execute(new MultiTaskRunnable(this, 4, binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fail("Service disconnected");
    }

    /**
     * Fails every queued and waiting request with the same message before clearing both, then sets
     * the final state 4. It unbinds only if the state was 1 or 2, so a repeated fail does not
     * unbind twice.
     */
    public synchronized void fail(String message) {
        for (PendingRequest request : queue) {
            request.fail(new RequestException(message, null));
        }
        for (int i = 0; i < requests.size(); i++) {
            requests.valueAt(i).fail(new RequestException(message, null));
        }
        queue.clear();
        requests.clear();
        boolean bound = state == 1 || state == 2;
        state = 4;
        if (bound) {
            client.context.unbindService(this);
        }
    }

    public synchronized void checkPending() {
        // Unbinds only when the state is 2 and both collections are empty; state 3 marks that
        // unbind.
        if (state == 2 && queue.isEmpty() && requests.size() == 0) {
            state = 3;
            client.context.unbindService(this);
        }
    }
}
