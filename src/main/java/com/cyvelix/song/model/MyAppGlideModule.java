package com.cyvelix.song.model;

import android.content.Context;

import com.a.a.f_2;

/**
 * Adds nothing beyond the superclass call, so the builder stays as the superclass leaves it.
 */
public class MyAppGlideModule extends com.a.a.e.a_2 {

    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
    }
}
