/*
 * Base for the measurement runtime's parts: it tracks one-time initialisation, counts each one in
 * the runtime's shared counter, and hands out the runtime's logger, prefs, utils and worker check.
 */
package components;

import measurement.MeasurementLogger;
import measurement.MeasurementPrefs;
import measurement.MeasurementRuntime;
import measurement.MeasurementUtils;

/** A part of the measurement runtime that is initialised once, on its worker. */
public class Component {
    public final MeasurementRuntime runtime;
    public boolean initialized;

    public Component(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * A second call throws before touching the counter, so each component adds at most one to
     * initializedCount.
     */
    public void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        runtime.initializedCount.incrementAndGet();
        initialized = true;
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void checkOnWorker() {
        runtime.worker.checkOnWorker();
    }

    public MeasurementLogger log() {
        return runtime.logger;
    }

    public MeasurementPrefs storage() {
        return runtime.prefs;
    }

    public MeasurementUtils getUtils() {
        return runtime.utils;
    }
}
