/*
 * Tests when the ad library's interstitials are shown at start-up and on navigation, and how the
 * start-up cover reacts. Each test sets MobileAds' load statics before launching, so the inherited
 * start-up is emptied and called later through launch. idleFor moves the main looper's clock
 * forward, which lets the tests check the cover on both sides of a time limit. navigate opens a
 * picture the way a list tap would, for counting navigations.
 */
package com.cyvelix.song.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.cyvelix.song.AppTest;
import com.cyvelix.song.picture.Picture;
import com.cyvelix.song.share.PictureInfoFragment;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AdsTest extends AppTest {
    /**
     * Copied into MobileAds by beforeLaunch; a test sets it before calling launch.
     */
    int failLoads = -1;

    @Override
    protected void beforeLaunch() {
        MobileAds.failLoadsWith = failLoads;
    }

    @Override
    public void startApp() {
    }

    void launch() throws Exception {
        super.startApp();
    }

    static void idleFor(long millis) {
        // Runs every main-looper task due within the next millis of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void navigate() {
        activity.onPictureSelected(new Picture("blue.png", "file:///android_asset/picture/blue.png", "picture/blue.png"));
    }

    @Test
    public void startUpAdShowsOverTheCoverThenCloses() throws Exception {
        launch();
        assertEquals(View.GONE, cover().getVisibility());
        assertFalse("shown, so no longer loaded", activity.adManager.interstitialAd.b());
    }

    @Test
    public void failedStartUpAdHidesTheCoverAtOnce() throws Exception {
        failLoads = 3;
        // Launches with the loads failing; the cover must still go away, since launch waits for
        // that.
        launch();
        assertFalse(activity.adManager.interstitialAd.b());
        assertFalse(activity.adManager.interstitialAd.c());
    }

    @Test
    public void slowStartUpAdLeavesTheCoverForSevenSecondsAndIsNotShown() throws Exception {
        MobileAds.loadLatencyMillis = 10000;
        long created = SystemClock.uptimeMillis();
        // Built directly, without the launch intent or the wait for the cover, so the time limit
        // can be observed.
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Brings the clock to 6900 ms after creation, however long setup took. 100 ms more reaches
        // 7000, when the cover goes, and 3000 more reaches the 10000 ms load latency.
        idleFor(created + 6900 - SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, cover().getVisibility());
        idleFor(100);
        assertEquals(View.GONE, cover().getVisibility());
        idleFor(3000);
        assertTrue(activity.adManager.interstitialAd.b());
    }

    @Test
    public void everySecondNavigationShowsTheBackupAdWhichThenReloads() throws Exception {
        launch();
        AdManager ads = activity.adManager;
        InterstitialAd backup = ads.backupInterstitialAd;
        assertTrue(backup.b());
        navigate();
        // The counter runs 1, 0, 1 over three navigations, and the cover appears only when it is
        // 1.
        assertEquals(1, ads.adCounter);
        assertEquals(View.VISIBLE, cover().getVisibility());
        idle();
        assertTrue(shown() instanceof PictureInfoFragment);
        // The backup ad is shown and closed within 300 ms of the navigation.
        idleFor(300);
        assertFalse("shown", backup.b());
        assertFalse("closed", ads.interstitialOpen);
        assertEquals(View.GONE, cover().getVisibility());
        // A new backup object replaces the shown one.
        assertNotSame("reloaded", backup, ads.backupInterstitialAd);
        assertTrue(ads.backupInterstitialAd.b());

        activity.onBackPressed();
        navigate();
        assertEquals(0, ads.adCounter);
        assertEquals(View.GONE, cover().getVisibility());
        activity.onBackPressed();
        navigate();
        assertEquals(1, ads.adCounter);
        assertEquals(View.VISIBLE, cover().getVisibility());
    }

    @Test
    public void aBackupThatIsNotReadyHidesTheCoverAndIsReloaded() throws Exception {
        // With these load settings the backup is replaced even though it was not shown, and the
        // cover is still hidden.
        failLoads = 0;
        launch();
        InterstitialAd backup = activity.adManager.backupInterstitialAd;
        navigate();
        idleFor(300);
        assertEquals(View.GONE, cover().getVisibility());
        assertNotSame(backup, activity.adManager.backupInterstitialAd);
    }
}
