/*
 * Drives the measurement runtime under Robolectric with a LocalMeasurementService bound in place
 * of the gms component. start() runs job 13, then pumps the main looper and the worker until the
 * service has received two calls. Each test posts jobs to the worker, waits for them, and reads
 * the effects from the runtime's SharedPreferences, the calls the local service recorded, and log
 * lines tagged "FA".
 */
package measurement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.content.*;
import android.os.*;
import app.runnables.*;
import callbacks.ControllerCallback;
import com.google.android.gms.internal.measurement.*;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** Tests of the measurement jobs (MultiTaskRunnable kinds 0, 11, 12, 14-23). */
@RunWith(RobolectricTestRunner.class)
public class RuntimeJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    ComponentName gms = new ComponentName("com.google.android.gms", "x");
    LocalMeasurementService s = new LocalMeasurementService();
    MeasurementRuntime r = new MeasurementRuntime(app);
    EventController ec = r.controller;
    List<Object> got = new ArrayList<>();
    SharedPreferences p;

    @Before
    public void start() {
        shadowOf(app).setComponentNameAndServiceForBindService(gms, s);
        run(new MultiTaskRunnable(new InitParams(), 13, r));
        // Up to 100 rounds allow the bind and the first two service calls to finish.
        for (int i = 0; i < 100 && s.received.size() < 2; i++) {
            idleMainLooper();
            flush();
        }
        flush();
        p = r.prefs.getPrefs();
    }

    void run(Runnable job) {
        // Blocks on the posted job and rethrows its failure as an AssertionError around the cause,
        // so fails can read the message.
        try { r.worker.post(job).get(); } catch (Exception e) { throw new AssertionError(e.getCause()); }
    }

    /**
     * Waiting on two empty jobs in a row gives work that earlier jobs posted onward a round to
     * finish.
     */
    void flush() { run(() -> { }); run(() -> { }); }

    String fails(Runnable job) { return assertThrows(AssertionError.class, () -> run(job)).getCause().getMessage(); }

    /**
     * Counts "FA" log lines by prefix, so a shorter prefix also matches longer messages.
     */
    long logged(String m) { return ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.startsWith(m)).count(); }

    @Test
    public void registrationDone() {
        ResultFuture<Object> f = new ResultFuture<>();
        f.complete(null);
        ControllerCallback c = new ControllerCallback(ec, new TriggerUri("u", 1, 1));
        MultiTaskRunnable job = new MultiTaskRunnable(f, 0, c);
        // The job's toString wraps the callback's toString.
        assertEquals("MultiTaskRunnable{" + c + "}", job.toString());
        // With a trigger already running and "v" queued, completing "u" records trigger_time_2 as
        // 7 and starts "v", whose registration fails because the service is not found.
        ec.triggerRunning = true;
        ec.triggerQueue().add(new TriggerUri("v", 2, 7));
        run(job);
        flush();
        assertEquals(7, p.getLong("trigger_time_2", 0));
        assertEquals(1, logged("registerTriggerAsync ran. uri: u"));
        assertEquals(1, logged("registerTriggerAsync failed with throwable: java.lang.IllegalStateException: Unable to find the service"));
    }

    @Test
    public void delayedTask() {
        DelayedTask t = r.uploadScheduler.job;
        // The worker is held on this monitor, so the upload job fired by the looper cannot run
        // until after cancel, and the cancelled run logs nothing.
        synchronized (this) {
            r.worker.post(() -> { synchronized (this) { } });
            t.schedule(0);
            idleMainLooper();
            t.cancel();
        }
        flush();
        assertEquals(0, logged("Upload job fired"));
        t.schedule(0);
        idleMainLooper();
        flush();
        assertEquals(1, logged("Upload job fired"));
        // Changing IABTCF_ keys makes TcfListener schedule the TCF check 500 ms later, so the
        // looper is advanced by 500 ms before consent_settings is read.
        r.prefs.getDefaultPrefs().edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1111111").commit();
        idleMainLooper(500);
        flush();
        assertEquals("90;1--", p.getString("consent_settings", null));
    }

    @Test
    public void referrer() {
        LocalReferrerService l = new LocalReferrerService();
        ReferrerConnection c = new ReferrerConnection(ec.referrer, app.getPackageName());
        c.onServiceConnected(null, l);
        flush();
        assertEquals(1, logged("Install Referrer Service returned a null response"));
        l.referrers.put(app.getPackageName(), "x");
        // A call through the proxy to a local service object fails on the worker with this
        // message; the count for the prefix stays 1, the earlier null-response line.
        assertEquals("Unexpected call on client side", fails(new MultiTaskRunnable(c, new InstallReferrerServiceProxy(l), c)));
        assertEquals(1, logged("Install Referrer Service"));
        // A binder whose transaction throws still fails the job, and its exception message is
        // logged.
        fails(new MultiTaskRunnable(c, new InstallReferrerServiceProxy(new Binder() {
            protected boolean onTransact(int i, Parcel d, Parcel o, int f) { throw new IllegalStateException("boom"); }
        }), c));
        assertEquals(1, logged("Exception occurred while retrieving the Install Referrer: boom"));
    }

    @Test
    public void engine() {
        MeasurementEngine e = new MeasurementEngine(r.worker);
        e.started = true;
        e.apps.put("a", new AppInfo());
        e.apps.get("a").packageName = "p";
        ServiceBinder b = new ServiceBinder(e);
        // Kind 14 stores the property under the app's packageName; entries for an unknown app such
        // as "z" are ignored.
        new MultiTaskRunnable(new PropertyEntry("a", Map.entry("k", "v")), 14, b).run();
        new MultiTaskRunnable(new PropertyEntry("z", Map.entry("k", "w")), 14, b).run();
        assertEquals(Map.of("p", Map.of("k", "v")), e.properties);
        // A null value removes the key and leaves an empty map for the package.
        new MultiTaskRunnable(new PropertyEntry("a", new AbstractMap.SimpleEntry<>("k", null)), 14, b).run();
        assertEquals(Map.of("p", Map.of()), e.properties);
        // Kind 23 runs the given Runnable on the worker's thread.
        run(new MultiTaskRunnable(e, 23, (Runnable) () -> got.add(Thread.currentThread())));
        assertEquals(List.of(r.worker.thread), got);
    }

    @Test
    public void newerTriggers() {
        p.edit().putLong("trigger_time_1", 10).commit();
        TriggerUri b = new TriggerUri("b", 1, 11), d = new TriggerUri("d", 2, 6);
        // Each trigger's timestamp is stored per source: source 1 moves from 10 to 11, and source
        // 2 is set to 5.
        run(new MultiTaskRunnable(ec, 15, List.of(b, new TriggerUri("c", 2, 5))));
        flush();
        assertEquals(11, p.getLong("trigger_time_1", 0));
        assertEquals(5, p.getLong("trigger_time_2", 0));
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).removeSystemService("measurement_service");
        run(new MultiTaskRunnable(ec, 15, List.of(b, d)));
        // Without the measurement_service system service, only d, newer than source 2's stored 5,
        // is left queued; b's 11 is not newer than the stored 11.
        assertEquals(List.of(d), new ArrayList<>(ec.triggerQueue()));
    }

    @Test
    public void instanceId() {
        AppIdentity i = r.identity();
        ec.setCachedId("a");
        // Setting "a" twice leaves the timestamp at 0, while changing to "b" stamps the current
        // time.
        ec.setCachedId("a");
        flush();
        assertEquals(0, i.timestamp);
        long t = System.currentTimeMillis();
        ec.setCachedId("b");
        flush();
        assertTrue(i.timestamp >= t);
    }

    @Test
    public void sessionId() {
        long now = System.currentTimeMillis();
        p.edit().putLong("session_id", 42).putLong("last_pause_time", now).commit();
        // Kind 17 passes the receiver a bundle with the session id under "r", or null.
        MultiTaskRunnable job = new MultiTaskRunnable((BundleReceiver) b -> got.add(b == null ? null : b.getLong("r")), 17, ec);
        job.run();
        // The receiver gets null with this consent setting, with a pause 1800001 ms old (one ms
        // past thirty minutes), or with session_id 0.
        p.edit().putString("consent_settings", "100;-0-").commit();
        job.run();
        p.edit().remove("consent_settings").putLong("last_pause_time", now - 1800001).commit();
        job.run();
        p.edit().putLong("last_pause_time", now).putLong("session_id", 0).commit();
        job.run();
        assertEquals(Arrays.asList(42L, null, null, null), got);
    }

    @Test
    public void dmaConsent() {
        int n = s.received.size();
        ec.setDmaConsent(new DmaConsent(true, 20, null, null), false);
        // Source 30 is rejected as lower precedence than 20, and only the accepted update reaches
        // the service, as one call.
        ec.setDmaConsent(new DmaConsent(false, 30, null, null), false);
        flush();
        assertEquals("20;--1", p.getString("dma_consent_settings", null));
        assertEquals(n + 1, s.received.size());
        assertEquals("20;--1", ((Bundle) s.received.get(n)[1]).getString("dma_consent_settings"));
        assertEquals(1, logged("Lower precedence consent source ignored, proposed source: 30"));
    }

    @Test
    public void collectionAndInterceptor() {
        // Kind 19 writes the flag to measurement_enabled.
        run(new MultiTaskRunnable(false, 19, ec));
        assertFalse(p.getBoolean("measurement_enabled", true));
        run(new MultiTaskRunnable(true, 19, ec));
        assertTrue(p.getBoolean("measurement_enabled", false));
        AppMeasurementDynamiteService d = new AppMeasurementDynamiteService();
        d.runtime = r;
        ControllerCallback c = new ControllerCallback(ec, null);
        run(new MultiTaskRunnable(c, 20, d));
        // Setting the same interceptor again is accepted, but a different one fails.
        run(new MultiTaskRunnable(c, 20, d));
        assertEquals("EventInterceptor already set.", fails(new MultiTaskRunnable(new ControllerCallback(ec, null), 20, d)));
        assertSame(c, ec.interceptor);
    }

    @Test
    public void currentScreen() {
        ServiceClient c = r.serviceClient;
        int n = s.received.size();
        run(new MultiTaskRunnable(new ScreenInfo(5, "n", "C"), 21, c));
        // A null screen is sent as 0, null, null, and each call ends with the app's package name.
        run(new MultiTaskRunnable(null, 21, c));
        String pk = ", " + app.getPackageName() + "]";
        assertEquals("[setCurrentScreen, 5, n, C" + pk, Arrays.toString(s.received.get(n)));
        assertEquals("[setCurrentScreen, 0, null, null" + pk, Arrays.toString(s.received.get(n + 1)));
        // Without a service the job logs the failure and returns normally.
        c.service = null;
        run(new MultiTaskRunnable(null, 21, c));
        assertEquals(1, logged("Failed to send current screen to service"));
    }

    @Test
    public void disconnect() {
        ServiceClient c = r.serviceClient;
        c.connection.onServiceDisconnected(gms);
        // A second disconnect logs nothing more; after the main looper runs, the client binds to s
        // again.
        c.connection.onServiceDisconnected(gms);
        flush();
        assertNull(c.service);
        assertEquals(1, logged("Disconnected from device MeasurementService: " + gms));
        idleMainLooper();
        flush();
        assertSame(s, c.service);
    }

    @Test
    public void binderWithoutLocalServiceKeepsCallsQueued() {
        ServiceClient c = r.serviceClient;
        java.util.concurrent.atomic.AtomicReference<String> id = new java.util.concurrent.atomic.AtomicReference<>();
        // Disconnecting first makes the next call start a new bind.
        run(c::disconnect);
        // A plain Binder has no local MeasurementService, so the connection handler logs the
        // failure and posts a disconnect.
        shadowOf(app).setComponentNameAndServiceForBindService(gms, new Binder());
        run(() -> c.fetchValue(id));
        idleMainLooper();
        flush();
        assertEquals(1, logged("Service connect failed to get MeasurementService"));
        shadowOf(app).setComponentNameAndServiceForBindService(gms, s);
        // This call binds to s, and the fetchValue call made while unbound is then answered with
        // the service's app instance id.
        run(() -> c.syncConsent(false));
        idleMainLooper();
        flush();
        assertEquals(s.appInstanceId, id.get());
    }
}
