package availability;

import android.app.PendingIntent;

/** The result of a connection: an error code (0 is success) and the intent that may resolve it. */
public final class ConnectionStatus {
    public final int errorCode;
    public final PendingIntent resolution;

    public ConnectionStatus(int errorCode) {
        this(errorCode, null);
    }

    public ConnectionStatus(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return "ConnectionStatus{errorCode=" + errorCode + ", resolution=" + resolution + "}";
    }
}
