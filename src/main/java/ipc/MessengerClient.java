package ipc;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

/** The context a messenger service is bound from and the executor its connection works on. */
public class MessengerClient {
    public final Context context;
    public final ScheduledExecutorService executor;

    public MessengerClient(Context context, ScheduledExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }
}
