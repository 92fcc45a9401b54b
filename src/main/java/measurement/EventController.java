/*
 * Runs measurement control on the runtime's worker. It writes consent, collection and user
 * settings to the measurement prefs, sends user properties through the service client, and
 * registers queued trigger URIs one at a time with the platform MeasurementManager. triggerRunning
 * serialises trigger work: processNextTrigger sets it, and each outcome is posted back to the
 * worker through a ControllerCallback. checkTcf turns the device's TCF prefs into consent with
 * source 90.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.OutcomeReceiver;
import android.os.RemoteException;

import app.runnables.MultiTaskRunnable;
import app.runnables.ResultFuture;

import callbacks.ControllerCallback;

import components.Component;

import java.util.ArrayDeque;

/** Client-side measurement control: consent, triggers, TCF, collection and the service. */
public final class EventController extends Component {
    public boolean triggerRunning;
    public TcfListener tcfListener;
    public ControllerTask tcfTask;
    public final InstallReferrerClient referrer;
    public ControllerCallback interceptor;
    private final ArrayDeque<TriggerUri> triggers = new ArrayDeque<>();
    private final Component tracker;

    public EventController(MeasurementRuntime runtime) {
        super(runtime);
        referrer = new InstallReferrerClient(runtime);
        tracker = new Component(runtime);
    }

    public ArrayDeque<TriggerUri> triggerQueue() {
        return triggers;
    }

    public void processNextTrigger() {
        checkOnWorker();
        // Nothing is taken while a registration is in flight; with an empty queue, poll gives null
        // and the method returns.
        TriggerUri trigger = triggerRunning ? null : triggers.poll();
        if (trigger == null) {
            return;
        }
        // Without trigger support (a utils value other than 1) or without the system service, the
        // trigger goes back to the front of the queue, so its order is kept for a later attempt.
        MeasurementManager manager = getUtils().getTriggerSupport() == 1 ? runtime.context.getSystemService(MeasurementManager.class) : null;
        if (manager == null) {
            triggers.addFirst(trigger);
            return;
        }
        triggerRunning = true;
        storage().getPrefs().edit().putLong("trigger_time_" + trigger.source, trigger.timestamp).apply();
        ResultFuture<Object> future = new ResultFuture<>();
        // Success and failure both post the ControllerCallback to the worker, so completion
        // handling always runs there.
        future.whenComplete((result, error) -> runtime.worker.post(new MultiTaskRunnable(future, 0, new ControllerCallback(this, trigger))));
        // Runnable::run delivers the outcome on whatever thread reports it; the future then moves
        // the handling to the worker.
        manager.registerTrigger(Uri.parse(trigger.uri), Runnable::run, new OutcomeReceiver<Object, Exception>() {
            @Override
            public void onResult(Object result) {
                future.complete(result);
            }

            @Override
            public void onError(Exception error) {
                future.completeExceptionally(error);
            }
        });
    }

    public Component sessionTracker() {
        return tracker;
    }

    public void setConsent(ConsentSettings consent, long time, boolean strict) {
        checkOnWorker();
        // Sources the storage refuses are logged and dropped; accepted settings are saved in
        // DmaConsent's string form, which keeps only states and source.
        if (!storage().canSetConsent(consent.source)) {
            log().info.logArg(consent.source, "Lower precedence consent source ignored, proposed source");
            return;
        }
        storage().getPrefs().edit().putString("consent_settings", new DmaConsent(consent.states, consent.source, null, null).serialized).apply();
    }

    public void applyConsent(ConsentSettings consent) {
        checkOnWorker();
        log().verbose.logArg(consent.source, "Applying consent, source");
        runtime.service().syncConsent(false);
    }

    public void setDmaConsent(DmaConsent consent, boolean strict) {
        // Only posts the work to the worker with code 18, so it can be called from any thread.
        runtime.worker.post(new MultiTaskRunnable(consent, 18, this));
    }

    public void setUserProperty(String origin, String name, Object value, boolean fromApp) {
        checkOnWorker();
        if ("allow_personalized_ads".equals(name)) {
            // Only allow_personalized_ads is also kept locally, parsed from the value's string
            // form, so anything but "true" in any case stores false; every property is still sent
            // to the service.
            storage().getPrefs().edit().putBoolean(name, Boolean.parseBoolean(String.valueOf(value))).apply();
        }
        ServiceClient client = runtime.service();
        AppInfo appInfo = client.buildAppInfo(false);
        client.enqueue(() -> {
            try {
                client.service.setUserProperty(origin, name, value, appInfo);
            } catch (RemoteException e) {
                log().error.logArg(e, "Failed to send user property to the service");
            }
        });
    }

    public void onEnabled() {
        checkOnWorker();
        if (!runtime.service().bound) {
            runtime.service().reconnect();
        }
    }

    public void setCachedId(String id) {
        runtime.worker.post(new MultiTaskRunnable(this, 16, id));
    }

    public void checkTcf() {
        checkOnWorker();
        SharedPreferences tcf = storage().getDefaultPrefs();
        // Does nothing unless IABTCF_gdprApplies is 1; an absent key reads as 0.
        if (tcf.getInt("IABTCF_gdprApplies", 0) != 1) {
            return;
        }
        String purposes = tcf.getString("IABTCF_PurposeConsents", "");
        boolean storage = purposes.startsWith("1");
        // storage needs the first purpose character to be '1', and measure also needs the seventh
        // to be '1': "1111111" gives both, "1" gives storage only, and "0111111" gives neither.
        boolean measure = storage && purposes.length() > 6 && purposes.charAt(6) == '1';
        // Analytics storage is left unset (null), and both consents use source 90.
        setConsent(new ConsentSettings(storage, null, 90), runtime.clock.millis(), false);
        setDmaConsent(new DmaConsent(measure, 90, null, null), false);
    }

    public void setCollectionEnabled(Boolean enabled, boolean fromApp) {
        checkOnWorker();
        SharedPreferences.Editor editor = storage().getPrefs().edit();
        // null removes the setting, so it becomes absent rather than false.
        if (enabled == null) {
            editor.remove("measurement_enabled");
        } else {
            editor.putBoolean("measurement_enabled", enabled);
        }
        editor.apply();
    }
}
