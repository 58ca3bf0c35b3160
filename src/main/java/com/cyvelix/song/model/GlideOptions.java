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
 * Each named method calls the superclass version and narrows the result to GlideOptions, so
 * chained calls keep this type. The overrides below send the superclass entry points to these
 * named methods.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions)super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideOptions override(int width, int height) {
        return (GlideOptions)super.override(width, height);
    }

    public final GlideOptions decodeFormat(DecodeFormat decodeFormat) {
        return (GlideOptions)super.format(decodeFormat);
    }

    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions)super.downsample(strategy);
    }

    public final <T> GlideOptions setOption(Option<T> option, T value) {
        return (GlideOptions)super.set(option, value);
    }

    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions)super.transform(transformation);
    }

    public final GlideOptions apply(RequestOptions options) {
        return (GlideOptions)super.apply(options);
    }

    public final GlideOptions priority(Priority priority) {
        return (GlideOptions)super.priority(priority);
    }

    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    public final GlideOptions encoder(Key encoder) {
        return (GlideOptions)super.signature(encoder);
    }

    public final GlideOptions decodeType(Class<?> resourceClass) {
        return (GlideOptions)super.decode(resourceClass);
    }

    public final GlideOptions setAnimated(boolean animated) {
        return (GlideOptions)super.useAnimationPool(animated);
    }

    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions)super.skipMemoryCache(skip);
    }

    public final GlideOptions copy() {
        return (GlideOptions)super.clone();
    }

    /**
     * copyD to copyI only narrow the results of super.optionalCenterCrop() to super.centerInside().
     */
    public final GlideOptions copyD() {
        return (GlideOptions)super.optionalCenterCrop();
    }

    public final GlideOptions copyE() {
        return (GlideOptions)super.centerCrop();
    }

    public final GlideOptions copyF() {
        return (GlideOptions)super.optionalFitCenter();
    }

    public final GlideOptions copyG() {
        return (GlideOptions)super.fitCenter();
    }

    public final GlideOptions copyH() {
        return (GlideOptions)super.optionalCenterInside();
    }

    public final GlideOptions copyI() {
        return (GlideOptions)super.centerInside();
    }

    /**
     * Each override must call its named method, which uses super; calling an overridden superclass
     * method there instead would recurse forever.
     */
    @Override
    public RequestOptions clone() {
        return copy();
    }

    @Override
    public RequestOptions format(DecodeFormat b_) {
        return decodeFormat(b_);
    }

    /**
     * The raw type lets this untyped override forward to the generic setOption.
     */
    @Override
    public RequestOptions set(Option i, Object o) {
        return setOption(i, o);
    }

    @Override
    public RequestOptions useAnimationPool(boolean z) {
        return setAnimated(z);
    }

    @Override
    public RequestOptions signature(Key h) {
        return encoder(h);
    }

    @Override
    public RequestOptions decode(Class c) {
        return decodeType(c);
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return copyD();
    }

    @Override
    public RequestOptions centerCrop() {
        return copyE();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return copyF();
    }

    @Override
    public RequestOptions fitCenter() {
        return copyG();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return copyH();
    }

    @Override
    public RequestOptions centerInside() {
        return copyI();
    }

}
