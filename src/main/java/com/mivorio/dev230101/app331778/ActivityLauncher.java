/*
 * Wraps startActivity in a Runnable handed to the interstitial's showOrQueue, so the ad flow
 * decides when the screen starts.
 */
package com.mivorio.dev230101.app331778;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the app's interstitial, so the start runs once when the ad flow lets it.
 */
public class ActivityLauncher {
    public static void launch(final Activity activity, final Intent intent) {
        AdLoader.getInterstitial().showOrQueue(new Runnable() {
            @Override
            public void run() {
                // This may run after launch has returned, so the Runnable keeps the activity and
                // intent referenced until the ad flow runs it.
                activity.startActivity(intent);
            }
        });
    }
}
