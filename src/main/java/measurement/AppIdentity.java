/*
 * Holds the app's identity fields, which are assigned from outside; the getters require the
 * component to be initialised, and refresh records the runtime clock time on the worker.
 */
package measurement;

import components.Component;

import java.util.List;

/** Who the app is: package, installer, version and app ids; the start-up fills it. */
public final class AppIdentity extends Component {
    public long timestamp;
    public String currentId;
    public long version;
    public String packageName;
    public String installerPackage;
    public String versionName;
    public int versionCode;
    public long installedAt;
    public String gmpAppId;
    public String admobAppId;
    public List safelistedEvents;
    public int instantFlag;

    public AppIdentity(MeasurementRuntime runtime) {
        super(runtime);
    }

    /**
     * Throws if the component is already initialised and otherwise does nothing; the base class's
     * counting and flag setting do not run here.
     */
    @Override
    public void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
    }

    public String debugPackage() {
        checkInitialized();
        return packageName;
    }

    public String getGmpAppId() {
        checkInitialized();
        return gmpAppId;
    }

    public void refresh() {
        // Must be called on the runtime's worker thread.
        checkOnWorker();
        timestamp = runtime.clock.millis();
    }
}
