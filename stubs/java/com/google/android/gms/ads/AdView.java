/*
 * A grey "Ad" box in this stub that ignores its ad unit id and never fetches an ad, unlike Google
 * Mobile Ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for Google Mobile Ads' banner AdView: a plain box saying "Ad", shown once loaded. **/
public class AdView extends TextView implements MobileAds.Loadable {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.width * density));
        setMinHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answerLoad(this);
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    @Override
    public void loadAnswered(boolean loaded) {
    }
}
