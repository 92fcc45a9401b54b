package measurement;

import android.content.SharedPreferences;

/** Schedules a TCF check when an IABTCF_ preference changes. */
public final class TcfListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public EventController controller;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && key.startsWith("IABTCF_")) {
            controller.tcfTask.schedule(500L);
        }
    }
}
