package com.cyvelix.song.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.d.h;
import com.a.a.d.m;
import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

public class GlideRequestManager extends l {
    public GlideRequestManager(e_2 glide, h treeNode, m lifecycle, Context context) {
        super(glide, treeNode, lifecycle, context);
    }

    /**
     * Options that are not GlideOptions are applied onto a new GlideOptions, so whatever this
     * passes up is a GlideOptions.
     */
    @Override
    protected void a(e options) {
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().apply(options));
        }
    }

    /**
     * The casts here rely on the superclass returning TypedRequestBuilder instances; otherwise
     * they throw ClassCastException.
     */
    public TypedRequestBuilder<Drawable> load(String string) {
        return (TypedRequestBuilder<Drawable>) super.a(string);
    }

    @Override
    public k a(String s) {
        return load(s);
    }

    public <ResourceType> TypedRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @Override
    public k a(Class aClass) {
        return asType(aClass);
    }

    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.f();
    }

    @Override
    public k f() {
        return asBitmap();
    }

    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.g();
    }

    @Override
    public k g() {
        return asDrawable();
    }
}
