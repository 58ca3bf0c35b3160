/*
 * Base for the app's Robolectric tests, giving each a running ActivityMain. Before each test,
 * startApp installs the device behaviour, runs the subclass hook, launches the activity from the
 * package's launch intent and idles until the start-up cover is gone. After each test,
 * resetStatics clears state that would otherwise leak into the next test in the same JVM. The
 * helpers read the shown fragment, the next started intent, laid-out list rows and private fields.
 */
package com.cyvelix.song;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cyvelix.song.device.Device;
import com.cyvelix.song.home.ActivityMain;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Starts the app as the launcher does, on the device's part, and idles past the start-up cover. **/
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ActivityMain activity;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Must come before the launch, since the activity may query providers and handlers while
        // it starts.
        Device.install(app);
        // The hook for setting statics before the app reads them.
        beforeLaunch();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
        Device.idleUntil(() -> cover().getVisibility() == View.GONE);
    }

    protected void beforeLaunch() {
    }

    @After
    public void resetStatics() throws Exception {
        // Glide keeps a process-wide instance between tests.
        Glide.tearDown();
        // FileProvider keeps each authority's folders JVM-wide; each test has its own temp folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Back to the values the ad tests change.
        MobileAds.failLoadsWith = -1;
        MobileAds.loadLatencyMillis = 0;
    }

    protected View cover() {
        return activity.findViewById(R.id.main_loading);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected Intent nextStarted() {
        // Removes the intent from the shadow's queue, so each call returns the next one started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the list shows at least count rows, laid out. **/
    protected static RecyclerView rows(View root, int listId, int count) throws Exception {
        RecyclerView list = root.findViewById(listId);
        Device.idleUntil(() -> {
            // Measuring and laying out at 720 by 1280 pixels on every round makes the list create
            // its child views without a drawn window. The count is of laid-out rows, not of
            // adapter items.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.getChildCount() >= count;
        });
        return list;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // Looks only at fields declared by the owner's own runtime class; an inherited field
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
