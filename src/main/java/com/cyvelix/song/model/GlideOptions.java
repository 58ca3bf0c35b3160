package com.cyvelix.song.model;

import android.graphics.Bitmap;

import com.a.a.c.d.a.j;
import com.a.a.c.h;
import com.a.a.c.i;
import com.a.a.c.m;
import com.a.a.g.e;
import com.a.a.i_2;

/**
 * Each named method calls the superclass version and narrows the result to GlideOptions, so
 * chained calls keep this type. The overrides below send the superclass entry points to these
 * named methods.
 */
public final class GlideOptions extends e implements Cloneable {
    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions)super.a(sizeMultiplier);
    }

    public final GlideOptions override(int width, int height) {
        return (GlideOptions)super.a(width, height);
    }

    public final GlideOptions decodeFormat(com.a.a.c.b_2 decodeFormat) {
        return (GlideOptions)super.a(decodeFormat);
    }

    public final GlideOptions downsample(j strategy) {
        return (GlideOptions)super.a(strategy);
    }

    public final <T> GlideOptions setOption(i<T> option, T value) {
        return (GlideOptions)super.a(option, value);
    }

    public final GlideOptions transform(m<Bitmap> transformation) {
        return (GlideOptions)super.a(transformation);
    }

    public final GlideOptions apply(e options) {
        return (GlideOptions)super.a(options);
    }

    public final GlideOptions priority(i_2 priority) {
        return (GlideOptions)super.a(priority);
    }

    public final GlideOptions diskCacheStrategy(com.a.a.c.b.i strategy) {
        return (GlideOptions)super.b(strategy);
    }

    public final GlideOptions encoder(h encoder) {
        return (GlideOptions)super.b(encoder);
    }

    public final GlideOptions decodeType(Class<?> resourceClass) {
        return (GlideOptions)super.b(resourceClass);
    }

    public final GlideOptions setAnimated(boolean animated) {
        return (GlideOptions)super.a(animated);
    }

    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions)super.b(skip);
    }

    public final GlideOptions copy() {
        return (GlideOptions)super.a();
    }

    /**
     * copyD to copyI only narrow the results of super.d() to super.i().
     */
    public final GlideOptions copyD() {
        return (GlideOptions)super.d();
    }

    public final GlideOptions copyE() {
        return (GlideOptions)super.e();
    }

    public final GlideOptions copyF() {
        return (GlideOptions)super.f();
    }

    public final GlideOptions copyG() {
        return (GlideOptions)super.g();
    }

    public final GlideOptions copyH() {
        return (GlideOptions)super.h();
    }

    public final GlideOptions copyI() {
        return (GlideOptions)super.i();
    }

    /**
     * Each override must call its named method, which uses super; calling an overridden a or b
     * there instead would recurse forever.
     */
    @Override
    public e a() {
        return copy();
    }

    @Override
    public e a(float f) {
        return sizeMultiplier(f);
    }

    @Override
    public e a(int i, int i1) {
        return override(i, i1);
    }

    @Override
    public e a(com.a.a.c.b_2 b_) {
        return decodeFormat(b_);
    }

    @Override
    public e a(j j) {
        return downsample(j);
    }

    /**
     * The raw type lets this untyped override forward to the generic setOption.
     */
    @Override
    public e a(i i, Object o) {
        return setOption(i, o);
    }

    @Override
    public e a(m m) {
        return transform(m);
    }

    @Override
    public e a(e e) {
        return apply(e);
    }

    @Override
    public e a(i_2 i_) {
        return priority(i_);
    }

    @Override
    public e a(boolean z) {
        return setAnimated(z);
    }

    @Override
    public e b(com.a.a.c.b.i i) {
        return diskCacheStrategy(i);
    }

    @Override
    public e b(h h) {
        return encoder(h);
    }

    @Override
    public e b(Class c) {
        return decodeType(c);
    }

    @Override
    public e b(boolean z) {
        return skipMemoryCache(z);
    }

    /**
     * clone goes through copy, so it has the same ClassCastException risk if super.a() does not
     * return a GlideOptions.
     */
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public e d() {
        return copyD();
    }

    @Override
    public e e() {
        return copyE();
    }

    @Override
    public e f() {
        return copyF();
    }

    @Override
    public e g() {
        return copyG();
    }

    @Override
    public e h() {
        return copyH();
    }

    @Override
    public e i() {
        return copyI();
    }

}
