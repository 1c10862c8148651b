/*
 * Holds a single-constant enum, CONTENT, for banner placement.
 */
package com.mivorio.dev230101.app331778;

/**
 * Where a banner ad goes.
 */
public class AdSettings {
    public enum BannerPlacement {
        CONTENT
    }
}
