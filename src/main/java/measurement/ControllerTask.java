package measurement;

/** A delayed task of the event controller; kind 0 checks the TCF values. */
public final class ControllerTask extends DelayedTask {
    public final EventController controller;
    public final int kind;

    public ControllerTask(EventController controller, MeasurementRuntime runtime, int kind) {
        super(runtime);
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void execute() {
        if (kind == 0) {
            controller.checkTcf();
        }
    }
}
