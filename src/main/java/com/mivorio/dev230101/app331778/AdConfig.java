/*
 * These are plain int constants. getState implementations return one of these four values, as the
 * interstitial tests show.
 */
package com.mivorio.dev230101.app331778;

/**
 * The states of an interstitial ad.
 */
public class AdConfig {
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;
}
