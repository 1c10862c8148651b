/*
 * Reads the store_locked boolean resource through the application instance, so it must not be
 * called before MivorioApplication.onCreate has set that instance.
 */
package com.mivorio.dev230101.app331778;

/**
 * The app-store lock that the app ships as a setting; while it is on, the wallpaper actions are
 * hidden.
 */
public class AppStoreLauncher {
    public static boolean isStoreLocked() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.store_locked);
    }
}
