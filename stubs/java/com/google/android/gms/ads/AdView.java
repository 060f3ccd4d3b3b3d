// Stand-in for Google Mobile Ads (AdView): a plain grey box marked "Ad"; loadAd posts onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final TextView box;
    private AdListener listener = new AdListener() {
    };
    boolean loaded;

    public AdView(Context context) {
        super(context);
        box = new TextView(context);
        box.setText("Ad");
        box.setTextColor(Color.BLACK);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.LTGRAY);
        addView(box);
        setAdSize(AdSize.BANNER);
    }

    public void setAdSize(AdSize size) {
        float dp = getResources().getDisplayMetrics().density;
        box.setLayoutParams(new LayoutParams((int) (size.width * dp), (int) (size.height * dp)));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Never fetches or fails: onAdLoaded always follows on the next main-looper turn, and an unset
     * ad unit id is never checked, as the real loadAd does.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }
}
