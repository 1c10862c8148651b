/*
 * Base for interstitial ad helpers. A caller hands showOrQueue an action to run once the ad is
 * done, and the class runs that action at most once: at once when no ad can be shown, or later
 * from onAdFinished or onAdDismissed depending on what subclasses report through getState. Static
 * fields are shared by every instance and let a broadcast receiver capture an audio item when
 * playback pauses.
 */
package com.mivorio.dev230101.app331778;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase
{
    /**
     * Stores the parcelable from a Paused broadcast only while captureItem is armed, then disarms
     * it, so only the first pause after arming is kept. Other states are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                String state = intent.getStringExtra("");
                switch (AudioPlayback.AudioState.valueOf(state))
                {
                case Paused:
                    if (InterstitialHelperBase.captureItem)
                    {
                        InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                        InterstitialHelperBase.captureItem = false;
                    }
                    break;

                default:
                    break;
                }
            }
        }

        public AudioServiceReceiver()
        {
        }
    }


    /**
     * At most one action waits at a time, and a newer showOrQueue call replaces it.
     */
    private Runnable pendingAction;
    boolean enabled;
    static AudioItem pendingAudioItem;
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager broadcastManager = null;
    static boolean captureItem = false;
    static Context appContext = null;

    public InterstitialHelperBase()
    {
        enabled = true;
    }

    /**
     * Clearing the action after it runs means repeated calls run it only once.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public String getPlacementKey()
    {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract boolean isFailed();

    protected abstract boolean canShow(Activity activity);

    protected abstract boolean isReady();

    protected abstract void load();

    /**
     * After the ad closes, the queued action runs if the state is LOADED or FAILED; onAdDismissed
     * runs it only for FAILED. Both methods then request the next ad load.
     */
    protected final void onAdFinished()
    {
        if (getState() == AdConfig.LOADED || getState() == AdConfig.FAILED)
        {
            runPendingAction();
        }
        AdLoader.loadNext();
    }

    protected final void onAdDismissed()
    {
        if (getState() == AdConfig.FAILED)
        {
            runPendingAction();
        }
        AdLoader.loadNext();
    }

    /**
     * Queues runnable, replacing any earlier one, and returns isReady(). The action runs at once
     * when the state is IDLE, when no ad is ready, or while an ad is loading; otherwise it waits
     * for the ad callbacks. For example, state LOADED with an ad ready returns true and leaves the
     * action queued.
     */
    public final boolean showOrQueue(Runnable runnable)
    {
        pendingAction = runnable;
        if (getState() == AdConfig.IDLE)
        {
            runPendingAction();
            AdLoader.loadNext();
        }
        boolean ready = isReady();
        if (!ready || getState() == AdConfig.LOADING)
        {
            runPendingAction();
            AdLoader.loadNext();
        }
        return ready;
    }
}
