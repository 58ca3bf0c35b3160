package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd, under the short names the app calls: a() the
 * listener, b() isLoaded, c() isLoading, d() show. Showing reports opened, then closed on the next
 * turn of the main looper; a shown ad must be loaded again.
 */
public class InterstitialAd implements MobileAds.Loadable {
    private AdListener listener;
    private boolean loaded;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored, unlike the SDK, which needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        MobileAds.answerLoad(this);
    }

    public AdListener a() {
        return listener;
    }

    public boolean b() {
        return loaded;
    }

    public boolean c() {
        return loading;
    }

    public void d() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.b();
        MobileAds.main().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.c();
            }
        });
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    @Override
    public void loadAnswered(boolean loaded) {
        loading = false;
        this.loaded = loaded;
    }
}
