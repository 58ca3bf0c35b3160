/*
 * A request manager whose stored options and builders use this project's subtypes:
 * setRequestOptions wraps plain options in GlideOptions, and load, as, asBitmap and asDrawable
 * return TypedRequestBuilder. The casts in load, asBitmap and asDrawable work only while the
 * superclass creates its builders through as, which is overridden here.
 */
package com.cyvelix.song.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // A GlideOptions is kept as it is, while any other options are copied into a fresh
        // GlideOptions by apply.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }

    public TypedRequestBuilder<Drawable> load(String string) {
        return (TypedRequestBuilder<Drawable>) super.load(string);
    }

    public <ResourceType> TypedRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // glide and context are the fields that RequestManager keeps for its subclasses.
        return new TypedRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }
}
