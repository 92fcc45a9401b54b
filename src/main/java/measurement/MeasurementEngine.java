/*
 * Holds per-app state on the service side: app info keyed by app id, user properties keyed by
 * package name, and a list of queued tasks. storeProperty and removeProperty edit the property map
 * of the app's package, so two app ids sharing one package share one map. runPending must be
 * called on the worker thread; it takes the pending list and runs each task once.
 */
package measurement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Service side: the engine that keeps each app's user properties and runs queued work on its worker. */
public final class MeasurementEngine {
    public final WorkerThread worker;
    public boolean started;
    public final Map<String, AppInfo> apps = new HashMap<>();
    public final Map<String, Map<String, Object>> properties = new HashMap<>();
    public List<Runnable> pendingTasks;

    public MeasurementEngine(WorkerThread worker) {
        this.worker = worker;
    }

    public void checkStarted() {
        if (!started) {
            throw new IllegalStateException("Measurement engine is not started");
        }
    }

    public AppInfo getAppInfo(String appId) {
        return apps.get(appId);
    }

    public void storeProperty(PropertyEntry entry, AppInfo appInfo) {
        // computeIfAbsent creates the package's map on its first store; storing a name that is
        // already present overwrites the earlier value.
        properties.computeIfAbsent(appInfo.packageName, k -> new HashMap<>()).put(entry.value.getKey(), entry.value.getValue());
    }

    public void removeProperty(PropertyEntry entry, AppInfo appInfo) {
        Map<String, Object> appProperties = properties.get(appInfo.packageName);
        // A package with no stored properties has no map, so removal is then a no-op.
        if (appProperties != null) {
            appProperties.remove(entry.value.getKey());
        }
    }

    public void runPending() {
        worker.checkOnWorker();
        // The list is detached before running, so any list assigned to pendingTasks while these
        // tasks run is left for the next call instead of being run in this pass.
        List<Runnable> tasks = pendingTasks;
        pendingTasks = null;
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    public WorkerThread workerThread() {
        return worker;
    }
}
