/*
 * Gives Glide request options a fluent API that keeps its own type: every method forwards to
 * RequestOptions and casts the returned object back to GlideOptions, so a chain such as new
 * GlideOptions().centerCrop().override(w, h) stays GlideOptions from start to end. No state of its
 * own is kept, and all settings live in the superclass. GlideRequestManager wraps any plain
 * RequestOptions in this type before storing them.
 */
package com.cyvelix.song.model;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each method calls the superclass version and narrows the result to GlideOptions, so
 * chained calls keep this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * Glide scales the target size by this factor, so 0.5 on a 400 by 300 view decodes at 200 by
     * 150, and Glide rejects values outside 0 to 1.
     */
    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions)super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * A fixed pixel size that replaces the size measured from the target view.
     */
    public final GlideOptions override(int width, int height) {
        return (GlideOptions)super.override(width, height);
    }

    public final GlideOptions format(DecodeFormat decodeFormat) {
        return (GlideOptions)super.format(decodeFormat);
    }

    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions)super.downsample(strategy);
    }

    public final <T> GlideOptions set(Option<T> option, T value) {
        // The value type is tied to the option's type parameter, so a mismatched value is caught
        // at compile time.
        return (GlideOptions)super.set(option, value);
    }

    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.transform(transformation);
    }

    /**
     * Copies the settings made in options onto this object, with those settings taking precedence,
     * and the result can be cast back because the same object is returned.
     */
    public final GlideOptions apply(RequestOptions options) {
        return (GlideOptions)super.apply(options);
    }

    public final GlideOptions priority(Priority priority) {
        return (GlideOptions)super.priority(priority);
    }

    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    public final GlideOptions signature(Key signature) {
        return (GlideOptions)super.signature(signature);
    }

    public final GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions)super.decode(resourceClass);
    }

    public final GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideOptions)super.useAnimationPool(useAnimationPool);
    }

    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions)super.skipMemoryCache(skip);
    }

    /**
     * The cast holds because a clone keeps the runtime class of the object it copies, here
     * GlideOptions.
     */
    public final GlideOptions clone() {
        return (GlideOptions)super.clone();
    }

    /**
     * optionalCenterCrop to centerInside only narrow the results of the superclass versions.
     */
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions)super.optionalCenterCrop();
    }

    public final GlideOptions centerCrop() {
        return (GlideOptions)super.centerCrop();
    }

    public final GlideOptions optionalFitCenter() {
        return (GlideOptions)super.optionalFitCenter();
    }

    public final GlideOptions fitCenter() {
        return (GlideOptions)super.fitCenter();
    }

    public final GlideOptions optionalCenterInside() {
        return (GlideOptions)super.optionalCenterInside();
    }

    public final GlideOptions centerInside() {
        return (GlideOptions)super.centerInside();
    }
}
