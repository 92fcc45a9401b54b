package common;

import android.os.IBinder;
import availability.ConnectionStatus;

/** The result of resolving the account: a status and the account accessor's binder. */
public final class AccountResponse {
    public ConnectionStatus status;
    /**
     * Per the test, a null binder with a success status yields failure code 4.
     */
    public IBinder accessorBinder;
}
