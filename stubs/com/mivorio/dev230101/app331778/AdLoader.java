package com.mivorio.dev230101.app331778;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad network's loader, which is not rebuilt here. It serves no ad: banners leave
 * their container as it is, and the interstitial never has an ad.
 */
public class AdLoader {
    private static final InterstitialHelperBase interstitial = new NoAdInterstitial();

    public static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.BannerPlacement placement) {
    }

    /**
     * Asks the interstitial to load the next ad.
     */
    public static void loadNext() {
        interstitial.load();
    }
}
