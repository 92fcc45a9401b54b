/*
 * Maps a Play services error code to the text shown to the user; the context is not used.
 */
package common;

import android.content.Context;

/** The user's text for a Play services error. */
public final class ErrorMessages {
    public static String getMessage(Context context, int code) {
        switch (code) {
            case 1:
                return "This app won't run without Google Play services, which are missing from your device.";
            case 2:
                return "This app won't run unless you update Google Play services.";
            case 3:
                return "This app won't run unless you enable Google Play services.";
            case 18:
                return "Google Play services is updating. This app won't run until the update is finished.";
            // Every other code gets the generic retry message, success code 0 included, as does a
            // code like 9.
            default:
                return "This app is having trouble with Google Play services. Please try again.";
        }
    }
}
