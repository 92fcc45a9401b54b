package measurement;

import android.content.Context;

/** Where the app's resources live. */
public final class ResourceHelper {
    public static String resourcePackage(Context context) {
        return context.getPackageName();
    }
}
