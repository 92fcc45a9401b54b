/*
 * Holds one delayed job, built with the runtime, whose execute only writes a verbose log line.
 */
package measurement;

import components.Component;

/** Schedules uploads of measurement data. */
public final class UploadScheduler extends Component {
    public final DelayedTask job;

    public UploadScheduler(MeasurementRuntime runtime) {
        super(runtime);
        job = new DelayedTask(runtime) {
            @Override
            public void execute() {
                log().verbose.log("Upload job fired");
            }
        };
    }
}
