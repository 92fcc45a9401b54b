package callbacks;

import measurement.EventController;
import measurement.TriggerUri;

/** Ties a trigger registration, or the event interceptor, to its controller. */
public final class ControllerCallback {
    public final EventController controller;
    public final TriggerUri trigger;

    /**
     * Plain holder; both fields are final and set only here.
     */
    public ControllerCallback(EventController controller, TriggerUri trigger) {
        this.controller = controller;
        this.trigger = trigger;
    }
}
