/*
 * Drives AdMob ads and also holds static settings read elsewhere: the Flurry key, developer name,
 * privacy URL and app server URL. At launch a first interstitial loads behind a full-screen
 * container, and a 7-second handler message hides that container if it is still showing.
 * Navigation calls showAdAndCommit, which always commits, and on alternate calls also shows the
 * container and 300 ms later either shows the backup interstitial or hides the container.
 * setAdContainer must run before any listener callback or handler message arrives.
 */
package com.cyvelix.song.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {

    /** 填写Flurry给的密钥  **/
    public static String flurryApiKey = "YOUR_FLURRY_API_KEY";

    /** 这个请填写你在google play里注册的名字  **/
    public static String developerName = "SampleDeveloper";

    /** 隐私政策页面的链接 **/
    public static String privacyPolicyUrl = "http://policy.example/privacy-policy.html";

    /** App-list server of the discover page: the form post and the icons under upload/ **/
    public static String appServerUrl = "http://203.0.113.10:8080/what/";

    /**
     * Alternates between 0 and 1: at 0 the ad path runs and it becomes 1; at 1 it becomes 2 and
     * resets to 0, so the first, third, fifth calls show the container.
     */
    int adCounter;

    /**
     * Set to true and back to false by the backup ad's listener; the handler does not show the
     * backup while it is true.
     */
    boolean interstitialOpen;

    Context context;

    String appId = "ca-app-pub-0000000000000000~0000000000";
    String bannerAdUnitId = "ca-app-pub-0000000000000000~0000000000";
    String interstitialAdUnitId = "ca-app-pub-0000000000000000~0000000000";

    InterstitialAd interstitialAd;
    InterstitialAd backupInterstitialAd;
    AdListener backupAdListener;

    /**
     * Read by every listener and handler branch without a check, so it must be set first.
     */
    RelativeLayout adContainer;
    FragmentTransaction transaction;

    public AdManager(Context context) {
        this.context = context;
        // Ads are initialized here with appId; showBannerAd repeats the call with its own context.
        MobileAds.initialize(context, appId);
    }

    /** Initiates a new interstitial ad and sets the button event afterwards. **/
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnitId);
        AdListener listener = new AdListener() {
            @Override
            public void a() {
                super.a();
                // Acts only while the container is still showing, so nothing happens after a
                // timeout or failure has already hidden it.
                if (adContainer.getVisibility() == View.VISIBLE) {
                    interstitialAd.d();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Failed to load
                if (adContainer.getVisibility() == View.VISIBLE)
                    adContainer.setVisibility(View.GONE);
            }

            @Override
            public void c() {
                super.c();
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        };
        interstitialAd.setAdListener(listener);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Message 0 is the timeout: after 7000 ms the handler hides the container if it is still
        // visible, whatever state the ad is in.
        handler.sendEmptyMessageDelayed(0, 7000);
    }

    /** Shows a banner ad in the given view. **/
    public void showBannerAd(Context context, final RelativeLayout rl) {
        MobileAds.initialize(context, appId);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(bannerAdUnitId);
        adView.loadAd(adRequest);
        // The view is added at once; the listener below switches rl between visible and gone.
        rl.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                if (rl != null)
                    rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (rl != null)
                    rl.setVisibility(View.GONE);
            }
        });
    }

    /** Displays the interstitial ad and then commits the fragment transaction. **/
    public void showAdAndCommit(FragmentTransaction transaction) {
        this.transaction = transaction;
        if (adCounter == 0) {
            adCounter++;

            // Shows the container before committing so it covers the new page until the delayed
            // message decides what to do.
            adContainer.setVisibility(View.VISIBLE);
            try {
                // An exception from commit is printed and not rethrown; the delayed step below
                // still runs.
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any non-zero what, here 1, goes to the backup-ad branch of the handler after 300 ms.
            handler.sendEmptyMessageDelayed(1, 300);
        } else {
            adCounter++;
            // Example: a counter of 1 becomes 2, reaches the limit and resets to 0, so the next
            // call shows the container again.
            if (adCounter >= 2)
                adCounter = 0;
            try {
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds AdManager, here the
     * main thread from the activity's onCreate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg.what == 0) {
                // Timeout: hide the loading view.
                if (adContainer.getVisibility() == View.VISIBLE)
                    adContainer.setVisibility(View.GONE);
            } else {

                // Acts only if nothing hid the container during the 300 ms wait.
                if (adContainer.getVisibility() == View.VISIBLE) {
                    // The backup is shown only when b() is true and its own listener has not
                    // marked it open.
                    if (backupInterstitialAd.b() && !interstitialOpen) {
                        backupInterstitialAd.d();
                    } else {
                        // Backup ad not ready: reload it if needed and hide the loading view.
                        backupInterstitialAd.a().c();
                        // When c() is false, a new backup replaces the current one.
                        if (!backupInterstitialAd.c()) {
                            loadBackupInterstitial();
                        }
                        // Hides the container when no backup is shown, so the loading screen does
                        // not stay up.
                        adContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /** Sets the ad container to show or hide the ad on a full screen basis. **/
    public void setAdContainer(RelativeLayout rlAdContainer) {
        adContainer = rlAdContainer;
    }

    /** Creates and loads a new backup interstitial. **/
    void loadBackupInterstitial() {
        // Each call replaces both the backup ad and its listener with new objects.
        backupInterstitialAd = null;
        backupAdListener = null;
        backupInterstitialAd = new InterstitialAd(context);
        backupInterstitialAd.setAdUnitId(interstitialAdUnitId);
        backupAdListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void b() {
                super.b();
                interstitialOpen = true;
            }

            // Besides clearing interstitialOpen and hiding the container, this reloads the backup
            // so a new one is loading for the next ad call.
            @Override
            public void c() {
                super.c();
                interstitialOpen = false;
                if (adContainer.getVisibility() == View.VISIBLE) {
                    adContainer.setVisibility(View.GONE);
                }
                // Reload the backup ad
                loadBackupInterstitial();
            }
        };
        backupInterstitialAd.setAdListener(backupAdListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        backupInterstitialAd.loadAd(adRequest);
    }
}
