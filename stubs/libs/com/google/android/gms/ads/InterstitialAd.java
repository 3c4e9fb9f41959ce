// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which no registry
// serves: loadAd loads at once (onAdLoaded on the main looper), show opens AdActivity.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    // The interstitial AdActivity is showing; its listener hears onAdClosed.
    static InterstitialAd showing;

    private final Context context;
    private String adUnitId;
    AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Always succeeds on the next main-looper turn and ignores the unit ID and request, unlike the
     * SDK, which fetches over the network and may report onAdFailedToLoad.
     */
    public void loadAd(AdRequest adRequest) {
        if (loading) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
