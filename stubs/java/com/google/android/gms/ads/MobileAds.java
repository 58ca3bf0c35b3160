package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads (no usable registry build): no ad network is reached. Every ad
 * load answers on the main looper after loadLatencyMillis, loaded unless a test sets
 * failLoadsWith to an error code.
 */
public class MobileAds {
    /** Error code that every load reports; -1 (the default) means loads succeed. **/
    public static int failLoadsWith = -1;
    /** How long a load takes before it answers. **/
    public static long loadLatencyMillis = 0;

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing, unlike the SDK, which starts up here.
     */
    public static void initialize(Context context, String applicationId) {
    }

    /** Answers a load of ad through its listener: loaded, or failed with failLoadsWith. **/
    static void answerLoad(final Loadable ad) {
        main().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean loaded = failLoadsWith < 0;
                ad.loadAnswered(loaded);
                if (ad.listener() == null) return;
                if (loaded) ad.listener().a();
                else ad.listener().onAdFailedToLoad(failLoadsWith);
            }
        }, loadLatencyMillis);
    }

    interface Loadable {
        AdListener listener();

        void loadAnswered(boolean loaded);
    }
}
