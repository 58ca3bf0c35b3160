package com.cyvelix.song.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** HomeFragment中ViewPager的适配器类**/
public class HomePagerAdapter extends FragmentPagerAdapter {

    String[] titles;
    List<Fragment> fragments;

    /**
     * Return a PagerAdapter instance.
     * @param fm FragmentManager
     * @param fragments List of fragments
     * @param titles Titles, one for each page
     */
    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, String... titles) {
        super(fm);
        // The title count sets the page count, so titles and fragments must have matching lengths
        // or getItem fails.
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
