/*
 * Owns the local measurement database; reset must run on the worker and deletes the database file
 * by name through the app's context.
 */
package measurement;

import components.Component;

/** The local measurement database. */
public final class MeasurementStore extends Component {
    public MeasurementStore(MeasurementRuntime runtime) {
        super(runtime);
    }

    public void reset() {
        checkOnWorker();
        runtime.context.deleteDatabase("google_app_measurement.db");
    }
}
