/*
 * Under the connection's lock, sends queued requests while the connection stays in state 2.
 */
package ipc;

import android.os.Message;
import android.os.RemoteException;
import app.runnables.MultiTaskRunnable;
import java.util.concurrent.TimeUnit;

/** Work on a messenger connection; kind 0 sends its queued requests, each awaiting a reply for 30 s. */
public class ConnectionTask implements Runnable {
    public final MessengerConnection connection;
    public final int kind;

    public ConnectionTask(MessengerConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (connection) {
            while (connection.state == 2 && !connection.queue.isEmpty()) {
                PendingRequest request = connection.queue.poll();
                // Each request is registered by id before it is sent, so a reply can find it, and
                // a 30-second timeout task is scheduled for it on the client's executor.
                connection.requests.put(request.id, request);
                connection.client.executor.schedule(new MultiTaskRunnable(connection, 5, request), 30, TimeUnit.SECONDS);
                // The message uses the request's what as its code and the request id as arg1, with
                // the request bundle attached.
                Message message = Message.obtain(null, request.what, request.id, 0);
                message.setData(request.data);
                try {
                    connection.messenger.send(message);
                } catch (RemoteException e) {
                    // After a send failure the loop goes on only if state is still 2 and the queue
                    // is not empty.
                    connection.fail(e.getMessage());
                }
            }
        }
    }
}
