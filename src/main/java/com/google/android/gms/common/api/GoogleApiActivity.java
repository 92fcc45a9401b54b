/*
 * Takes the PendingIntent passed in the "pending_intent" extra and launches its sender for a
 * result. It then passes that result code and data back to whoever started this activity and
 * finishes.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

/** Launches a connection's resolution and hands its result back. */
public class GoogleApiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity does not launch the resolution a second
        // time.
        if (savedInstanceState == null) {
            PendingIntent pendingIntent = getIntent().getParcelableExtra("pending_intent", PendingIntent.class);
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), 1, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.e("GoogleApiActivity", "Failed to launch pendingIntent", e);
                // Finishing without setResult gives the caller the platform's default
                // RESULT_CANCELED.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result is forwarded as is.
        setResult(resultCode, data);
        finish();
    }
}
