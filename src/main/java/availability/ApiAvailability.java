/*
 * Maps a services error code to the intent that may resolve it, and shows an alert whose message
 * comes from ErrorMessages. The alert's positive button, present only when a resolution intent
 * exists, starts that intent for a result through the host. Cancelling the alert goes to the given
 * listener.
 */
package availability;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import api.LifecycleHost;
import common.ErrorMessages;

/** Finds and offers the user's fix for a Play services error. */
public final class ApiAvailability {
    public Intent getErrorResolution(int code, Context context, String tag) {
        // Codes 1 and 2 open the store listing of the services package, 3 opens its app details
        // settings; any other code gets null, so the dialog shows only its message.
        switch (code) {
            case 1:
            case 2:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")).setPackage("com.android.vending");
            case 3:
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.gms"));
            default:
                return null;
        }
    }

    public void showErrorDialog(Activity activity, LifecycleHost host, int code, DialogInterface.OnCancelListener listener) {
        Intent resolution = getErrorResolution(code, activity, "d");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(ErrorMessages.getMessage(activity, code));
        if (resolution != null) {
            // The label follows the code: 1 gives "Install", 2 "Update", and 3 "Enable". The
            // intent starts with request code 2.
            builder.setPositiveButton(code == 1 ? "Install" : code == 2 ? "Update" : "Enable", (d, which) -> host.startActivityForResult(resolution, 2));
        }
        AlertDialog dialog = builder.create();
        showDialog(activity, dialog, "GooglePlayServicesErrorDialog", listener);
    }

    public static void showDialog(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener listener) {
        // The listener is attached before show(), so a cancel at any time after showing reaches
        // it.
        dialog.setOnCancelListener(listener);
        dialog.show();
    }
}
