package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener, under the short names the app calls: a() loaded,
 * b() opened, c() closed.
 */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
