/*
 * Runs the real launch path without the AppTest harness. The first test checks that the
 * application class is the app's own and has started an analytics session, that the launch intent
 * resolves to ActivityMain, and, once the loading view is gone, that the home screen has three
 * tabs. The second test recreates the activity and checks that only the restored home fragment
 * remains. Glide is torn down after each test so its global state does not carry into the next
 * one.
 */
package com.cyvelix.song.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cyvelix.song.R;
import com.cyvelix.song.device.Device;
import com.flurry.android.FlurryAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void launcherShowsHomeWithThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue("analytics started", FlurryAgent.isSessionActive());
        // Device.install runs before any activity is built, in both tests.
        Device.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityMain.class.getName(), launch.getComponent().getClassName());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
        // Polls until the loading view is gone; the tabs are read only after that.
        Device.idleUntil(() -> activity.loadingView.getVisibility() == View.GONE);
        TabLayout tabs = activity.findViewById(R.id.home_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ringtone", tabs.getTabAt(0).getText());
        assertEquals("Wallpaper", tabs.getTabAt(1).getText());
        assertEquals("Discover", tabs.getTabAt(2).getText());
    }

    @Test
    public void recreatedActivityKeepsTheRestoredHomeFragment() throws Exception {
        Device.install(RuntimeEnvironment.getApplication());
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        // recreate destroys the activity and rebuilds it from saved state. Counting the
        // HomeFragments catches an activity that adds a new home fragment on top of the restored
        // one, and assertSame checks that the homeFragment field points at the fragment actually
        // in the container.
        controller.recreate();
        ActivityMain activity = controller.get();
        int homes = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) homes++;
        }
        assertEquals(1, homes);
        assertSame(activity.homeFragment, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
