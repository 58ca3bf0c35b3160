/*
 * Hosts every page in one container: HomeFragment is added on first creation, and callbacks from
 * the lists and drawer replace the container with a detail or privacy fragment pushed onto the
 * back stack. Detail fragments are created once and reused, with the chosen item set on them
 * before each transaction. Tone and picture transactions are committed through AdManager, which
 * may show an interstitial first, while the privacy page commits directly. The loading view
 * doubles as the ad container and is hidden when the activity stops.
 */
package com.cyvelix.song.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvelix.song.R;
import com.cyvelix.song.share.PictureInfoFragment;
import com.cyvelix.song.audio.AudioInfo;
import com.cyvelix.song.audio.TonesFragment;
import com.cyvelix.song.ringtone.RingtoneFragment;
import com.cyvelix.song.d.PrivacyPolicyFragment;
import com.cyvelix.song.picture.Picture;
import com.cyvelix.song.picture.PictureListFragment;

/** Main activity, activity_main holds the Home fragment as the root page,
 * it opens separate fragments to display details. **/
public class ActivityMain extends AppCompatActivity implements PictureInfoFragment.FragmentListener,
        TonesFragment.ToneSelectListener, RingtoneFragment.FragmentListener,
        HomeFragment.NavigationListener, PictureListFragment.PictureListListener {

    // Transitions
    FragmentManager fragmentManager;
    /**
     * Holds only the latest transaction; each navigation overwrites it before committing.
     */
    FragmentTransaction transaction;

    // Persistent fragments
    HomeFragment homeFragment;
    /**
     * Created lazily on first use and then reused, so the same instance serves every later visit.
     */
    PictureInfoFragment pictureDetailFragment;
    RingtoneFragment audioDetailFragment;
    PrivacyPolicyFragment privacyFragment;

    // Google AdMobs
    AdManager adManager;

    // Initial app loading screen
    RelativeLayout loadingView;

    /**
     * Called when a tone is picked; the reused detail fragment receives the new AudioInfo before
     * the replace is queued.
     */
    @Override
    public void onToneSelected(AudioInfo audioInfo) {
        if (audioDetailFragment == null)
            audioDetailFragment = RingtoneFragment.newInstance();
        audioDetailFragment.setAudioInfo(audioInfo);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, audioDetailFragment);
        // Adding to the back stack lets back return to the home page through the default handling
        // in onBackPressed.
        transaction.addToBackStack(null);

        // Used to show an ad between the fragments.
        adManager.showAdAndCommit(transaction);
    }

    /**
     * Same path as onToneSelected, for pictures; the commit is left to AdManager, which decides
     * whether the ad container shows first.
     */
    @Override
    public void onPictureSelected(Picture picture) {
        if (pictureDetailFragment == null)
            pictureDetailFragment = PictureInfoFragment.newInstance();
        pictureDetailFragment.setPicture(picture);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, pictureDetailFragment);
        transaction.addToBackStack(null);

        // Used to show an ad between the fragments.
        adManager.showAdAndCommit(transaction);
    }

    /**
     * Codes follow HomeFragment.NavigationListener: 0 asks to exit, 1 opens the privacy policy,
     * and any other value does nothing.
     */
    @Override
    public void onNavigate(int page) {
        if (page == 0) {
            showExitDialog();
        } else if (page == 1) {
            if (privacyFragment == null) {
                privacyFragment = PrivacyPolicyFragment.newInstance();
            }

            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, privacyFragment);
            transaction.addToBackStack(null);
            // Committed directly, so no ad step runs before the privacy page.
            transaction.commit();
        }
    }


    /**
     * Shared by back on the home page and by the drawer's exit entry; the first button opens the
     * store page and leaves the activity running.
     */
    void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.nav_finish);
        dialog.setMessage(R.string.home_finish_tip);
        dialog.setPositiveButton(R.string.nav_review, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store link is built from this app's own package name.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                // Started only if some app can handle the link, since startActivity would
                // otherwise throw.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        dialog.setNegativeButton(R.string.nav_finish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only this button finishes the activity.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer, then asks to exit, while the home fragment reports
        // isVisible(); otherwise normal back-stack handling runs.
        if (homeFragment.isVisible()) {
            // Reads the drawer straight from the home fragment's field, which that fragment's
            // onCreateView sets.
            if (homeFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                homeFragment.drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                // exit
                showExitDialog();
            }
        } else {
            // Pops the back stack, returning from a detail or privacy page to home.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A fresh instance is made on every create, but on recreation it is replaced below by the
        // one the fragment manager restored under the "home" tag.
        homeFragment = HomeFragment.newInstance();
        loadingView = (RelativeLayout) findViewById(R.id.main_loading);
        adManager = new AdManager(this);
        // The loading screen is the ad container, so AdManager hides it when an ad closes, fails
        // or times out.
        adManager.setAdContainer(loadingView);
        // Both interstitials start loading at launch; the first one also posts its own 7-second
        // timeout.
        adManager.loadInterstitialAd();
        adManager.loadBackupInterstitial();

        // Build first fragment.
        fragmentManager = getSupportFragmentManager();


        // The home fragment is added on the first create; a recreated activity keeps the restored one.
        if (savedInstanceState == null)
            fragmentManager.beginTransaction().add(R.id.fragment_container, homeFragment, "home").commit();
        else
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the loading screen so it does not still cover the pages when the user returns.
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }
}
