/*
 * Tests the discover tab against the local app-list server, which each test starts before launch
 * and stops afterwards. They check the three listed apps, their icons and the store page a tap
 * opens. They also check an empty tab when the server is down, and that AdmAppLoader answers an
 * empty list for a bad reply and reuses a loaded list.
 */
package com.cyvelix.song.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.song.AppTest;
import com.cyvelix.song.R;
import com.cyvelix.song.device.Device;
import com.cyvelix.song.home.AdManager;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTest extends AppTest {
    Process server;

    @Override
    protected void beforeLaunch() {
        try {
            server = Device.startAppListServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    AdmFragment openTab() throws Exception {
        ((ViewPager) activity.findViewById(R.id.home_vp)).setCurrentItem(2);
        idle();
        return field(shown(), "discoverFragment");
    }

    @Test
    public void tabListsTheServersAppsWithIconsAndATapOpensTheStorePage() throws Exception {
        RecyclerView list = rows(openTab().getView(), R.id.adm_recyclerView, 3);
        String[] names = {"Note Keeper", "Alarm Clock", "Paint Box"};
        for (int row = 0; row < 3; row++) {
            assertEquals(names[row], ((TextView) list.getChildAt(row).findViewById(R.id.adm_item_name)).getText());
        }
        assertEquals(3, list.getAdapter().getItemCount());
        // Waits until the second row's icon has loaded before tapping.
        Device.idleUntil(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.adm_item_icon)).getDrawable() != null);
        list.getChildAt(0).performClick();
        // The tapped row's package becomes the id parameter of the store page's address.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", nextStarted().getDataString());
    }

    @Test
    public void withTheServerDownTheTabStaysEmpty() throws Exception {
        server.destroy();
        // Waits until the process has ended, so the tab's request fails rather than racing the
        // shutdown.
        server.waitFor();
        AdmFragment discover = openTab();
        // The list is set to an empty list, not left null, once the request fails.
        Device.idleUntil(() -> discover.apps != null);
        assertEquals(0, discover.apps.size());
        assertEquals(0, ((RecyclerView) discover.getView().findViewById(R.id.adm_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aBadReplyAnswersAnEmptyListAndALoadedListIsReusedWithoutARequest() throws Exception {
        final List<List<AdmAppInfo>> answers = new ArrayList<>();
        AdmAppLoader loader = new AdmAppLoader(app);
        String serverUrl = AdManager.appServerUrl;
        // A path the server does not answer as an app list, while the host and port stay live.
        AdManager.appServerUrl = serverUrl.replace("/what/", "/elsewhere/");
        loader.loadApps(answers::add);
        Device.idleUntil(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).size());

        AdManager.appServerUrl = serverUrl;
        loader.loadApps(answers::add);
        Device.idleUntil(() -> answers.size() == 2);
        assertEquals("com.example.paint", answers.get(1).get(2).getPackageName());
        // The icon url is the server url followed by the icon's relative path.
        assertEquals(serverUrl + "upload/paint.png", answers.get(1).get(2).getIconUrl());
        // With the server gone, the third load must be answered from the loaded list.
        server.destroy();
        loader.loadApps(answers::add);
        // The answer arrives during the call itself, with no idling, and is the same list object
        // as before.
        assertEquals(3, answers.size());
        assertSame(answers.get(1), answers.get(2));
    }
}
