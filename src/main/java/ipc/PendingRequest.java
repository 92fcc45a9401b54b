package ipc;

import android.os.Bundle;
import tasks.TaskState;

/** A request to a messenger service and the task its reply completes. */
public class PendingRequest {
    public final int id;
    public final int what;
    public final Bundle data;
    public final TaskState result = new TaskState();

    public PendingRequest(int id, int what, Bundle data) {
        this.id = id;
        this.what = what;
        this.data = data;
    }

    public void fail(RequestException e) {
        result.fail(e);
    }
}
