package measurement;

/** Service side: what the measurement service's binder calls run against. */
public final class ServiceBinder {
    public final MeasurementEngine engine;

    public ServiceBinder(MeasurementEngine engine) {
        this.engine = engine;
    }
}
