/*
 * Scans the package name backwards over its trailing digits and parses them as an int.
 */
package com.mivorio.dev230101.app331778;

import android.content.Context;

/**
 * The app's number: the digits that end its package name.
 */
public class AppIdProvider {
    public static int getAppId(Context context) {
        String name = context.getPackageName();
        int start = name.length();
        // For a name ending in "app331778", the scan stops before the 'p', leaving start at the
        // first '3', which gives 331778.
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            --start;
        }
        // A name with no trailing digits gives -1. A run of digits too large for int makes
        // parseInt throw NumberFormatException.
        return start < name.length() ? Integer.parseInt(name.substring(start)) : -1;
    }
}
