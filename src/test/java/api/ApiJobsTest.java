/*
 * Tests MultiTaskRunnable kinds 6, 8 and 9, with the test itself acting as the ApiClient: it
 * records what getRemoteService receives and counts disconnects. The fixture wires ClientCallbacks
 * and ErrorResolver to an ApiManager that holds one ApiConnection under key "k", and the
 * assertions read that connection's failure status. Job 6 delivers a connection result, job 8 a
 * sign-in response, and job 9 a failed connection for the resolver, which acts through activities
 * and dialogs on the Robolectric main looper.
 */
package api;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller.SessionParams;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import app.runnables.MultiTaskRunnable;
import availability.ConnectionStatus;
import client.ApiClient;
import com.google.android.gms.common.api.GoogleApiActivity;
import common.AccountAccessor;
import common.AccountAccessorProxy;
import common.AccountResponse;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import signin.SignInResponse;

/** Jobs 6, 8 and 9; the test is their API client. */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest implements ApiClient {
    /**
     * OWN and STORED are distinct sets, so assertSame shows whether the client's own scopes or the
     * scopes stored on the callbacks reached getRemoteService.
     */
    static final Set OWN = Set.of(1), STORED = Set.of(2);
    /**
     * signIn is returned by requiresSignIn; fail makes getRemoteService throw SecurityException.
     */
    boolean signIn, fail;
    AccountAccessor accessor;
    Set scopes;
    int disconnects;
    final ApiManager manager = new ApiManager();
    final ApiConnection conn = new ApiConnection();
    final ClientCallbacks cb = new ClientCallbacks();
    /**
     * Its identity is checked after it passes through a Binder in signInResponse.
     */
    final AccountAccessor local = () -> null;
    final Activity activity = buildActivity(Activity.class).setup().get();
    final ErrorResolver resolver = new ErrorResolver();

    {
        // Client id 7 matches job9's failed.clientId and the "failing_client_id" extra checked in
        // resolveConnectionError.
        conn.clientId = 7;
        manager.connections.put("k", conn);
        cb.client = this;
        cb.manager = manager;
        cb.key = "k";
        resolver.started = true;
        resolver.host = new LifecycleHost(activity);
        resolver.manager = manager;
    }

    public boolean requiresSignIn() { return signIn; }
    public void getRemoteService(AccountAccessor a, Set s) {
        // The throw comes before recording, so a failed call leaves accessor and scopes as earlier
        // calls set them.
        if (fail) throw new SecurityException();
        accessor = a;
        scopes = s;
    }
    public Set getScopes() { return OWN; }
    public void disconnect(String r) { disconnects++; }
    public void disconnect() { disconnects++; }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Runs job 6 synchronously against cb with a status of the given code.
     */
    void job6(int code) { new MultiTaskRunnable(new ConnectionStatus(code), 6, cb).run(); }

    @Test public void connectionResult() {
        job6(0);
        assertSame(OWN, scopes);
    }

    @Test public void connectionResultBranches() {
        signIn = true;
        job6(0);
        // With sign-in required and no accessor stored yet, a success code does not reach
        // getRemoteService.
        assertNull(scopes);
        cb.accountAccessor = local;
        cb.scopes = STORED;
        job6(0);
        assertSame(local, accessor);
        assertSame(STORED, scopes);
        // A non-zero code is recorded as the connection's failure.
        job6(8);
        assertEquals(8, conn.failure.errorCode);
        signIn = false;
        fail = true;
        // The SecurityException from getRemoteService ends in one disconnect and failure code 10.
        job6(0);
        assertEquals(1, disconnects);
        assertEquals(10, conn.failure.errorCode);
        // No connection is registered under "none", so code 5 is dropped and the earlier 10 stays.
        cb.key = "none";
        job6(5);
        assertEquals(10, conn.failure.errorCode);
    }

    /**
     * The outer status takes the signIn code, the account status takes resolve, and binder carries
     * the accessor.
     */
    void job8(int signIn, int resolve, Binder binder) {
        SignInCoordinator c = new SignInCoordinator();
        c.callbacks = cb;
        c.scopes = STORED;
        c.signInClient = this;
        SignInResponse r = new SignInResponse();
        r.status = new ConnectionStatus(signIn);
        AccountResponse a = r.accountResponse = new AccountResponse();
        a.status = new ConnectionStatus(resolve);
        a.accessorBinder = binder;
        new MultiTaskRunnable(r, 8, c).run();
    }

    @Test public void signInResponse() {
        Binder binder = new Binder();
        // Attaching local under the IAccountAccessor descriptor lets the coordinator get local
        // itself back from the binder.
        binder.attachInterface(local, "com.google.android.gms.common.internal.IAccountAccessor");
        cb.connected = true;
        job8(0, 0, binder);
        assertSame(local, accessor);
        assertSame(STORED, scopes);
    }

    @Test public void signInResponseBranches() {
        Binder remote = new Binder();
        job8(0, 0, remote);
        // A binder with no local interface is wrapped in an AccountAccessorProxy and stored on the
        // callbacks; with cb.connected left false, getRemoteService is not called.
        assertSame(remote, ((AccountAccessorProxy) cb.accountAccessor).asBinder());
        assertNull(scopes);
        // A success with no accessor binder is recorded as failure 4.
        job8(0, 0, null);
        assertEquals(4, conn.failure.errorCode);
        // A non-zero account status becomes the failure code, and a non-zero outer status does the
        // same on the next call.
        job8(0, 6, null);
        assertEquals(6, conn.failure.errorCode);
        job8(5, 0, null);
        assertEquals(5, conn.failure.errorCode);
        // The four sign-in responses in this test leave four disconnect calls.
        assertEquals(4, disconnects);
    }

    void job9(int code, PendingIntent pi) {
        FailedConnection failed = new FailedConnection();
        failed.status = new ConnectionStatus(code, pi);
        failed.clientId = 7;
        // The resolver reads the failed connection from this slot, and the later tests show it
        // cleared afterwards.
        resolver.failedConnection.set(failed);
        new MultiTaskRunnable(failed, 9, resolver).run();
    }

    IntentForResult next() {
        // Idling runs the starts and dialog results posted to the main looper; the shadow returns
        // null when nothing was started.
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test public void resolveConnectionError() {
        PendingIntent pi = PendingIntent.getActivity(activity, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        // Code 4 with a PendingIntent starts GoogleApiActivity for request 1, carrying the client
        // id, and that activity launches the intent's sender.
        job9(4, pi);
        IntentForResult started = next();
        assertEquals(1, started.requestCode);
        assertEquals(7, started.intent.getIntExtra("failing_client_id", 0));
        Activity api = buildActivity(GoogleApiActivity.class, started.intent).setup().get();
        assertEquals(pi.getIntentSender(), shadowOf(api).getLastIntentSenderRequest().intentSender);
    }

    @Test public void errorDialogs() {
        for (int code = 1; code <= 3; code++) {
            // Codes 1 to 3 without an intent show a dialog, and its positive button starts the
            // availability resolution intent with request code 2.
            job9(code, null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            IntentForResult started = next();
            assertEquals(2, started.requestCode);
            assertTrue(started.intent.filterEquals(resolver.availability.getErrorResolution(code, activity, null)));
        }
        // A dialog shown directly for code 4 starts nothing when accepted.
        resolver.availability.showErrorDialog(activity, resolver.host, 4, resolver);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(next());
        job9(1, null);
        // Cancelling the dialog for code 1 records failure 13 on the connection.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(13, conn.failure.errorCode);
    }

    @Test public void updatingDialog() throws Exception {
        SessionParams p = new SessionParams(SessionParams.MODE_FULL_INSTALL);
        p.setAppPackageName("com.google.android.gms");
        // An open installer session for the services package makes code 18 show a dialog that
        // waits for the package to be added.
        activity.getPackageManager().getPackageInstaller().createSession(p);
        conn.failure = new ConnectionStatus(18);
        job9(18, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The package-added broadcast dismisses the dialog and clears both the resolver slot and
        // the connection's failure.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")));
        idle();
        assertFalse(dialog.isShowing());
        assertNull(resolver.failedConnection.get());
        assertNull(conn.failure);
    }

    @Test public void reportOrNothing() {
        // While the resolver is not started, job 9 records nothing; once started, code 8 is
        // reported to the connection and the slot is cleared.
        resolver.started = false;
        job9(8, null);
        assertNull(conn.failure);
        resolver.started = true;
        job9(8, null);
        assertEquals(8, conn.failure.errorCode);
        assertNull(resolver.failedConnection.get());
    }
}
