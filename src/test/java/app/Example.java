/*
 * Runs three MultiTaskRunnable jobs the way a caller would and prints what each left behind. Kind
 * 13 starts the measurement runtime from InitParams, kind 18 hands a DMA consent update to the
 * event controller, and kind 27 runs a continuation on a finished TaskState. The first two are
 * posted to the runtime's worker and awaited with get(), so the prefs printed afterwards reflect
 * their effects. The third runs inline on the test thread.
 */
package app;

import android.app.Application;

import app.runnables.MultiTaskRunnable;

import measurement.DmaConsent;
import measurement.InitParams;
import measurement.MeasurementRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.ContinuationRunner;
import tasks.TaskState;

/** Example: a caller builds three jobs, runs them and prints what came back. Run: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeasurementRuntime runtime = new MeasurementRuntime(app);
        runtime.worker.post(new MultiTaskRunnable(new InitParams(), 13, runtime)).get();
        System.out.println("Measurement start-up: app " + runtime.identity().packageName + ", google app id "
                + runtime.identity().gmpAppId + ", first open " + runtime.prefs.firstOpenTime.get());

        runtime.worker.post(new MultiTaskRunnable(new DmaConsent(true, 20, null, null), 18, runtime.controller)).get();
        System.out.println("DMA consent update (source 20, ad user data granted) stored as "
                + runtime.prefs.getPrefs().getString("dma_consent_settings", null));

        TaskState task = new TaskState();
        task.complete(21);
        TaskState result = new TaskState();
        // The continuation reads the completed result 21, doubles it and writes 42 into result.
        new MultiTaskRunnable(task, 27, new ContinuationRunner(t -> 2 * (Integer) ((TaskState) t).result, result)).run();
        System.out.println("Task continuation: 21 doubled gives " + result.result);
    }
}
