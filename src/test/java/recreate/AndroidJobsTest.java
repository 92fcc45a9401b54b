/*
 * Runs the font and activity-recreation jobs of MultiTaskRunnable under Robolectric and checks
 * each one's effect on its first argument. Kind 1 hands a typeface to a request's callback. Kind
 * 24 stores an activity in RecreationCallbacks, and kind 25 unregisters those callbacks from the
 * app. Kind 26 stops an activity through the activity thread by reflection and logs a failed stop.
 */
package recreate;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Binder;
import app.runnables.MultiTaskRunnable;
import fonts.TypefaceRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {
    @Test
    public void typefaceReachesCallback() {
        TypefaceRequest request = new TypefaceRequest();
        // Running before any callback is set must not fail; the typeface from this run is not
        // kept.
        new MultiTaskRunnable(request, 1, Typeface.DEFAULT).run();
        Typeface[] got = new Typeface[1];
        request.callback = t -> got[0] = t;
        new MultiTaskRunnable(request, 1, Typeface.DEFAULT_BOLD).run();
        assertSame(Typeface.DEFAULT_BOLD, got[0]);
    }

    @Test
    public void callbacksTrackTargetUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        RecreationCallbacks callbacks = new RecreationCallbacks(null);
        app.registerActivityLifecycleCallbacks(callbacks);
        // While the callbacks are registered, the stored target is cleared when that activity is
        // destroyed.
        new MultiTaskRunnable(callbacks, 24, first.get()).run();
        assertSame(first.get(), callbacks.target);
        first.destroy();
        assertNull(callbacks.target);
        new MultiTaskRunnable(callbacks, 24, second.get()).run();
        // Kind 25 removes the callbacks from the app, so destroying the second activity no longer
        // clears the target.
        new MultiTaskRunnable(app, 25, callbacks).run();
        second.destroy();
        assertSame(second.get(), callbacks.target);
    }

    @Test
    public void stopsActivityThroughActivityThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object thread = RuntimeEnvironment.getActivityThread();
        // Still null before the first kind 26 job, so the reflective lookup happens only on first
        // use.
        assertNull(RecreationMethods.stop);
        new MultiTaskRunnable(thread, 26, activity.getActivityToken()).run();
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mStopped"));
        // A first argument that is not an activity thread makes the job do nothing and log
        // nothing.
        new MultiTaskRunnable("not a thread", 26, activity.getActivityToken()).run();
        assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").isEmpty());
        // An unknown token makes the reflective stop throw, which is logged rather than rethrown.
        new MultiTaskRunnable(thread, 26, new Binder()).run();
        assertEquals("Exception while invoking performStopActivity", ShadowLog.getLogsForTag("ActivityRecreator").get(0).msg);
    }
}
