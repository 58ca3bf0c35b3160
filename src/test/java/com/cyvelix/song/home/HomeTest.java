/*
 * Drives the home screen through the shared AppTest harness: it opens the navigation drawer, fires
 * its menu items and checks the intents started, the exit dialog, back-button handling and the
 * privacy policy page. select opens the drawer without animation and idles the looper, so the
 * fragment change or dialog is on screen before anything is asserted. assertDrawerCloses and
 * exitDialog are reused inside single tests, and each relies on the state the step before it left,
 * so the order of steps in every test matters.
 */
package com.cyvelix.song.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvelix.song.AppTest;
import com.cyvelix.song.R;
import com.cyvelix.song.d.PrivacyPolicyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeTest extends AppTest {
    /**
     * Casts whatever fragment is on top, so it only works while the home fragment is shown; any
     * other page makes it throw ClassCastException.
     */
    HomeFragment home() {
        return (HomeFragment) shown();
    }

    void select(int item) {
        // Passing false for animate makes the drawer fully open at once, so the menu item is
        // handled as if picked from an open drawer.
        home().drawerLayout.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    void assertDrawerCloses() {
        // The drawer closes by scrolling, so each pass advances the main looper by 16 ms (about
        // one frame) and steps the scroller. The cap of 100 passes (1.6 s of simulated time) lets
        // a drawer that never closes fail the assertion below instead of looping forever.
        for (int i = 0; i < 100 && home().drawerLayout.isDrawerVisible(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home().drawerLayout.computeScroll();
        }
        idle();
        assertFalse(home().drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    AlertDialog exitDialog() {
        // Takes the most recently created dialog, so it must be called straight after the step
        // that should have shown the exit dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void drawerItemsOpenTheStorePagesThePolicyAndTheExitDialogThenClose() {
        select(R.id.nav_google);
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", nextStarted().getDataString());
        assertDrawerCloses();
        select(R.id.nav_review);
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvelix.song", nextStarted().getDataString());
        select(R.id.nav_finish);
        // Dismissing clears the dialog so the next selection runs with nothing on top of the
        // drawer.
        exitDialog().dismiss();
        select(R.id.nav_prvacypolice);
        assertTrue(shown() instanceof PrivacyPolicyFragment);
    }

    @Test
    public void exitDialogReviewsOrFinishes() {
        select(R.id.nav_finish);
        // The positive button must open the store listing and leave the activity running, while
        // the negative button below must finish it.
        exitDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvelix.song", nextStarted().getDataString());
        assertFalse(activity.isFinishing());
        select(R.id.nav_finish);
        exitDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExitAndElsewherePops() {
        // With the drawer open, back must only close the drawer and show no dialog. A second back
        // on the home page asks to exit, and on the page reached through onNavigate(1) back
        // returns to home.
        home().drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertDrawerCloses();
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        exitDialog().dismiss();
        activity.onNavigate(1);
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof HomeFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicyInsideWithProgressAndIsTornDownOnStop() throws Exception {
        activity.onNavigate(1);
        idle();
        PrivacyPolicyFragment policy = (PrivacyPolicyFragment) shown();
        WebView web = policy.getView().findViewById(R.id.security_webView);
        assertEquals(AdManager.privacyPolicyUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        View progress = policy.getView().findViewById(R.id.pri_pbar);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client's callbacks directly checks that the progress bar hides when a page
        // finishes and shows again when the next page starts.
        client.onPageFinished(web, AdManager.privacyPolicyUrl);
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(web, "http://policy.example/terms.html", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Returning true while the link becomes the last loaded URL shows that links open inside
        // the same WebView rather than in another app.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://policy.example/terms.html"));
        assertEquals("http://policy.example/terms.html", shadowOf(web).getLastLoadedUrl());

        // After onStop the WebView must be detached from its parent and the fragment's webView
        // field, read through field(), must be null.
        policy.onStop();
        assertNull(web.getParent());
        assertNull(field(policy, "webView"));
        ((View) field(policy.getView().findViewById(R.id.security_toolbar), "mNavButtonView")).performClick();
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }
}
