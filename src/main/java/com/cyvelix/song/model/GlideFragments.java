package com.cyvelix.song.model;

import android.support.v4.app.Fragment;

import com.a.a.e_2;

public final class GlideFragments {
    /**
     * The cast holds only if e_2.a returns a GlideRequestManager; otherwise it throws
     * ClassCastException.
     */
    public static GlideRequestManager with(Fragment fragment) {
        return (GlideRequestManager) e_2.a(fragment);
    }
}
