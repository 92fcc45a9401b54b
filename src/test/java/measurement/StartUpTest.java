/*
 * Runs the measurement start-up job (kind 13) through MultiTaskRunnable on the runtime's worker,
 * inside a Robolectric app whose package info, manifest metadata and installer are set before each
 * test. setUp also binds LocalMeasurementService, so calls the start-up makes over the binder land
 * in its received list. ready() adds the permissions and components whose absence the start-up
 * logs. run() starts the job, drains the worker and main looper, and returns the "FA" log
 * messages. Each test then checks the measurement prefs, the runtime's app identity, the logs or
 * the recorded service calls.
 */
package measurement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.preference.PreferenceManager;
import app.runnables.MultiTaskRunnable;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Tests of the measurement start-up (job 13). */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    static final String ID = "1:1234567890:android:0123456789abcdef", PKG = "app.runnables";
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowPackageManager pm = shadowOf(app.getPackageManager());
    /**
     * Tests seed prior start-up state into this file before run() and read what the start-up wrote
     * from it afterwards.
     */
    final SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
    final LocalMeasurementService service = new LocalMeasurementService();
    final MeasurementRuntime rt = new MeasurementRuntime(app);
    /**
     * Attached as the package's metaData in setUp, so keys a test puts here before run() are what
     * the start-up finds in the manifest.
     */
    final Bundle meta = new Bundle();

    @Before
    public void setUp() {
        PackageInfo info = pm.getInternalMutablePackageInfo(PKG);
        info.versionName = "2.1";
        info.versionCode = 21;
        info.applicationInfo.metaData = meta;
        app.getPackageManager().setInstallerPackageName(PKG, "org.store");
        // Any bindService call that resolves to this component gets the local service's binder,
        // which is how the test sees each call made through the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "x"), service);
    }

    <T extends ComponentInfo> T component(T c, String name) {
        // The name takes the measurement package prefix and the app's own package, so the package
        // manager lists it as one of the app's components.
        c.name = "com.google.android.gms.measurement." + name;
        c.packageName = PKG;
        return c;
    }

    /**
     * Without these two permissions and two components the start-up logs each missing item and
     * disables uploading, as missingPermissionsAndComponentsAreLogged shows.
     */
    void ready() {
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        pm.addOrUpdateReceiver(component(new ActivityInfo(), "AppMeasurementReceiver"));
        pm.addOrUpdateService(component(new ServiceInfo(), "AppMeasurementJobService"));
    }

    /**
     * Each call posts a new job on the same runtime, so a second call is a second initialisation,
     * which startsUp expects to fail.
     */
    Future<?> start() throws Exception {
        return rt.worker.post(new MultiTaskRunnable(new InitParams(), 13, rt));
    }

    /**
     * The order matters: wait for the job, flush whatever it posted to the worker, idle the main
     * looper for main-thread work such as the service connection, then flush the worker again for
     * work posted back from the main thread.
     */
    List<String> run() throws Exception {
        start().get();
        rt.worker.post(() -> {}).get();
        shadowOf(Looper.getMainLooper()).idle();
        rt.worker.post(() -> {}).get();
        return ShadowLog.getLogsForTag("FA").stream().map(i -> i.msg).collect(Collectors.toList());
    }

    @Test
    public void startsUp() throws Exception {
        ready();
        meta.putBoolean("google_analytics_default_allow_ad_storage", false);
        meta.putBoolean("google_analytics_default_allow_analytics_storage", true);
        meta.putBoolean("google_analytics_default_allow_ad_user_data", true);
        // Stored as JSON; the checks below expect it to reach the service as a Bundle, with the
        // number 3 read back as a long.
        prefs.edit().putString("default_event_parameters", "{\"p\":\"v\",\"n\":3}").commit();
        List<String> logs = run();
        AppIdentity id = rt.identity();
        assertEquals(Arrays.asList(PKG, "org.store", "2.1", 21, ID), Arrays.asList(id.packageName, id.installerPackage, id.versionName, id.versionCode, id.gmpAppId));
        assertTrue(prefs.getBoolean("has_been_opened", false));
        assertEquals(rt.startTime, prefs.getLong("first_open_time", 0));
        assertEquals(ID, prefs.getString("gmp_app_id", null));
        assertEquals("ca-app-pub-0000000000000000~0000000000", prefs.getString("admob_app_id", null));
        // Both expected strings come from the three consent flags put into meta above.
        assertEquals("-10;01-", prefs.getString("consent_settings", null));
        assertEquals("-10;--1", prefs.getString("dma_consent_settings", null));
        assertFalse(prefs.getBoolean("deferred_analytics_collection", true));
        assertTrue(logs.contains("App measurement enabled for app package, google app id: " + PKG + ", " + ID));
        assertFalse(logs.stream().anyMatch(m -> m.startsWith("Not all components initialized")));
        assertTrue(rt.prefs.initDone.get());
        // Writing this key to the default prefs after start-up is expected to schedule the tcf
        // task, which the nonzero scheduled time confirms.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("IABTCF_gdprApplies", 1).commit();
        assertNotEquals(0, rt.controller.tcfTask.scheduledTime);
        Bundle params = null;
        // The service methods are synchronized on the service itself, so locking it keeps the list
        // from changing mid-loop; the loop keeps the last setDefaultEventParameters call.
        synchronized (service) {
            for (Object[] call : service.received) {
                if (call[0].equals("setDefaultEventParameters")) {
                    params = (Bundle) call[1];
                }
            }
        }
        assertEquals("v", params.getString("p"));
        assertEquals(3L, params.getLong("n"));
        // The failure thrown inside the job reaches the test wrapped in ExecutionException by the
        // future.
        ExecutionException e = assertThrows(ExecutionException.class, () -> start().get());
        assertEquals("Can't initialize twice", e.getCause().getMessage());
    }

    @Test
    public void changedAppIdClearsPrefsButMeasurementEnabled() throws Exception {
        ready();
        // A different stored gmp_app_id must clear the instance id and opened flag, keep
        // measurement_enabled false, store the new id and reset first_open_time.
        prefs.edit().putString("gmp_app_id", "1:9:android:ff").putString("app_instance_id", "i").putBoolean("has_been_opened", true).putBoolean("measurement_enabled", false).commit();
        assertTrue(run().contains("Rechecking which service to use due to a GMP App Id change"));
        assertFalse(prefs.getBoolean("measurement_enabled", true));
        assertFalse(prefs.contains("has_been_opened") || prefs.contains("app_instance_id"));
        assertEquals(ID, prefs.getString("gmp_app_id", null));
        assertEquals(rt.startTime, prefs.getLong("first_open_time", 0));
    }

    @Test
    public void missingPermissionsAndComponentsAreLogged() throws Exception {
        // Joined with newlines so the check also fixes the order in which the five messages are
        // logged.
        assertTrue(String.join("\n", run()).contains("App is missing INTERNET permission\nApp is missing ACCESS_NETWORK_STATE permission\n"
                + "AppMeasurementReceiver not registered/enabled\nAppMeasurementService not registered/enabled\nUploading is not possible. App measurement disabled"));
        assertFalse(prefs.contains("gmp_app_id"));
    }

    @Test
    public void deactivatedInManifestLeavesCollectionOff() throws Exception {
        ready();
        // Even when deactivated, the app id is still stored, but no enabled message is logged and
        // the deferred flag is never written.
        meta.putBoolean("firebase_analytics_collection_deactivated", true);
        List<String> logs = run();
        assertTrue(logs.contains("App measurement deactivated via the manifest"));
        assertFalse(logs.stream().anyMatch(m -> m.startsWith("App measurement enabled")));
        assertFalse(prefs.contains("deferred_analytics_collection"));
        assertEquals(ID, prefs.getString("gmp_app_id", null));
    }
}
