/*
 * Asks the PackageManager, through the application instance, whether any activity resolves a given
 * intent. isSupported and hasChooser are the checks callers make before offering or starting these
 * intents.
 */
package com.mivorio.dev230101.app331778;

import android.app.Activity;
import android.content.Intent;

/**
 * Finds which apps can take a photo to set as wallpaper.
 */
public class WallpaperHelper {
    private static boolean hasHandler(Intent intent) {
        // With flags 0, an empty result means no installed activity matches, so the method returns
        // false.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Whether an app takes ACTION_ATTACH_DATA for images.
     */
    public static boolean isSupported() {
        return hasHandler(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether an app takes ACTION_SET_WALLPAPER, for openChooser.
     */
    public static boolean hasChooser() {
        return hasHandler(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openChooser(Activity activity) {
        // The chooser is titled by set_as_chooser_title. This method does not call hasChooser
        // itself, so that decision is left to the caller.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
