package measurement;

/** Something that runs its work on a measurement worker. */
public interface ScheduledTask {
    void prepare();

    WorkerThread workerThread();
}
