/*
 * Runs one of many small jobs, chosen by the fixed kind, on two untyped operands: holder and data.
 * Each branch casts them to the types it expects. The jobs cover recovering from failed API
 * connections, starting up the measurement runtime, draining a serial executor's queue, running
 * bounded batches for a coroutine dispatcher, messenger IPC connects and timeouts, sign-in
 * results, measurement consent and trigger updates, activity recreation, and task continuations.
 * Kinds 3 and 10 also use data as mutable state: it holds the runnable currently executing. The
 * constructors differ in which argument becomes holder and which becomes data, so callers must
 * pick the matching one.
 */
package app.runnables;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import api.ApiConnection;
import api.ClientCallbacks;
import api.ErrorResolver;
import api.FailedConnection;
import api.LifecycleHost;
import api.PackageAddedReceiver;
import api.ResultCallback;
import api.SignInCoordinator;

import availability.ApiAvailability;
import availability.ConnectionStatus;
import availability.ServicesState;

import callbacks.ControllerCallback;

import client.ApiClient;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.internal.measurement.BaseProxy;
import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.internal.measurement.InitData;
import com.google.android.gms.internal.measurement.InstallReferrerService;
import com.google.android.gms.internal.measurement.InstallReferrerServiceProxy;
import com.google.android.gms.internal.measurement.MessengerTask;
import com.google.android.gms.internal.measurement.Parcels;
import com.google.android.gms.internal.measurement.StringPref;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import common.AccountAccessor;
import common.AccountAccessorProxy;
import common.AccountResponse;
import common.Checks;
import common.ErrorMessages;

import compat.ReceiverCompat;

import components.Component;

import coroutinecontext.EmptyContext;

import coroutines.CoroutineErrors;
import coroutines.Dispatcher;

import dispatch.BoundedDispatcher;

import exec.TaskExecutor;

import executors.SerialExecutor;

import fonts.TypefaceRequest;

import futures.FutureResults;

import holders.ResultHolder;

import ipc.ConnectionTask;
import ipc.MessengerConnection;
import ipc.PendingRequest;
import ipc.RequestException;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import measurement.AppIdentity;
import measurement.AppInfo;
import measurement.ConsentSettings;
import measurement.ConsentType;
import measurement.ConsentValue;
import measurement.ControllerRunnable;
import measurement.ControllerTask;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EventController;
import measurement.Flag;
import measurement.Flags;
import measurement.HealthMonitor;
import measurement.InitParams;
import measurement.InstallReferrerClient;
import measurement.LogLevel;
import measurement.LongPref;
import measurement.MeasurementConfig;
import measurement.MeasurementEngine;
import measurement.MeasurementLogger;
import measurement.MeasurementModule;
import measurement.MeasurementPrefs;
import measurement.MeasurementRuntime;
import measurement.MeasurementService;
import measurement.MeasurementStore;
import measurement.MeasurementUtils;
import measurement.PropertyEntry;
import measurement.ReferrerConnection;
import measurement.ResourceHelper;
import measurement.ScheduledTask;
import measurement.ScreenInfo;
import measurement.ServiceBinder;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;
import measurement.TcfListener;
import measurement.Threads;
import measurement.TriggerUri;
import measurement.UploadScheduler;
import measurement.WorkerThread;

import receivers.TriggersReceiver;

import recreate.RecreationCallbacks;
import recreate.RecreationMethods;

import signin.SignInResponse;

import tasks.CompleteCallback;
import tasks.CompletionListener;
import tasks.ContinuationRunner;
import tasks.ExecutionFailure;
import tasks.PendingTask;
import tasks.TaskExecutors;
import tasks.TaskListener;
import tasks.TaskState;

import tostring.ToStringBuilder;

import util.ServiceRunnable;
import util.ValueConsumer;

import values.ValueNode;

import widget.TypefaceCallback;

import wrappers.DeviceInfo;
import wrappers.PackageChecker;

/**
 * Runnable that performs one of several tasks, selected by {@code kind}, on the objects
 * held in {@code holder} and {@code data}.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run() and toString(). Cases 0 through 28 are explicit. Any other value
     * falls to the default branch, which treats holder as a CompletionListener and data as a
     * PendingTask.
     */
    public final int kind;
    /**
     * First operand, whose type depends on kind. The casts in run() are unchecked, so an operand
     * of the wrong type surfaces as a ClassCastException only when the runnable executes.
     */
    public Object holder;

    /**
     * Second operand. In kinds 3 and 10 it is overwritten with the runnable being executed, and
     * toString() for kind 3 reads it to report the running task. Anything stored here before a
     * kind 3 drain starts is replaced by the first poll.
     */
    public Object data;

    /**
     * Leaves holder and data null. The caller must assign both before run(), because nearly every
     * branch dereferences them straight away.
     */
    public MultiTaskRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Ignored until the resolver has started. A failure that carries a resolution PendingIntent
     * starts GoogleApiActivity for a result. One the availability helper can resolve gets its
     * error dialog. Code 18 gets a spinner dialog and a package-added watcher. Every other failure
     * clears the stored failed connection and reports the status with its client id to the
     * manager.
     */
    private void resolveConnectionError() {
        if (!((ErrorResolver) holder).started) {
            return;
        }
        ConnectionStatus status = ((FailedConnection) data).status;
        // Both conditions must hold. A zero error code with a resolution attached, or a nonzero
        // code without one, falls through to the dialog checks below.
        if (status.errorCode != 0 && status.resolution != null) {
            ErrorResolver resolver = (ErrorResolver) holder;
            LifecycleHost host = resolver.host;
            Activity activity = resolver.getActivity();
            PendingIntent pendingIntent = status.resolution;
            Checks.checkNotNull(pendingIntent);
            int clientId = ((FailedConnection) data).clientId;
            // The wrapper activity gets the original PendingIntent plus the id of the failing
            // client. Request code 1 is the value the host sees in its activity result.
            Intent intent = new Intent(activity, GoogleApiActivity.class);
            intent.putExtra("pending_intent", pendingIntent);
            intent.putExtra("failing_client_id", clientId);
            intent.putExtra("notify_manager", false);
            host.startActivityForResult(intent, 1);
            return;
        }
        // A non-null resolution intent for this code means the standard error dialog can act on
        // it. The resolver is passed along as the dialog's owner.
        if (((ErrorResolver) holder).availability.getErrorResolution(status.errorCode, ((ErrorResolver) holder).getActivity(), null) != null) {
            ErrorResolver resolver = (ErrorResolver) holder;
            Activity activity = resolver.getActivity();
            ((ErrorResolver) holder).availability.showErrorDialog(activity, ((ErrorResolver) holder).host, status.errorCode, ((ErrorResolver) holder));
        } else if (status.errorCode == 18) {
            // An indeterminate large spinner is shown inside an AlertDialog under the
            // updating-dialog tag. The task below is either run now or left with a package-added
            // receiver.
            Activity activity = ((ErrorResolver) holder).getActivity();
            ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(progressBar);
            builder.setMessage(ErrorMessages.getMessage(activity, 18));
            builder.setPositiveButton("", null);
            final AlertDialog alertDialog = builder.create();
            ApiAvailability.showDialog(activity, alertDialog, "GooglePlayServicesUpdatingDialog", ((ErrorResolver) holder));
            Context applicationContext = ((ErrorResolver) holder).getActivity().getApplicationContext();
            MessengerTask remindingRunnable = new MessengerTask(13, this, alertDialog, false);
            // The platform delivers package broadcasts only to filters that declare the "package"
            // data scheme. Without addDataScheme this receiver would never fire.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            PackageAddedReceiver receiver = new PackageAddedReceiver(remindingRunnable);
            // Registered as exported because the package-added broadcast comes from the system.
            // The context is stored on the receiver afterwards, and that field is what the
            // unregister block checks.
            ReceiverCompat.register(applicationContext, receiver, intentFilter, Context.RECEIVER_EXPORTED);
            receiver.context = applicationContext;
            // While ServicesState still reports an update, the method returns and leaves the
            // receiver registered, holding the task it was constructed with.
            if (ServicesState.isUpdating(applicationContext)) {
                return;
            }
            // Otherwise the task runs at once and the receiver is removed here.
            remindingRunnable.run();
            // The receiver's context field doubles as the "still registered" marker. Under the
            // receiver's lock it is read, unregistered and nulled, so whichever path reaches it
            // first unregisters exactly once. A second unregisterReceiver call would throw
            // IllegalArgumentException.
            synchronized (receiver) {
                Context context = receiver.context;
                if (context != null) {
                    context.unregisterReceiver(receiver);
                }
                receiver.context = null;
            }
        } else {
            ErrorResolver resolver = (ErrorResolver) holder;
            int clientId = ((FailedConnection) data).clientId;
            // The stored pending failure is cleared before the manager is told. The manager then
            // receives the same status and client id that triggered this run.
            resolver.failedConnection.set(null);
            resolver.manager.reportFailure(status, clientId);
        }
    }

    /**
     * Runs once on the measurement worker thread and brings the runtime up in two phases. First it
     * creates the module, identity, store and service client, then initializes utils, prefs and
     * identity in that order. Each initialization increments the shared initializedCount, which is
     * later compared with componentCount. The second phase works on the finished runtime: consent,
     * DMA and TCF setup, first-open time, app-id change handling, cached id and upload start, and
     * trigger registration. It ends by setting prefs.initDone.
     */
    private void initializeMeasurement() {
        MeasurementRuntime runtime = (MeasurementRuntime) holder;
        MeasurementConfig config = runtime.config;
        MeasurementPrefs prefs = runtime.prefs;
        InitParams params = (InitParams) data;
        WorkerThread worker = runtime.worker;
        AtomicInteger initializedCount = runtime.initializedCount;
        MeasurementLogger logger = runtime.logger;
        // Every component call below assumes worker-thread confinement. A missing worker or a call
        // from another thread fails before any state is created.
        MeasurementRuntime.ensureNotNull(worker);
        worker.checkOnWorker();
        MeasurementModule module = new MeasurementModule(runtime);
        module.setUp();
        runtime.module = module;
        long version = params.version;
        // Identity fields are reset explicitly (timestamp 0, no current id) and the version comes
        // from the init params, before identity.initialize() and before the full identity setup
        // further down.
        AppIdentity appIdentity = new AppIdentity(runtime);
        appIdentity.timestamp = 0L;
        appIdentity.currentId = null;
        appIdentity.version = version;
        appIdentity.initialize();
        runtime.appIdentity = appIdentity;
        MeasurementStore store = new MeasurementStore(runtime);
        store.initialize();
        runtime.store = store;
        ServiceClient serviceClient = new ServiceClient(runtime);
        serviceClient.initialize();
        runtime.serviceClient = serviceClient;

        MeasurementUtils utils = runtime.utils;
        // Utils, prefs and identity each keep an initialized flag and throw "Can't initialize
        // twice". A repeated call on the same runtime therefore fails at utils, before touching
        // prefs.
        if (utils.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.checkOnWorker();
        SecureRandom secureRandom = new SecureRandom();
        // A zero value from SecureRandom is treated as unusable, so one more draw is taken. A
        // second zero only produces a warning before the value is stored.
        long nextLong2 = secureRandom.nextLong();
        if (nextLong2 == 0) {
            nextLong2 = secureRandom.nextLong();
            if (nextLong2 == 0) {
                utils.log().warning.log("Utils falling back to Random for random id");
            }
        }
        utils.randomId.set(nextLong2);
        // Each component that finishes initialization bumps the runtime-wide counter. The check
        // near the end of the first phase relies on this.
        utils.runtime.initializedCount.incrementAndGet();
        utils.initialized = true;
        if (prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Uses a private preferences file. On the very first launch has_been_opened is absent, so
        // openedBefore is false and the flag is written with apply(), which persists
        // asynchronously. Every later launch reads true.
        prefs.sharedPrefs = prefs.runtime.context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        prefs.openedBefore = prefs.sharedPrefs.getBoolean("has_been_opened", false);
        if (!prefs.openedBefore) {
            SharedPreferences.Editor edit = prefs.sharedPrefs.edit();
            edit.putBoolean("has_been_opened", true);
            edit.apply();
        }
        // The flag value is clamped at zero, so a negative window such as -5 becomes 0 before the
        // HealthMonitor is built.
        long max = Math.max(0L, Flags.MONITOR_WINDOW.get(null).longValue());
        prefs.healthMonitor = new HealthMonitor(prefs, max);
        prefs.runtime.initializedCount.incrementAndGet();
        prefs.initialized = true;

        AppIdentity identity = runtime.appIdentity;
        MeasurementRuntime identityRuntime = identity.runtime;
        if (identity.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        Context appContext = identityRuntime.context;
        String customPackage = identityRuntime.customPackage;
        String initAppId = identityRuntime.initAppId;
        String packageName = appContext.getPackageName();
        PackageManager packageManager = appContext.getPackageManager();
        String emptyId = "";
        // Fallback values. The installer stays "unknown" and versionCode stays Integer.MIN_VALUE
        // when the PackageManager is null or the package lookup fails, so MIN_VALUE marks a
        // version that was never read.
        String installer = "unknown";
        String versionName = "Unknown";
        int versionCode = Integer.MIN_VALUE;
        if (packageManager == null) {
            identity.log().error.logArg(MeasurementLogger.appIdArg(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
        } else {
            try {
                installer = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e10) {
                identity.log().error.logArg(MeasurementLogger.appIdArg(packageName), "Error retrieving app installer package name. appId");
            }
            // Installer normalization: null becomes "manual_install", "com.android.vending"
            // becomes an empty string, and any other installer name is kept as returned.
            if (installer == null) {
                installer = "manual_install";
            } else if ("com.android.vending".equals(installer)) {
                installer = "";
            }
            String appName = "Unknown";
            try {
                // The label is read only so it can appear in the error log. If the lookup throws
                // NameNotFoundException, versionName keeps "Unknown" and versionCode keeps
                // MIN_VALUE.
                PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e11) {
                identity.log().error.logArgs(MeasurementLogger.appIdArg(packageName), appName, "Error retrieving package info. appId, appName");
            }
        }
        identity.packageName = packageName;
        identity.installerPackage = installer;
        identity.versionName = versionName;
        identity.versionCode = versionCode;
        identity.installedAt = 0;
        // The init-supplied app id is used only when it is non-empty and the runtime origin is
        // exactly "am".
        boolean useInitAppId = !TextUtils.isEmpty(initAppId) && "am".equals(identityRuntime.origin);
        // Only state 0 leaves collectionEnabled true. States 1 through 8 each log their reason and
        // disable it, and any other value also logs an internal error. Within this method
        // collectionEnabled only decides whether the "enabled" verbose line is logged.
        int collectionState = identityRuntime.getCollectionState();
        boolean collectionEnabled = true;
        switch (collectionState) {
            case 0:
                identity.log().verbose.log("App measurement collection enabled");
                break;
            case 1:
                identity.log().info.log("App measurement deactivated via the manifest");
                collectionEnabled = false;
                break;
            case 2:
                identity.log().verbose.log("App measurement deactivated via the init parameters");
                collectionEnabled = false;
                break;
            case 3:
                identity.log().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                collectionEnabled = false;
                break;
            case 4:
                identity.log().info.log("App measurement disabled via the manifest");
                collectionEnabled = false;
                break;
            case 5:
                identity.log().verbose.log("App measurement disabled via the init parameters");
                collectionEnabled = false;
                break;
            case 6:
                identity.log().notice.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                collectionEnabled = false;
                break;
            case 7:
                identity.log().info.log("App measurement disabled via the global data collection setting");
                collectionEnabled = false;
                break;
            case 8:
                identity.log().info.log("App measurement disabled due to denied storage consent");
                collectionEnabled = false;
                break;
            default:
                identity.log().info.log("App measurement disabled");
                identity.log().internalError.log("Invalid scion state in identity");
                collectionEnabled = false;
                break;
        }
        // Both ids start empty. The admob id then takes the init app id when the "am" origin rule
        // above allows it.
        identity.gmpAppId = "";
        identity.admobAppId = "";
        if (useInitAppId) {
            identity.admobAppId = initAppId;
        }
        try {
            Resources resources = appContext.getResources();
            // The lookup uses customPackage when it is set, otherwise the resource package from
            // ResourceHelper. An identifier of 0 means no such resource, and a NotFoundException
            // is treated the same way, leaving the gmp id empty.
            int identifier = resources.getIdentifier("google_app_id", "string",
                    !TextUtils.isEmpty(customPackage) ? customPackage : ResourceHelper.resourcePackage(appContext));
            String string = null;
            if (identifier != 0) {
                try {
                    string = resources.getString(identifier);
                } catch (Resources.NotFoundException unused5) {
                    string = null;
                }
            }
            if (TextUtils.isEmpty(string)) {
                string = emptyId;
            }
            identity.gmpAppId = string;
            // The admob_app_id resource is consulted only when a gmp app id exists, and in that
            // case it replaces the admob id outright. For example, with init id "x" from origin
            // "am", a google_app_id present and no admob_app_id resource, admobAppId ends up null.
            if (!TextUtils.isEmpty(string)) {
                Resources resources2 = appContext.getResources();
                int admobIdentifier = resources2.getIdentifier("admob_app_id", "string",
                        !TextUtils.isEmpty(customPackage) ? customPackage : ResourceHelper.resourcePackage(appContext));
                String string2 = null;
                if (admobIdentifier != 0) {
                    try {
                        string2 = resources2.getString(admobIdentifier);
                    } catch (Resources.NotFoundException unused6) {
                        string2 = null;
                    }
                }
                identity.admobAppId = string2;
            }
            String admobId = identity.admobAppId;
            if (collectionEnabled) {
                identity.log().verbose.logArgs(identity.packageName, TextUtils.isEmpty(identity.gmpAppId) ? admobId : identity.gmpAppId, "App measurement enabled for app package, google app id");
            }
        } catch (IllegalStateException e12) {
            identity.log().error.logArgs(MeasurementLogger.appIdArg(packageName), e12, "Fetching Google App Id failed with exception. appId");
        }
        identity.safelistedEvents = null;
        MeasurementConfig metadataConfig = identityRuntime.config;
        Checks.checkNotEmpty("analytics.safelisted_events");
        BaseBundle metadata = metadataConfig.getMetadata();
        List eventList = null;
        Integer safelistedId;
        // The metadata entry holds a resource id of a string array. A null bundle logs an error. A
        // missing key, or a missing array resource, leaves the list null, so safelistedEvents
        // stays null.
        if (metadata == null) {
            metadataConfig.log().error.log("Failed to load metadata: Metadata bundle is null");
            safelistedId = null;
        } else {
            safelistedId = !metadata.containsKey("analytics.safelisted_events") ? null : Integer.valueOf(metadata.getInt("analytics.safelisted_events"));
        }
        if (safelistedId != null) {
            try {
                String[] stringArray = metadataConfig.runtime.context.getResources().getStringArray(safelistedId.intValue());
                if (stringArray != null) {
                    eventList = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e13) {
                metadataConfig.log().error.logArg(e13, "Failed to load string array from metadata: resource not found");
            }
        }
        // An empty array produces only a notice. safelistedEvents is set only by the validation
        // loop below, and one invalid name discards the whole list.
        if (eventList != null) {
            if (eventList.isEmpty()) {
                identity.log().notice.log("Safelisted event list is empty. Ignoring");
            } else {
                // The list is only used when every entry is a valid event name.
                boolean allValid = true;
                Iterator it = eventList.iterator();
                while (it.hasNext()) {
                    String eventName = (String) it.next();
                    if (!identity.getUtils().isValidEventName("safelisted event", eventName)) {
                        allValid = false;
                        break;
                    }
                }
                if (allValid) {
                    identity.safelistedEvents = eventList;
                }
            }
        }
        // instantFlag is 1 only for an instant app, and it is 0 whenever the PackageManager was
        // null.
        if (packageManager != null) {
            identity.instantFlag = DeviceInfo.isInstant(appContext) ? 1 : 0;
        } else {
            identity.instantFlag = 0;
        }
        identityRuntime.initializedCount.incrementAndGet();
        identity.initialized = true;

        // The startup log lines follow. The debug-mode hint is printed only when no init app id
        // was given, and which hint is printed depends on whether the debug app property already
        // matches this package.
        MeasurementRuntime.ensureNotNull(logger);
        LogLevel info = logger.info;
        info.logArg(87000L, "App measurement initialized, version");
        MeasurementRuntime.ensureNotNull(logger);
        info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String debugPackage = appIdentity.debugPackage();
        if (TextUtils.isEmpty(runtime.initAppId)) {
            if (utils.matchesDebugApp(debugPackage, config.debugApp)) {
                MeasurementRuntime.ensureNotNull(logger);
                info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                MeasurementRuntime.ensureNotNull(logger);
                info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + debugPackage);
            }
        }
        MeasurementRuntime.ensureNotNull(logger);
        logger.debug.log("Debug-level message logging enabled");
        // A mismatch between componentCount and initializedCount is only logged as an error.
        // Startup still continues, and runtime.initialized is set regardless.
        if (runtime.componentCount != initializedCount.get()) {
            MeasurementRuntime.ensureNotNull(logger);
            logger.error.logArgs(runtime.componentCount, initializedCount.get(), "Not all components initialized");
        }
        runtime.initialized = true;

        InitData initData = params.initData;
        Context context = runtime.context;
        long startTime = runtime.startTime;
        EventController controller = runtime.controller;
        MeasurementRuntime.ensureNotNull(worker);
        worker.checkOnWorker();
        // The triggers receiver is registered only when the TRIGGERS flag is on and utils reports
        // trigger support 1. The same condition guards the trigger thread started at the end of
        // this method.
        if (config.isEnabled(null, Flags.TRIGGERS)) {
            MeasurementRuntime.ensureComponent(utils);
            utils.checkOnWorker();
            if (utils.getTriggerSupport() == 1) {
                MeasurementRuntime triggerRuntime = utils.runtime;
                utils.checkOnWorker();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                TriggersReceiver receiver = new TriggersReceiver(triggerRuntime);
                ReceiverCompat.register(triggerRuntime.context, receiver, intentFilter, Context.RECEIVER_EXPORTED);
                utils.log().debug.log("Registered app receiver");
            }
        }
        MeasurementRuntime.ensureComponent(prefs);
        StringPref rollouts = prefs.rollouts;
        StringPref cachedId = prefs.cachedId;
        LongPref firstOpenTime = prefs.firstOpenTime;
        // The stored consent is the fallback. It is re-applied whenever none of the rules below
        // picks new consent.
        ConsentSettings storedConsent = prefs.getConsent();
        int storedSource = storedConsent.source;
        Flag consentFlag = Flags.CONSENT_STATES;
        boolean consentStates = config.isEnabled(null, consentFlag);
        ConsentSettings consent;
        // Consent is chosen in three steps, and both branches follow them. First, manifest
        // defaults (source -10) win when either default is set and prefs accept source -10.
        // Second, if a gmp app id exists and the stored source is one of the listed values, the
        // controller is reset to unset consent at -10. Third, with no gmp app id, the init bundle
        // supplies consent at source 30 if prefs accept 30. The two branches differ only in
        // reading tri-state ConsentValues or nullable Booleans.
        if (consentStates) {
            ConsentValue adStorage = config.getConsentValue("google_analytics_default_allow_ad_storage");
            ConsentValue analyticsStorage = config.getConsentValue("google_analytics_default_allow_analytics_storage");
            // One set default is enough. For example, ad storage set and analytics storage
            // UNINITIALIZED still builds a -10 ConsentSettings, with both entries placed in the
            // map as read.
            if ((adStorage != ConsentValue.UNINITIALIZED || analyticsStorage != ConsentValue.UNINITIALIZED) && prefs.canSetConsent(-10)) {
                EnumMap enumMap = new EnumMap(ConsentType.class);
                enumMap.put(ConsentType.AD_STORAGE, adStorage);
                enumMap.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
                consent = new ConsentSettings(enumMap, -10);
            } else if (!TextUtils.isEmpty(runtime.identity().getGmpAppId())
                    && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)) {
                MeasurementRuntime.ensureInitialized(controller);
                controller.setConsent(new ConsentSettings(null, null, -10), startTime, false);
                consent = null;
            } else {
                Bundle consentBundle;
                // The assignment to consent happens inside the condition, and only once every
                // earlier check has passed. A bundle that sets nothing fails isSet(), so consent
                // is reset to null and the stored consent applies.
                if (!TextUtils.isEmpty(runtime.identity().getGmpAppId()) || initData == null || (consentBundle = initData.settings) == null
                        || !prefs.canSetConsent(30) || !(consent = ConsentSettings.fromBundle(30, consentBundle)).isSet()) {
                    consent = null;
                }
            }
        } else {
            // With CONSENT_STATES off, a missing manifest key reads as null rather than
            // UNINITIALIZED.
            Boolean adStorage = config.getBoolean("google_analytics_default_allow_ad_storage");
            Boolean analyticsStorage = config.getBoolean("google_analytics_default_allow_analytics_storage");
            if ((adStorage != null || analyticsStorage != null) && prefs.canSetConsent(-10)) {
                consent = new ConsentSettings(adStorage, analyticsStorage, -10);
            } else if (!TextUtils.isEmpty(runtime.identity().getGmpAppId())
                    && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)) {
                MeasurementRuntime.ensureInitialized(controller);
                controller.setConsent(new ConsentSettings(null, null, -10), startTime, false);
                consent = null;
            } else {
                Bundle consentBundle;
                if (!TextUtils.isEmpty(runtime.identity().getGmpAppId()) || initData == null || (consentBundle = initData.settings) == null
                        || !prefs.canSetConsent(30) || !(consent = ConsentSettings.fromBundle(30, consentBundle)).isSet()) {
                    consent = null;
                }
            }
        }
        // Newly chosen consent is written with the STRICT_CONSENT flag. In every case applyConsent
        // then receives either the new or the stored settings.
        if (consent != null) {
            MeasurementRuntime.ensureInitialized(controller);
            controller.setConsent(consent, startTime, config.isEnabled(null, Flags.STRICT_CONSENT));
        } else {
            consent = storedConsent;
        }
        MeasurementRuntime.ensureInitialized(controller);
        controller.applyConsent(consent);
        // DMA consent follows the same precedence. A manifest ad-user-data default at -10 is
        // applied if it outranks the stored DMA source. Otherwise, with a gmp app id and stored
        // source 0 or 30, it is reset to unset. Otherwise, with no gmp app id, values come from
        // the init bundle.
        if (config.isEnabled(null, Flags.DMA_CONSENT)) {
            prefs.checkOnWorker();
            int dmaSource = DmaConsent.parse(prefs.getPrefs().getString("dma_consent_settings", null)).source;
            boolean defaultApplied = false;
            if (config.isEnabled(null, consentFlag)) {
                ConsentValue adUserData = config.getConsentValue("google_analytics_default_allow_ad_user_data");
                if (adUserData != ConsentValue.UNINITIALIZED && ConsentSettings.outranks(-10, dmaSource)) {
                    MeasurementRuntime.ensureInitialized(controller);
                    EnumMap enumMap2 = new EnumMap(ConsentType.class);
                    enumMap2.put(ConsentType.AD_USER_DATA, adUserData);
                    controller.setDmaConsent(new DmaConsent(enumMap2, -10, null, null), config.isEnabled(null, Flags.STRICT_CONSENT));
                    defaultApplied = true;
                }
            } else {
                Boolean adUserData = config.getBoolean("google_analytics_default_allow_ad_user_data");
                if (adUserData != null && ConsentSettings.outranks(-10, dmaSource)) {
                    MeasurementRuntime.ensureInitialized(controller);
                    controller.setDmaConsent(new DmaConsent(adUserData, -10, null, null), config.isEnabled(null, Flags.STRICT_CONSENT));
                    defaultApplied = true;
                }
            }
            if (!defaultApplied) {
                if (!TextUtils.isEmpty(runtime.identity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementRuntime.ensureInitialized(controller);
                    controller.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), config.isEnabled(null, Flags.STRICT_CONSENT));
                } else {
                    if (TextUtils.isEmpty(runtime.identity().getGmpAppId()) && initData != null) {
                        Bundle dmaBundle = initData.settings;
                        // The bundle values apply only if source 30 outranks what is stored, so
                        // earlier higher-precedence DMA settings survive.
                        if (dmaBundle != null && ConsentSettings.outranks(30, dmaSource)) {
                            DmaConsent dmaConsent = DmaConsent.fromBundle(30, dmaBundle);
                            // Only applied when the bundle sets at least one value.
                            boolean hasValue = false;
                            Iterator it2 = dmaConsent.states.values().iterator();
                            while (it2.hasNext()) {
                                if (((ConsentValue) it2.next()) != ConsentValue.UNINITIALIZED) {
                                    hasValue = true;
                                    break;
                                }
                            }
                            if (hasValue) {
                                MeasurementRuntime.ensureInitialized(controller);
                                controller.setDmaConsent(dmaConsent, config.isEnabled(null, Flags.STRICT_CONSENT));
                            }
                        }
                    }
                    // allow_personalized_ads is written as a user property only when prefs hold no
                    // ads personalization value yet, and only when the bundle yields a non-null
                    // Boolean.
                    if (TextUtils.isEmpty(runtime.identity().getGmpAppId()) && initData != null) {
                        Bundle adsBundle = initData.settings;
                        if (adsBundle != null && prefs.adsPersonalization.current() == null) {
                            Boolean personalized = DmaConsent.adPersonalization(adsBundle);
                            if (personalized != null) {
                                MeasurementRuntime.ensureInitialized(controller);
                                controller.setUserProperty(initData.origin, "allow_personalized_ads", personalized.toString(), false);
                            }
                        }
                    }
                }
            }
        }
        if (config.isEnabled(null, Flags.TCF_CLIENT)) {
            Boolean tcfEnabled = config.getBoolean("google_analytics_tcf_data_enabled");
            // A missing google_analytics_tcf_data_enabled key counts as enabled. Only an explicit
            // false skips TCF setup.
            if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                MeasurementRuntime.ensureNotNull(logger);
                logger.debug.log("TCF client enabled.");
                MeasurementRuntime.ensureInitialized(controller);
                controller.checkOnWorker();
                controller.log().debug.log("Register tcfPrefChangeListener.");
                // The listener is created once and kept in a controller field. SharedPreferences
                // holds change listeners weakly, so that field is what keeps the listener alive.
                // Registering the same instance again does not add a duplicate.
                if (controller.tcfListener == null) {
                    MeasurementRuntime controllerRuntime = controller.runtime;
                    controller.tcfTask = new ControllerTask(controller, controllerRuntime, 0);
                    TcfListener tcfListener = new TcfListener();
                    tcfListener.controller = controller;
                    controller.tcfListener = tcfListener;
                }
                controller.storage().getDefaultPrefs().registerOnSharedPreferenceChangeListener(controller.tcfListener);
                MeasurementRuntime.ensureInitialized(controller);
                // checkTcf runs straight after registration, so the current TCF values are read
                // without waiting for a change event.
                controller.checkTcf();
            }
        }
        // A zero firstOpenTime means it was never set. It is written once, with this runtime's
        // start time.
        if (firstOpenTime.get() == 0L) {
            MeasurementRuntime.ensureNotNull(logger);
            logger.verbose.logArg(startTime, "Persisting first open");
            firstOpenTime.set(startTime);
        }
        MeasurementRuntime.ensureInitialized(controller);
        InstallReferrerClient referrer = controller.referrer;
        // Stored referrer data is cleared only when the install referrer client is both available
        // and connected.
        if (referrer.isAvailable() && referrer.isConnected()) {
            MeasurementPrefs ownerPrefs = referrer.owner.prefs;
            MeasurementRuntime.ensureComponent(ownerPrefs);
            ownerPrefs.referrerData.set(null);
        }
        // When uploads are impossible but collection is enabled, this only diagnoses and logs:
        // missing INTERNET or ACCESS_NETWORK_STATE permissions, and, except for instant apps or
        // service-side configs, a missing receiver or job service. No ids or prefs are changed on
        // this path.
        if (!runtime.canUpload()) {
            if (runtime.isEnabled()) {
                MeasurementRuntime.ensureComponent(utils);
                if (!utils.hasPermission("android.permission.INTERNET")) {
                    MeasurementRuntime.ensureNotNull(logger);
                    logger.error.log("App is missing INTERNET permission");
                }
                if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    MeasurementRuntime.ensureNotNull(logger);
                    logger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                if (!PackageChecker.of(context).isInstantApp() && !config.isServiceSide()) {
                    if (!MeasurementUtils.isReceiverEnabled(context)) {
                        MeasurementRuntime.ensureNotNull(logger);
                        logger.error.log("AppMeasurementReceiver not registered/enabled");
                    }
                    boolean serviceEnabled;
                    try {
                        PackageManager jobPackageManager = context.getPackageManager();
                        if (jobPackageManager != null) {
                            // The job service is looked up by class name. A missing component, a
                            // null ServiceInfo and a disabled service all count as not enabled.
                            ServiceInfo serviceInfo = jobPackageManager.getServiceInfo(new ComponentName(context,
                                    "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                            serviceEnabled = serviceInfo != null && serviceInfo.enabled;
                        } else {
                            serviceEnabled = false;
                        }
                    } catch (PackageManager.NameNotFoundException e14) {
                        serviceEnabled = false;
                    }
                    if (!serviceEnabled) {
                        MeasurementRuntime.ensureNotNull(logger);
                        logger.error.log("AppMeasurementService not registered/enabled");
                    }
                }
                MeasurementRuntime.ensureNotNull(logger);
                logger.error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // An app counts as identified by its gmp app id or, failing that, its admob app id.
            // Without either, the stored ids are left untouched.
            boolean hasAppId = !TextUtils.isEmpty(runtime.identity().getGmpAppId());
            if (!hasAppId) {
                AppIdentity currentIdentity = runtime.identity();
                currentIdentity.checkInitialized();
                hasAppId = !TextUtils.isEmpty(currentIdentity.admobAppId);
            }
            if (hasAppId) {
                runtime.verifyReady();
                String gmpAppId = runtime.identity().getGmpAppId();
                prefs.checkOnWorker();
                String storedAppId = prefs.getPrefs().getString("gmp_app_id", null);
                AppIdentity idForAdmob = runtime.identity();
                idForAdmob.checkInitialized();
                String admobAppId = idForAdmob.admobAppId;
                prefs.checkOnWorker();
                // When either id differs from what was stored, measurement state is reset: prefs
                // are cleared except measurement_enabled, the database is reset, the service
                // client reconnects, first open becomes this start time, and the cached id is
                // dropped.
                if (MeasurementUtils.appIdChanged(gmpAppId, storedAppId, admobAppId, prefs.getPrefs().getString("admob_app_id", null))) {
                    MeasurementRuntime.ensureNotNull(logger);
                    logger.info.log("Rechecking which service to use due to a GMP App Id change");
                    prefs.checkOnWorker();
                    prefs.checkOnWorker();
                    // measurement_enabled is read before the clear so it can be written back. A
                    // null result means the key was absent, so nothing is restored.
                    Boolean storedEnabled = prefs.getPrefs().contains("measurement_enabled") ? Boolean.valueOf(prefs.getPrefs().getBoolean("measurement_enabled", true)) : null;
                    SharedPreferences.Editor edit2 = prefs.getPrefs().edit();
                    edit2.clear();
                    edit2.apply();
                    if (storedEnabled != null) {
                        prefs.checkOnWorker();
                        SharedPreferences.Editor edit3 = prefs.getPrefs().edit();
                        edit3.putBoolean("measurement_enabled", storedEnabled.booleanValue());
                        edit3.apply();
                    }
                    runtime.database().reset();
                    runtime.serviceClient.disconnect();
                    runtime.serviceClient.reconnect();
                    firstOpenTime.set(startTime);
                    cachedId.set(null);
                }
                // The current ids are always persisted, so the next startup compares against this
                // run's values.
                String newAppId = runtime.identity().getGmpAppId();
                prefs.checkOnWorker();
                SharedPreferences.Editor edit4 = prefs.getPrefs().edit();
                edit4.putString("gmp_app_id", newAppId);
                edit4.apply();
                AppIdentity idAfter = runtime.identity();
                idAfter.checkInitialized();
                String newAdmobId = idAfter.admobAppId;
                prefs.checkOnWorker();
                SharedPreferences.Editor edit5 = prefs.getPrefs().edit();
                edit5.putString("admob_app_id", newAdmobId);
                edit5.apply();
            }
            // The cached id is dropped when analytics storage consent is not granted, before it is
            // handed to the controller.
            if (!prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                cachedId.set(null);
            }
            MeasurementRuntime.ensureInitialized(controller);
            controller.setCachedId(cachedId.get());
            MeasurementRuntime.ensureComponent(utils);
            boolean hasRemoteConfig = false;
            // Remote config presence is detected by loading its class. If the class is absent but
            // rollouts are stored, the rollouts are cleared with a warning.
            try {
                utils.runtime.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                hasRemoteConfig = true;
            } catch (ClassNotFoundException e15) {
            }
            if (!hasRemoteConfig && !TextUtils.isEmpty(rollouts.get())) {
                MeasurementRuntime.ensureNotNull(logger);
                logger.warning.log("Remote config removed with active feature rollouts");
                rollouts.set(null);
            }
            boolean canCollect = !TextUtils.isEmpty(runtime.identity().getGmpAppId());
            if (!canCollect) {
                AppIdentity collectIdentity = runtime.identity();
                collectIdentity.checkInitialized();
                canCollect = !TextUtils.isEmpty(collectIdentity.admobAppId);
            }
            if (canCollect) {
                boolean enabled = runtime.isEnabled();
                SharedPreferences storedPrefs = prefs.sharedPrefs;
                // deferred_analytics_collection is written only once, while the key is missing. It
                // is skipped when the manifest marks collection as deactivated, and the stored
                // value is the inverse of enabled.
                if (storedPrefs == null ? true : !storedPrefs.contains("deferred_analytics_collection")) {
                    Boolean deactivated = config.getBoolean("firebase_analytics_collection_deactivated");
                    if (!(deactivated != null && deactivated.booleanValue())) {
                        prefs.setDeferredCollection(!enabled);
                    }
                }
                if (enabled) {
                    MeasurementRuntime.ensureInitialized(controller);
                    controller.onEnabled();
                }
                // The upload job is cancelled, then app info plus the default event params bundle
                // are enqueued to the service client.
                UploadScheduler uploadScheduler = runtime.uploadScheduler;
                MeasurementRuntime.ensureInitialized(uploadScheduler);
                uploadScheduler.job.cancel();
                runtime.service().fetchValue(new AtomicReference<>());
                ServiceClient appService = runtime.service();
                Bundle defaultBundle = prefs.defaultParams.toBundle();
                appService.checkOnWorker();
                appService.checkInitialized();
                AppInfo appInfo = appService.buildAppInfo(false);
                appService.enqueue(new ServiceRunnable(appService, appInfo, defaultBundle, 11));
            }
        }
        if (config.isEnabled(null, Flags.TRIGGERS)) {
            MeasurementRuntime.ensureComponent(utils);
            utils.checkOnWorker();
            if (utils.getTriggerSupport() == 1) {
                MeasurementRuntime.ensureInitialized(controller);
                ControllerRunnable triggerRunnable = new ControllerRunnable(0);
                triggerRunnable.target = controller;
                new Thread(triggerRunnable).start();
            }
        }
        // Set last on every path, including when uploads are impossible, so anything waiting on
        // initDone sees the whole startup finished.
        prefs.initDone.set(true);
    }

    /**
     * Drains the SerialExecutor queue on the current thread. Under the queue lock it claims the
     * RUNNING state once and polls the next task. The task runs outside the lock, so other threads
     * can enqueue meanwhile. RuntimeExceptions are logged and draining continues. Errors escape to
     * run() case 3, which resets the state.
     */
    public void drainQueue() {
        boolean hasStarted = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque arrayDeque = ((SerialExecutor) holder).queue;
                synchronized (arrayDeque) {
                    // state 4 marks the worker as running, 1 as idle
                    if (!hasStarted) {
                        // If another drain already holds RUNNING, this one exits at once. runCount
                        // grows only when this thread takes over the queue.
                        if (((SerialExecutor) holder).state == 4) {
                            break;
                        }
                        ((SerialExecutor) holder).runCount++;
                        ((SerialExecutor) holder).state = 4;
                        hasStarted = true;
                    }
                    // The polled task is kept in data so toString can report it. An empty queue
                    // sets the state back to idle inside the same lock, so a new submission sees
                    // the idle state.
                    data = ((SerialExecutor) holder).queue.poll();
                    if (this.data == null) {
                        ((SerialExecutor) holder).state = 1;
                        break;
                    }
                }
                // Thread.interrupted() clears the flag, so each task starts uninterrupted. Any
                // interrupt seen is remembered and re-asserted when the drain ends, including when
                // it ends by throwing.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) data).run();
                } catch (RuntimeException e) {
                    SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + data, e);
                } finally {
                    data = null;
                }
            }
        } catch (Throwable th) {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            throw th;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Each case reads holder and data with the types its kind requires, and most return straight
     * away.
     */
    @Override
    public final void run() {
        switch (kind) {
            // Waits on the trigger registration future. On success, an ExecutionException or any
            // RuntimeException or Error, the controller clears triggerRunning and moves to the
            // next queued trigger, so one failed registration does not stall the queue. Only the
            // log line differs.
            case 0:
                ControllerCallback callback = (ControllerCallback) holder;
                EventController triggerController = callback.controller;
                ResultFuture future = (ResultFuture) data;
                try {
                    FutureResults.getResult(future);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    triggerController.checkOnWorker();
                    triggerController.triggerRunning = false;
                    triggerController.processNextTrigger();
                    triggerController.log().error.logArg(cause, "registerTriggerAsync failed with throwable");
                    return;
                } catch (RuntimeException | Error e2) {
                    triggerController.checkOnWorker();
                    triggerController.triggerRunning = false;
                    triggerController.processNextTrigger();
                    triggerController.log().error.logArg(e2, "registerTriggerAsync failed with throwable");
                    return;
                }
                triggerController.checkOnWorker();
                triggerController.triggerRunning = false;
                triggerController.processNextTrigger();
                triggerController.log().debug.logArg(callback.trigger.uri, "registerTriggerAsync ran. uri");
                return;
            // Passes the typeface held in holder to the request's callback. A request without a
            // callback is dropped.
            case 1:
                TypefaceRequest typefaceRequest = (TypefaceRequest) data;
                Typeface typeface2 = (Typeface) holder;
                TypefaceCallback typefaceCallback = typefaceRequest.callback;
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceReady(typeface2);
                    return;
                }
                return;
            case 2:
                ((ValueConsumer) data).accept(holder);
                return;
            // If draining throws an Error, the executor state is set back to idle under the queue
            // lock before rethrowing. Without this it would stay RUNNING, and every later drain
            // would exit at once.
            case 3:
                try {
                    drainQueue();
                    return;
                } catch (Error e3) {
                    synchronized (((SerialExecutor) holder).queue) {
                        ((SerialExecutor) holder).state = 1;
                        throw e3;
                    }
                }
            // Handles a service connection, holding the connection's lock. A null binder fails the
            // connection. Otherwise a messenger is built, the state becomes 2, and a
            // ConnectionTask is queued on the client's executor. A RemoteException while building
            // the messenger fails the connection with its message.
            case 4:
                MessengerConnection connection = (MessengerConnection) data;
                IBinder iBinder = (IBinder) holder;
                synchronized (connection) {
                    if (iBinder == null) {
                        connection.fail("Null service connection");
                        return;
                    }
                    try {
                        connection.messenger = new MessengerTask(iBinder);
                        connection.state = 2;
                        connection.client.executor.execute(new ConnectionTask(connection, 0));
                        return;
                    } catch (RemoteException e4) {
                        connection.fail(e4.getMessage());
                        return;
                    }
                }
            // Request timeout. A request id missing from the map means the response already
            // arrived, so nothing happens. Otherwise the request is removed, failed with a
            // RequestException, and the connection checks its remaining requests.
            case 5:
                MessengerConnection timeoutConnection = (MessengerConnection) data;
                int requestId = ((PendingRequest) holder).id;
                synchronized (timeoutConnection) {
                    PendingRequest request = timeoutConnection.requests.get(requestId);
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        timeoutConnection.requests.remove(requestId);
                        request.fail(new RequestException("Timed out waiting for response", null));
                        timeoutConnection.checkPending();
                    }
                }
                return;
            // Handles a connection result for one client key. A key with no live connection is
            // ignored, and an error status goes to handleFailure. On success the client is marked
            // connected. Clients needing sign-in get the remote service only once an account
            // accessor exists. Others request it with their own scopes.
            case 6:
                ConnectionStatus connectionStatus = (ConnectionStatus) data;
                ClientCallbacks clientCallbacks = (ClientCallbacks) holder;
                ApiClient apiClient = clientCallbacks.client;
                ApiConnection apiConnection = clientCallbacks.manager.connections.get(clientCallbacks.key);
                if (apiConnection == null) {
                    return;
                }
                if (connectionStatus.errorCode != 0) {
                    apiConnection.handleFailure(connectionStatus, null);
                    return;
                }
                clientCallbacks.connected = true;
                if (apiClient.requiresSignIn()) {
                    AccountAccessor accountAccessor;
                    // connected was just set, so only a missing accessor returns here. Kind 8
                    // stores the accessor later and makes the call itself when it sees connected.
                    if (!clientCallbacks.connected || (accountAccessor = clientCallbacks.accountAccessor) == null) {
                        return;
                    }
                    apiClient.getRemoteService(accountAccessor, clientCallbacks.scopes);
                    return;
                }
                try {
                    apiClient.getRemoteService(null, apiClient.getScopes());
                    return;
                } catch (SecurityException e5) {
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e5);
                    apiClient.disconnect("Failed to get service from broker.");
                    apiConnection.handleFailure(new ConnectionStatus(10), null);
                    return;
                }
            // Delivers the held value to the callback only when it is non-null.
            case 7:
                ResultHolder resultHolder = (ResultHolder) data;
                ResultCallback resultCallback = (ResultCallback) holder;
                Object obj = resultHolder.value;
                if (obj != null) {
                    resultCallback.deliver(obj);
                    return;
                }
                return;
            // Handles a sign-in result. Both the sign-in status and the resolved account status
            // must be 0 before an accessor and scopes are handed to the callbacks. Each failing
            // status is passed to onFailure, and the sign-in client is disconnected on every path.
            case 8:
                SignInCoordinator coordinator = (SignInCoordinator) holder;
                SignInResponse signInResponse = (SignInResponse) data;
                ConnectionStatus signInStatus = signInResponse.status;
                if (signInStatus.errorCode == 0) {
                    AccountResponse accountResponse = signInResponse.accountResponse;
                    Checks.checkNotNull(accountResponse);
                    ConnectionStatus resolveStatus = accountResponse.status;
                    if (resolveStatus.errorCode == 0) {
                        ClientCallbacks callbacks = coordinator.callbacks;
                        IBinder iBinder2 = accountResponse.accessorBinder;
                        AccountAccessor accountAccessor2;
                        if (iBinder2 == null) {
                            accountAccessor2 = null;
                        } else {
                            // queryLocalInterface returns the object itself when the binder lives
                            // in this process. Otherwise calls go through a proxy over the binder.
                            IInterface queryLocalInterface = iBinder2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (queryLocalInterface instanceof AccountAccessor) {
                                accountAccessor2 = (AccountAccessor) queryLocalInterface;
                            } else {
                                accountAccessor2 = new AccountAccessorProxy(iBinder2, "com.google.android.gms.common.internal.IAccountAccessor", 2);
                            }
                        }
                        Set set = coordinator.scopes;
                        callbacks.getClass();
                        // A null accessor or null scope set is reported as failure status 4.
                        // Otherwise both are stored, and the remote service is requested at once
                        // if the client is already connected.
                        if (accountAccessor2 == null || set == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            callbacks.onFailure(new ConnectionStatus(4));
                        } else {
                            callbacks.accountAccessor = accountAccessor2;
                            callbacks.scopes = set;
                            if (callbacks.connected) {
                                callbacks.client.getRemoteService(accountAccessor2, set);
                            }
                        }
                    } else {
                        String valueOf = String.valueOf(resolveStatus);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exc);
                        coordinator.callbacks.onFailure(resolveStatus);
                        coordinator.signInClient.disconnect();
                        return;
                    }
                } else {
                    coordinator.callbacks.onFailure(signInStatus);
                }
                coordinator.signInClient.disconnect();
                return;
            case 9:
                resolveConnectionError();
                return;
            // Runs tasks for a BoundedDispatcher, passing each task's Throwable to the coroutine
            // error handler so one failure does not end the batch. After 16 tasks, the loop
            // continues only while the dispatcher says no dispatch is needed. For example, the
            // 16th run makes count 16, so if dispatch is needed, this runnable is re-dispatched
            // instead of running a 17th task.
            case 10:
                BoundedDispatcher limited = (BoundedDispatcher) holder;
                Dispatcher target = limited.dispatcher;
                int count = 0;
                do {
                    try {
                        ((Runnable) data).run();
                    } catch (Throwable th) {
                        CoroutineErrors.handle(EmptyContext.INSTANCE, th);
                    }
                    Runnable runnable = limited.nextTask();
                    if (runnable == null) {
                        return;
                    }
                    // data is reused to hold the next task. A re-dispatched runnable therefore
                    // resumes with the task already taken from the queue.
                    data = runnable;
                } while (++count < 16 || !target.isDispatchNeeded());
                // After 16 tasks, hand the rest back to the dispatcher so other work can run.
                target.dispatch(limited, this);
                return;
            // After prepare(), a call on the main thread reposts this same runnable to the task's
            // worker thread and returns. On the worker, a nonzero scheduledTime marks the task as
            // pending. It is cleared before execute(), so a second run of the same runnable does
            // nothing.
            case 11:
                ScheduledTask scheduledTask = (ScheduledTask) data;
                scheduledTask.prepare();
                if (Threads.isMainThread()) {
                    scheduledTask.workerThread().post(this);
                    return;
                }
                DelayedTask delayedTask = (DelayedTask) holder;
                boolean pending = delayedTask.scheduledTime != 0L;
                delayedTask.scheduledTime = 0L;
                if (pending) {
                    ((DelayedTask) holder).execute();
                    return;
                }
                return;
            // Builds a request bundle with the package name and sends it to the install referrer
            // service with transaction code 1. A null reply and any exception are only logged, and
            // the worker-thread check runs before the method exits.
            case 12:
                ReferrerConnection referrerConnection = (ReferrerConnection) holder;
                InstallReferrerClient referrerClient = referrerConnection.client;
                InstallReferrerService referrerService = (InstallReferrerService) data;
                MeasurementRuntime referrerRuntime = referrerClient.owner;
                WorkerThread referrerWorker = referrerRuntime.worker;
                MeasurementLogger referrerLogger = referrerRuntime.logger;
                MeasurementRuntime.ensureNotNull(referrerWorker);
                referrerWorker.checkOnWorker();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", referrerConnection.packageName);
                try {
                    BaseProxy serviceProxy = (InstallReferrerServiceProxy) referrerService;
                    Parcel parcel = serviceProxy.obtainData();
                    Parcels.writeNullable(parcel, bundle);
                    Parcel reply = serviceProxy.transact(parcel, 1);
                    Bundle response = Parcels.readNullable(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        MeasurementRuntime.ensureNotNull(referrerLogger);
                        referrerLogger.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e6) {
                    MeasurementRuntime.ensureNotNull(referrerLogger);
                    referrerLogger.error.logArg(e6.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                WorkerThread referrerWorker2 = referrerRuntime.worker;
                MeasurementRuntime.ensureNotNull(referrerWorker2);
                referrerWorker2.checkOnWorker();
                throw new IllegalStateException("Unexpected call on client side");
            case 13:
                initializeMeasurement();
                return;
            // Applies a property change to the engine. A null value removes the property and a
            // non-null value stores it. Both need an appId with known AppInfo, and an unknown app
            // leaves storage unchanged.
            case 14:
                ServiceBinder serviceBinder = (ServiceBinder) holder;
                MeasurementEngine engine = serviceBinder.engine;
                engine.checkStarted();
                PropertyEntry entry = (PropertyEntry) data;
                if (entry.value.getValue() == null) {
                    String appId = entry.appId;
                    Checks.checkNotNull(appId);
                    AppInfo appInfo = engine.getAppInfo(appId);
                    if (appInfo != null) {
                        engine.removeProperty(entry, appInfo);
                        return;
                    }
                    return;
                }
                String appId = entry.appId;
                Checks.checkNotNull(appId);
                AppInfo appInfo2 = engine.getAppInfo(appId);
                if (appInfo2 != null) {
                    engine.storeProperty(entry, appInfo2);
                    return;
                }
                return;
            // Works only on Android 11 (API 30) and above. Each trigger URI is queued only if its
            // source has no stored timestamp or an older one. For example, with 100 stored for its
            // source, a URI stamped 100 is skipped and one stamped 150 is queued.
            case 15:
                EventController triggerOwner = (EventController) data;
                final List list = (List) holder;
                triggerOwner.checkOnWorker();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    SparseArray timestamps = triggerOwner.storage().getTriggerTimestamps();
                    for (TriggerUri triggerUri : (List<TriggerUri>) list) {
                        if (!timestamps.contains(triggerUri.source) || ((Long) timestamps.get(triggerUri.source)).longValue() < triggerUri.timestamp) {
                            triggerOwner.triggerQueue().add(triggerUri);
                        }
                    }
                    triggerOwner.processNextTrigger();
                    return;
                }
                return;
            // Stores the new id and refreshes identity only when a previous id existed and
            // differs. The first assignment from null, or setting the same id again, causes no
            // refresh.
            case 16:
                Component identityOwner = (EventController) data;
                String newId = (String) holder;
                MeasurementRuntime ownerRuntime = identityOwner.runtime;
                AppIdentity ownerIdentity = ownerRuntime.identity();
                String previousId = ownerIdentity.currentId;
                boolean changed = previousId != null && !previousId.equals(newId);
                ownerIdentity.currentId = newId;
                if (changed) {
                    identityOwner.runtime.identity().refresh();
                    return;
                }
                return;
            // Answers a session id request. A non-null id is sent only when the SESSION_ID flag is
            // on, analytics storage consent is granted, the session has not expired at the current
            // wall-clock time, and the stored id is nonzero. Any other case sends null, and a
            // RemoteException on that reply is logged.
            case 17:
                BundleReceiver sessionCallback = (BundleReceiver) data;
                EventController sessionController = (EventController) holder;
                Component tracker = sessionController.sessionTracker();
                MeasurementRuntime controllerRuntime = sessionController.runtime;
                MeasurementRuntime trackerRuntime = tracker.runtime;
                Long sessionId;
                if (trackerRuntime.config.isEnabled(null, Flags.SESSION_ID)) {
                    if (!tracker.storage().getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        tracker.log().notice.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        MeasurementPrefs sessionPrefs = tracker.storage();
                        trackerRuntime.clock.getClass();
                        if (!sessionPrefs.isSessionExpired(System.currentTimeMillis()) && tracker.storage().sessionIdPref.get() != 0L) {
                            sessionId = tracker.storage().sessionIdPref.get();
                        } else {
                            sessionId = null;
                        }
                    }
                } else {
                    tracker.log().notice.log("getSessionId has been disabled.");
                    sessionId = null;
                }
                if (sessionId != null) {
                    MeasurementUtils sessionUtils = controllerRuntime.utils;
                    MeasurementRuntime.ensureComponent(sessionUtils);
                    sessionUtils.sendLong(sessionCallback, sessionId);
                    return;
                }
                try {
                    sessionCallback.receive(null);
                    return;
                } catch (RemoteException e7) {
                    MeasurementLogger sessionLogger = controllerRuntime.logger;
                    MeasurementRuntime.ensureNotNull(sessionLogger);
                    sessionLogger.error.logArg(e7, "getSessionId failed with exception");
                    return;
                }
            // Stores proposed DMA consent only if its source outranks the stored one, then asks
            // the service client to sync consent. A lower-ranked proposal is logged with its
            // source and dropped.
            case 18:
                Component consentOwner = (EventController) holder;
                MeasurementPrefs consentPrefs = consentOwner.storage();
                DmaConsent proposed = (DmaConsent) data;
                consentPrefs.checkOnWorker();
                consentPrefs.checkOnWorker();
                DmaConsent stored = DmaConsent.parse(consentPrefs.getPrefs().getString("dma_consent_settings", null));
                int proposedSource = proposed.source;
                if (ConsentSettings.outranks(proposedSource, stored.source)) {
                    SharedPreferences.Editor consentEditor = consentPrefs.getPrefs().edit();
                    consentEditor.putString("dma_consent_settings", proposed.serialized);
                    consentEditor.apply();
                    consentOwner.runtime.service().syncConsent(false);
                } else {
                    consentOwner.log().info.logArg(proposedSource, "Lower precedence consent source ignored, proposed source");
                }
                return;
            case 19:
                ((EventController) holder).setCollectionEnabled((Boolean) data, true);
                return;
            // Installs an event interceptor. Re-setting the same instance, or setting one when
            // none is present, succeeds. Replacing a different current interceptor fails
            // checkState, and so does clearing to null while one is set.
            case 20:
                EventController interceptorController = ((AppMeasurementDynamiteService) holder).runtime.controller;
                MeasurementRuntime.ensureInitialized(interceptorController);
                ControllerCallback interceptor = (ControllerCallback) data;
                interceptorController.checkOnWorker();
                interceptorController.checkInitialized();
                ControllerCallback current = interceptorController.interceptor;
                if (interceptor != current) {
                    Checks.checkState("EventInterceptor already set.", current == null);
                }
                interceptorController.interceptor = interceptor;
                return;
            // Without a bound service the screen update is only logged. A null ScreenInfo is sent
            // as screen id 0 with null names. afterScreenSent runs only after the remote call
            // succeeds.
            case 21:
                ServiceClient screenClient = (ServiceClient) holder;
                MeasurementService service = screenClient.service;
                if (service == null) {
                    screenClient.log().error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screenInfo = (ScreenInfo) data;
                    if (screenInfo == null) {
                        service.setCurrentScreen(0, null, null, screenClient.runtime.context.getPackageName());
                    } else {
                        service.setCurrentScreen(screenInfo.screenId, screenInfo.name, screenInfo.className, screenClient.runtime.context.getPackageName());
                    }
                    screenClient.afterScreenSent();
                } catch (RemoteException e) {
                    screenClient.log().error.logArg(e, "Failed to send current screen to the service");
                }
                return;
            // On service disconnection, the client is cleared and reconnects only if a service was
            // set. Repeated disconnect notifications therefore trigger just one reconnect.
            case 22:
                ServiceClient disconnectedClient = ((ServiceConnectionHandler) holder).serviceClient;
                ComponentName componentName = (ComponentName) data;
                disconnectedClient.checkOnWorker();
                if (disconnectedClient.service != null) {
                    disconnectedClient.service = null;
                    disconnectedClient.log().verbose.logArg(componentName, "Disconnected from device MeasurementService");
                    disconnectedClient.checkOnWorker();
                    disconnectedClient.reconnect();
                    return;
                }
                return;
            // The engine's pending list is created on first use. The runnable is appended, and
            // runPending is asked to work through the list.
            case 23:
                MeasurementEngine taskEngine = (MeasurementEngine) data;
                taskEngine.checkStarted();
                Runnable runnable2 = (Runnable) holder;
                taskEngine.workerThread().checkOnWorker();
                if (taskEngine.pendingTasks == null) {
                    taskEngine.pendingTasks = new ArrayList();
                }
                taskEngine.pendingTasks.add(runnable2);
                taskEngine.runPending();
                return;
            case 24:
                ((RecreationCallbacks) data).target = holder;
                return;
            case 25:
                ((Application) data).unregisterActivityLifecycleCallbacks((RecreationCallbacks) holder);
                return;
            // Stops the activity in data through reflection, preferring the variant that takes a
            // reason string. Method.invoke wraps failures inside the target in
            // InvocationTargetException, which is logged by the last catch. A plain
            // RuntimeException whose message starts with "Unable to stop" is rethrown. Other
            // RuntimeExceptions end the call silently.
            case 26:
                Object obj2 = holder;
                Object obj3 = data;
                try {
                    Method method = RecreationMethods.stopWithReason;
                    if (method != null) {
                        method.invoke(obj3, obj2, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    RecreationMethods.stop.invoke(obj3, obj2, Boolean.FALSE);
                    return;
                } catch (RuntimeException e8) {
                    if (e8.getClass() == RuntimeException.class && e8.getMessage() != null && e8.getMessage().startsWith("Unable to stop")) {
                        throw e8;
                    }
                    return;
                } catch (Throwable th2) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th2);
                    return;
                }
            // Continuation step. A canceled source task cancels the result. An ExecutionFailure
            // fails the result with its cause when that cause is an Exception, and otherwise with
            // the wrapper itself. Any other Exception fails it directly, and a normal return
            // completes the result with the continuation's value.
            case 27:
                if (((TaskState) ((PendingTask) data)).canceled) {
                    ((ContinuationRunner) holder).result.cancel();
                    return;
                }
                Object continuationResult;
                try {
                    continuationResult = ((ContinuationRunner) holder).continuation.then((PendingTask) data);
                } catch (ExecutionFailure e9) {
                    if (e9.getCause() instanceof Exception) {
                        ((ContinuationRunner) holder).result.fail((Exception) e9.getCause());
                    } else {
                        ((ContinuationRunner) holder).result.fail(e9);
                    }
                    return;
                } catch (Exception e10) {
                    ((ContinuationRunner) holder).result.fail(e10);
                    return;
                }
                ((ContinuationRunner) holder).result.complete(continuationResult);
                return;
            // Continuation that returns another task. A failure from then() fails the pending
            // result directly. A null task is reported to the runner as a NullPointerException.
            // Otherwise the runner listens for success, failure and completion on the shared
            // executor, and flushListeners delivers at once if the next task has already finished.
            case 28:
                ContinuationRunner runner = (ContinuationRunner) holder;
                TaskState pendingResult = runner.result;
                PendingTask next;
                try {
                    next = (PendingTask) runner.continuation.then((PendingTask) data);
                } catch (ExecutionFailure e11) {
                    if (e11.getCause() instanceof Exception) {
                        pendingResult.fail((Exception) e11.getCause());
                    } else {
                        pendingResult.fail(e11);
                    }
                    return;
                } catch (Exception e12) {
                    pendingResult.fail(e12);
                    return;
                }
                if (next == null) {
                    runner.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    TaskExecutor executor = TaskExecutors.SHARED;
                    next.addSuccessListener(executor, runner);
                    next.addFailureListener(executor, runner);
                    TaskState nextState = (TaskState) next;
                    CompletionListener completionListener = new CompletionListener((Executor) executor, (TaskListener) runner);
                    nextState.listeners.add(completionListener);
                    nextState.flushListeners();
                }
                return;
            // Calls the completion callback under the listener's lock. A null listener means the
            // callback is gone, so the task is dropped.
            default:
                synchronized (((CompletionListener) holder).lock) {
                    CompleteCallback completeCallback = (CompleteCallback) ((CompletionListener) holder).listener;
                    if (completeCallback != null) {
                        completeCallback.onComplete((PendingTask) data);
                    }
                }
                return;
        }
    }

    /**
     * Kind 0 prints the callback through a ToStringBuilder, and kind 3 prints the running task or
     * the executor state. All other kinds use Object's default.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0:
                ToStringBuilder builder = new ToStringBuilder(MultiTaskRunnable.class.getSimpleName());
                ControllerCallback callback = (ControllerCallback) holder;
                ValueNode node = new ValueNode(1, false);
                builder.tail.next = node;
                builder.tail = node;
                node.value = callback;
                return builder.toString();
            case 3:
                Runnable runnable = (Runnable) data;
                if (runnable != null) {
                    return "SequentialExecutorWorker{running=" + runnable + "}";
                }
                int i = ((SerialExecutor) holder).state;
                // State codes map to names: 1 IDLE, 2 QUEUED, 3 QUEUING, 4 RUNNING. Any other
                // value, such as 0, prints "null".
                return "SequentialExecutorWorker{state=" + (i != 1 ? i != 2 ? i != 3 ? i != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE") + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 12: the service is stored in data and the connection in holder. The third argument is
     * not stored.
     */
    public MultiTaskRunnable(ReferrerConnection referrerConnection, InstallReferrerService referrerService, ReferrerConnection unusedConnection) {
        this.kind = 12;
        this.data = referrerService;
        this.holder = referrerConnection;
    }

    /**
     * Kind 3 worker. data stays null until drainQueue polls the first task.
     */
    public MultiTaskRunnable(SerialExecutor executor) {
        this.kind = 3;
        this.holder = executor;
    }

    /**
     * Argument order is data first and holder last, the reverse of the four-argument constructor
     * below.
     */
    public MultiTaskRunnable(Object obj, int i, Object obj2)
    {
        this.kind = i;
        this.data = obj;
        this.holder = obj2;
    }
    /**
     * Here holder is the second argument and data the third. The boolean is not stored.
     */
    public MultiTaskRunnable(int kind, Object object, Object object2, boolean ignored) {
        this.kind = kind;
        this.holder = object;
        this.data = object2;
    }

}
