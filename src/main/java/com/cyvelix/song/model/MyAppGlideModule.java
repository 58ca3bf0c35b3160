/*
 * Passes the builder straight to the superclass and adds no settings of its own.
 */
package com.cyvelix.song.model;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
