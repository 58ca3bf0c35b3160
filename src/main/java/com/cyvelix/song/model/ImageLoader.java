package com.cyvelix.song.model;

import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Callers get GlideRequestManager, which GeneratedAppGlideModuleImpl's factory builds for every
 * request manager.
 */
public final class ImageLoader {
    /**
     * The cast holds only if Glide.with returns a GlideRequestManager; otherwise it throws
     * ClassCastException.
     */
    public static GlideRequestManager with(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }
}
