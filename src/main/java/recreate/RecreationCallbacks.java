/*
 * Keeps a reference to one activity and clears it when that same activity is destroyed, so a
 * non-null target means the tracked activity has not been destroyed yet. All other lifecycle
 * callbacks do nothing.
 */
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the activity being recreated until it is destroyed. */
public class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object target;

    public RecreationCallbacks(Activity target) {
        this.target = target;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This is an identity comparison, so destroying another instance of the same activity
        // class leaves target set.
        if (target == activity) {
            target = null;
        }
    }
}
