package com.moengage.pushbase.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the engagement SDK's "remind later" activity (com.moengage.* is served by no
 * registry here), which a notification's remind-later button opens: reminders are the SDK's own
 * scheduling, which is not rebuilt here, so it closes at once and the notification stays.
 */
public final class PushClickDialogTracker extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
