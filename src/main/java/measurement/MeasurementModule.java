package measurement;

import components.Component;

/** The measurement module; set up, not counted among the initialised components. */
public final class MeasurementModule extends Component {
    public MeasurementModule(MeasurementRuntime runtime) {
        super(runtime);
    }

    public void setUp() {
        checkOnWorker();
        initialized = true;
    }
}
