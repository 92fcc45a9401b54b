/*
 * Binds a MessengerConnection to a binder registered with Robolectric and checks how queued
 * PendingRequests are sent, timed out or failed. The executor runs execute() calls inline but
 * still keeps scheduled work in its queue, so a timeout can be inspected there without firing.
 * Every failure path is expected to fail the request with RequestException, empty the queue and
 * request map, set state 4 and unbind.
 */
package ipc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.*;
import app.runnables.MultiTaskRunnable;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Overriding execute runs submitted work at once on the calling thread, while schedule calls
     * still land in getQueue for inspection.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1) {
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    };
    private final List<Message> received = new ArrayList<>();
    /**
     * Message.obtain copies each incoming message, because the original is recycled once the
     * handler returns.
     */
    private final Messenger far = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m))));

    private MessengerConnection bind(IBinder binder, PendingRequest queued) {
        MessengerConnection c = new MessengerConnection(new MessengerClient(app, executor));
        ComponentName name = new ComponentName(app, "Far");
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        c.queue.add(queued);
        // State 1 with a queued request makes onServiceConnected send that request once the main
        // looper runs the bind.
        c.state = 1;
        app.bindService(new Intent().setComponent(name), c, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Checks the failure message, state 4, that no request is left queued or awaited, and that the
     * connection was unbound.
     */
    private void assertFailed(MessengerConnection c, PendingRequest r, String message) {
        assertTrue(r.result.exception instanceof RequestException);
        assertEquals(message, r.result.exception.getMessage());
        assertEquals(4, c.state);
        assertTrue(c.queue.isEmpty() && c.requests.size() == 0);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(c));
    }

    @After
    public void tearDown() {
        executor.shutdownNow();
    }

    @Test
    public void connectedServiceGetsQueuedRequest() {
        PendingRequest request = new PendingRequest(7, 3, new Bundle());
        request.data.putString("k", "v");
        MessengerConnection c = bind(far.getBinder(), request);
        assertSame(far.getBinder(), c.messenger.messenger.getBinder());
        assertEquals(2, c.state);
        Message m = received.get(0);
        // The PendingRequest's second argument becomes what and its first, the id, becomes arg1.
        assertEquals(3, m.what);
        assertEquals(7, m.arg1);
        assertEquals("v", m.getData().getString("k"));
        assertTrue(c.queue.isEmpty());
        assertSame(request, c.requests.get(7));
        // A 30 second timeout was scheduled for the sent request, checked to within one second.
        assertEquals(30, ((ScheduledFuture<?>) executor.getQueue().peek()).getDelay(TimeUnit.SECONDS), 1);
    }

    @Test
    public void awaitedRequestTimesOut() {
        PendingRequest request = new PendingRequest(7, 3, null), answered = new PendingRequest(8, 3, null);
        MessengerConnection c = bind(far.getBinder(), request);
        // Kind 5 for id 8, which is not awaited, changes nothing.
        new MultiTaskRunnable(c, 5, answered).run();
        assertFalse(answered.result.complete);
        assertSame(request, c.requests.get(7));
        // Timing out the awaited request fails it, empties requests, leaves state 3 and unbinds.
        new MultiTaskRunnable(c, 5, request).run();
        assertEquals("Timed out waiting for response", request.result.exception.getMessage());
        assertEquals(0, c.requests.size());
        assertEquals(3, c.state);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(c));
    }

    @Test
    public void failuresFailEveryRequest() {
        PendingRequest queued = new PendingRequest(1, 1, null);
        assertFailed(bind(null, queued), queued, "Null service connection");
        Binder other = new Binder();
        // A binder whose descriptor is "Other" is rejected, and the descriptor appears in the
        // message.
        other.attachInterface(null, "Other");
        queued = new PendingRequest(2, 1, null);
        assertFailed(bind(other, queued), queued, "Invalid interface descriptor: Other");
        PendingRequest awaiting = new PendingRequest(3, 1, null);
        MessengerConnection c = bind(far.getBinder(), awaiting);
        c.onServiceDisconnected(null);
        assertFailed(c, awaiting, "Service disconnected");
    }
}
