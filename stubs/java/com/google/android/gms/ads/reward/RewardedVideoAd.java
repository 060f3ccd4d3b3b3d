// Stand-in for Google Mobile Ads (RewardedVideoAd): show() opens a plain dialog standing for the video;
// closing it reports completed, rewarded ("coins", 1) and closed; Back closes it early, before the video ends,
// and reports closed only. Nothing pays.
package com.google.android.gms.ads.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdDialog;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        listener = rewardedVideoAdListener;
    }

    /**
     * Ignores the ad unit id and fetches nothing; loaded is always reported on the next
     * main-looper turn, and onRewardedVideoAdFailedToLoad is never called.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        final boolean[] early = {false};
        Dialog dialog = AdDialog.show(context, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdLeftApplication();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!early[0]) {
                    listener.onRewardedVideoCompleted();
                    // Fixed type and amount here; a real rewarded ad reports those configured for
                    // its ad unit.
                    listener.onRewarded(new RewardItem("coins", 1));
                }
                listener.onRewardedVideoAdClosed();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                early[0] = true;
            }
        });
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
    }
}
