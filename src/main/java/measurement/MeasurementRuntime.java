/*
 * Builds and owns the app-side measurement state. The constructor creates config, prefs, utils,
 * the event controller and the upload scheduler, initialises the last two, then records the start
 * time. Identity, store, service client and module are assigned later, and identity(), database()
 * and service() throw unless that component exists and is initialised. getCollectionState folds
 * manifest config, a stored preference and consent into one code, where 0 means collection is on.
 * The runtime is also a ScheduledTask on its own single worker.
 */
package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import components.Component;

import java.time.Clock;
import java.util.concurrent.atomic.AtomicInteger;

import wrappers.PackageChecker;

/** The app's measurement runtime: its components, worker and state. */
public final class MeasurementRuntime implements ScheduledTask {
    public final Context context;
    public final Clock clock = Clock.systemUTC();
    public final WorkerThread worker = new WorkerThread();
    public final MeasurementLogger logger = new MeasurementLogger();
    public final AtomicInteger initializedCount = new AtomicInteger();
    public final int componentCount = 7;
    public final MeasurementConfig config;
    public final MeasurementPrefs prefs;
    public final MeasurementUtils utils;
    public final EventController controller;
    public final UploadScheduler uploadScheduler;
    public MeasurementModule module;
    public AppIdentity appIdentity;
    public MeasurementStore store;
    public ServiceClient serviceClient;
    public boolean initialized;
    public long startTime;
    public String customPackage;
    public String initAppId;
    public String origin;

    public MeasurementRuntime(Context context) {
        this.context = context;
        config = new MeasurementConfig(this);
        prefs = new MeasurementPrefs(this);
        utils = new MeasurementUtils(this);
        controller = new EventController(this);
        controller.initialize();
        uploadScheduler = new UploadScheduler(this);
        uploadScheduler.initialize();
        startTime = clock.millis();
    }

    public static void ensureNotNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Applies exactly the checks of ensureInitialized.
     */
    public static void ensureComponent(Component component) {
        ensureInitialized(component);
    }

    public static void ensureInitialized(Component component) {
        ensureNotNull(component);
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: the deactivated flag gives 1, a false
     * measurement_enabled preference gives 3, an explicit false enabled flag gives 4, then missing
     * analytics-storage consent gives 8. For example, with the preference false and consent
     * granted the result is 3, not 0.
     */
    public int getCollectionState() {
        // Boolean.TRUE.equals treats a missing (null) flag as not set.
        if (Boolean.TRUE.equals(config.getBoolean("firebase_analytics_collection_deactivated"))) {
            return 1;
        }
        // Defaults to true, so only a stored false turns collection off here.
        if (!prefs.getPrefs().getBoolean("measurement_enabled", true)) {
            return 3;
        }
        // Only an explicit false stops here; a missing flag falls through to the consent check.
        if (Boolean.FALSE.equals(config.getBoolean("firebase_analytics_collection_enabled"))) {
            return 4;
        }
        return prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE) ? 0 : 8;
    }

    public boolean isEnabled() {
        return getCollectionState() == 0;
    }

    /**
     * Needs both the internet and network-state permissions, a way to run uploads, and at least
     * one of the GMP or AdMob app ids. For example, a non-instant client app whose receiver is
     * enabled but whose job service is disabled gets false.
     */
    public boolean canUpload() {
        // && binds tighter than ||, so the receiver and job service must both be enabled unless
        // the app is instant or service-side.
        boolean components = PackageChecker.of(context).isInstantApp() || config.isServiceSide()
                || MeasurementUtils.isReceiverEnabled(context) && isJobServiceEnabled();
        return utils.hasPermission("android.permission.INTERNET") && utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")
                && components && (!TextUtils.isEmpty(identity().gmpAppId) || !TextUtils.isEmpty(identity().admobAppId));
    }

    /**
     * The job service is looked up in this app's own package; an undeclared service raises
     * NameNotFoundException and counts as disabled.
     */
    private boolean isJobServiceEnabled() {
        try {
            return context.getPackageManager().getServiceInfo(new ComponentName(context,
                    "com.google.android.gms.measurement.AppMeasurementJobService"), 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks the runtime's own flag, which is separate from each component's initialized flag.
     */
    public void verifyReady() {
        if (!initialized) {
            throw new IllegalStateException("AppMeasurement is not initialized");
        }
    }

    public AppIdentity identity() {
        ensureInitialized(appIdentity);
        return appIdentity;
    }

    public MeasurementStore database() {
        ensureInitialized(store);
        return store;
    }

    public ServiceClient service() {
        ensureInitialized(serviceClient);
        return serviceClient;
    }

    @Override
    public void prepare() {
        // Only checks that the worker exists.
        ensureNotNull(worker);
    }

    @Override
    public WorkerThread workerThread() {
        return worker;
    }
}
