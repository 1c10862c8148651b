/*
 * Checks InterstitialHelperBase's contract through a subclass whose state and readiness the test
 * fixes. showOrQueue either runs the action at once or holds it until the ad ends, and the action
 * runs exactly once whatever end events follow. The test also checks the audio receiver's one-shot
 * capture, which works through static fields.
 */
package com.mivorio.dev230101.app331778;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /** An interstitial whose state and readiness the test sets. */
    static final class TestInterstitial extends InterstitialHelperBase {
        int state;
        boolean ready;

        TestInterstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        /**
         * isLoaded, isFailed and getState all derive from state, and canShow and isReady both
         * derive from ready, so each case is chosen by two values.
         */
        @Override protected boolean isLoaded() { return state == AdConfig.LOADED; }
        @Override protected int getState() { return state; }
        @Override protected boolean isFailed() { return state == AdConfig.FAILED; }
        @Override protected boolean canShow(Activity activity) { return ready; }
        @Override protected boolean isReady() { return ready; }
        @Override protected void load() { }
    }

    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    private int runsAtOnce(int state, boolean ready) {
        runs = 0;
        TestInterstitial interstitial = new TestInterstitial(state, ready);
        // In every case tested, showOrQueue's result must equal the ready flag.
        assertEquals(ready, interstitial.showOrQueue(action));
        // Both end events are sent afterwards, so the count shows they do not run the action
        // again.
        interstitial.onAdFinished();
        interstitial.onAdDismissed();
        return runs;
    }

    @Test
    public void theActionRunsOnceAtOnceWhenNoAdCanShow() {
        // These four combinations never hold the action: it runs once, and the later end events
        // add nothing.
        assertEquals(1, runsAtOnce(AdConfig.IDLE, true));
        assertEquals(1, runsAtOnce(AdConfig.IDLE, false));
        assertEquals(1, runsAtOnce(AdConfig.LOADING, true));
        assertEquals(1, runsAtOnce(AdConfig.LOADED, false));
    }

    @Test
    public void aShownAdRunsTheActionOnceWhenItEnds() {
        TestInterstitial loaded = new TestInterstitial(AdConfig.LOADED, true);
        loaded.showOrQueue(action);
        // A loaded, ready ad holds the action, and a dismissal alone does not release it.
        loaded.onAdDismissed();
        assertEquals(0, runs);
        loaded.onAdFinished();
        // A second finish does not run the action again.
        loaded.onAdFinished();
        assertEquals(1, runs);

        TestInterstitial failed = new TestInterstitial(AdConfig.FAILED, true);
        // A failed, ready ad also holds the action. runs still shows the earlier 1, because it is
        // not reset within this test.
        failed.showOrQueue(action);
        assertEquals(1, runs);
        failed.onAdDismissed();
        // For a failed ad the dismissal releases the action once, so runs reaches 2, and the
        // second dismissal adds nothing.
        failed.onAdDismissed();
        assertEquals(2, runs);
    }

    /**
     * The action and extra names are hidden as "", so the state and the item share one extra:
     * what is captured is what that extra holds as an item.
     */
    @Test
    public void theReceiverCapturesOnPausedOnceWhileAsked() {
        AudioItem earlier = new AudioItem();
        Intent paused = new Intent("").putExtra("", "Paused");
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.pendingAudioItem = earlier;
        // Both fields are static, so the test sets them directly before each receive.
        InterstitialHelperBase.captureItem = true;

        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);

        assertFalse(InterstitialHelperBase.captureItem);
        // Capturing replaces the pending item with a new one and clears the flag, so a capture
        // happens once per request.
        assertNotSame(earlier, InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.pendingAudioItem = earlier;
        // captureItem is still false from the first receive.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);

        // Without a request, the pending item is left as it was.
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);
    }
}
