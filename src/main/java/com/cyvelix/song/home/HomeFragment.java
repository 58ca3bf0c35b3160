/*
 * Builds the home page: a toolbar, three tabs backed by a ViewPager of tone list, picture list and
 * discover fragments, and a navigation drawer. Drawer items become NavigationListener codes for
 * the host activity or open Google Play pages directly. Page fragments are created in onCreate,
 * the pager in onCreateView, and the drawer toggle in onActivityCreated, which uses the toolbar
 * and drawerLayout set by onCreateView. The host must implement NavigationListener, or onAttach
 * throws.
 */
package com.cyvelix.song.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelix.song.R;
import com.cyvelix.song.adm.AdmFragment;
import com.cyvelix.song.audio.TonesFragment;
import com.cyvelix.song.picture.PictureListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主菜单，包含来电铃声列表、图片壁纸列表和发现页
 */
public class HomeFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener, Toolbar.OnMenuItemClickListener {

    Toolbar toolbar;
    NavigationView navigationView;
    /**
     * Package-visible because ActivityMain reads it to close the drawer on back.
     */
    DrawerLayout drawerLayout;
    /**
     * Set in onAttach and cleared in onDetach, so it is set only while attached.
     */
    private NavigationListener navigationListener;

    // Fragments
    TonesFragment audioFragment;
    PictureListFragment pictureFragment;
    AdmFragment discoverFragment;
    /**
     * Its order sets the page order: index 0 tones, 1 pictures, 2 discover, matching the titles
     * passed to the adapter.
     */
    List<Fragment> fragmentList;

    // 打开在线商店详细页面
    private Intent shareIntent;

    public interface NavigationListener {
        /** For onNavigate integers, 0 means exit, 1 means open privacy policy. **/
        public void onNavigate(int i);
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of home_fragment HomeFragment.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        toolbar = (Toolbar) v.findViewById(R.id.home_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationListener.onNavigate(0);
            }
        });

        // Tab
        TabLayout tabs = (TabLayout) v.findViewById(R.id.home_tab);
        ViewPager vp = (ViewPager) v.findViewById(R.id.home_vp);
        // These tabs are rebuilt by setupWithViewPager below from the adapter's page titles.
        tabs.addTab(tabs.newTab().setText(R.string.home_tab_ring));
        tabs.addTab(tabs.newTab().setText(R.string.home_tab_image));
        tabs.addTab(tabs.newTab().setText(R.string.home_tab_discover));

        // Uses getChildFragmentManager() as the pager's fragment manager; fragmentList must already be built by onCreate()
        // before the view is created.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), fragmentList,
                getString(R.string.home_tab_ring),
                getString(R.string.home_tab_image),
                getString(R.string.home_tab_discover));

        // The adapter's count is the number of titles, three here, so the list must hold at least
        // that many fragments.
        vp.setAdapter(adapter);

        tabs.setupWithViewPager(vp);

        // DrawerLayout
        drawerLayout = (DrawerLayout) v.findViewById(R.id.drawer_layout);

        navigationView = (NavigationView) v.findViewById(R.id.nav_view);

        // Drawer selections arrive in onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ActivityMain implements this interface; any other host makes attachment fail with a
        // RuntimeException.
        if (context instanceof HomeFragment.NavigationListener) {
            navigationListener = (HomeFragment.NavigationListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /** Opens the app's or the developer's page in Google Play. **/
    void openStorePage(boolean app, final String identifier) {
        // Created once and reused; only its data is overwritten on each call.
        if (shareIntent == null) {
            shareIntent = new Intent(Intent.ACTION_VIEW);
        }
        // identifier is used only for the app page; the developer page uses
        // AdManager.developerName, which is why the drawer passes null for it.
        if (app) {
            // App page
            shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+identifier));
        } else {
            // Developer page
            shareIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+AdManager.developerName));
        }

        // Started only if some app can handle the link, since startActivity would otherwise throw.
        if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(shareIntent);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false, so menu clicks are not consumed here.
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Exit and privacy go through the host activity; the two store entries are opened by this
        // fragment itself.
        if (id == R.id.nav_finish) {

            navigationListener.onNavigate(0);
        } else if (id == R.id.nav_google) {
            openStorePage(false, null);
        } else if (id == R.id.nav_prvacypolice) {
            navigationListener.onNavigate(1);
        } else if (id == R.id.nav_review) {
            openStorePage(true, getActivity().getPackageName());
        }

        // Every selection closes the drawer, including those that also open another screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning false means NavigationView does not show the tapped item as selected.
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which hands this list to the pager adapter.
        fragmentList = new ArrayList<>();
        audioFragment = TonesFragment.newInstance();
        pictureFragment = PictureListFragment.newInstance();
        discoverFragment = AdmFragment.newInstance();
        fragmentList.add(audioFragment);
        fragmentList.add(pictureFragment);
        fragmentList.add(discoverFragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Given the toolbar, the toggle installs its own click handling on the navigation icon,
        // which opens and closes the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Matches the icon to the drawer's current open or closed state.
        toggle.syncState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity once detached.
        navigationListener = null;
    }
}
