package com.cyvelix.song.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.song.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: what a phone does when the app is launched, on Robolectric. The app-list server
 * stand-in starts, Android starts MyApplication and then the launcher activity from the manifest,
 * and the main looper runs until the start-up cover is gone and the tones are listed. The screen
 * is saved as target/screen.png and its texts are printed; then the same for the discover tab
 * (target/discover.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceStart {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // Started before launch, so appServerUrl points at it by the time the app first asks for
        // the list.
        Process server = Device.startAppListServer();
        try {
            // The launcher is read from the manifest's launch intent, as a phone would find it.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup runs create, start, resume and makes the activity visible.
            final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Ready only when both hold: the cover is hidden and at least one tone row is bound.
            Device.idleUntil(() -> activity.findViewById(R.id.main_loading).getVisibility() == View.GONE
                    && ((RecyclerView) activity.findViewById(R.id.rTones_recyclerView)).getChildCount() > 0);
            save(activity, "target/screen.png");
            // The user then opens the discover tab: the apps of the app-list server, with their icons.
            ((TabLayout) activity.findViewById(R.id.home_tab)).getTabAt(2).select();
            // Icons load in the background, so this waits until every shown row has its drawable.
            Device.idleUntil(() -> {
                RecyclerView apps = activity.findViewById(R.id.adm_recyclerView);
                if (apps == null || apps.getChildCount() == 0) return false;
                for (int i = 0; i < apps.getChildCount(); i++) {
                    if (((ImageView) apps.getChildAt(i).findViewById(R.id.adm_item_icon)).getDrawable() == null) return false;
                }
                return true;
            });
            save(activity, "target/discover.png");
        } finally {
            // In finally, so a timed-out wait does not leave the server process running.
            server.destroy();
        }
    }

    static void save(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out decor view. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ", saved " + file + "; texts shown:");
        printTexts(screen);
    }

    static void printTexts(View view) {
        // Skips views that are hidden or off screen, with their children, so only texts a user
        // could see are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
