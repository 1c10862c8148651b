package com.mivorio.dev230101.app331778;

import android.app.Activity;

/**
 * STAND-IN for the ad network's interstitial, which is not rebuilt here. With no network, every
 * load fails: it is never LOADED and never ready, so a queued action runs at once.
 */
public class NoAdInterstitial extends InterstitialHelperBase {
    private int state = AdConfig.IDLE;

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        return state;
    }

    @Override
    protected boolean isFailed() {
        return state == AdConfig.FAILED;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
        state = AdConfig.FAILED;
    }
}
