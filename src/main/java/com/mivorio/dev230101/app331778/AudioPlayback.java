/*
 * Enum valueOf matches names exactly, case included, so only "Paused" maps to a state.
 */
package com.mivorio.dev230101.app331778;

/**
 * Audio playback states, as named by the audio service's broadcasts.
 */
public class AudioPlayback {
    public enum AudioState {
        Paused
    }
}
