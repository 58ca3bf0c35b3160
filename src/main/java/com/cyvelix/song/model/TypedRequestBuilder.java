package com.cyvelix.song.model;

import android.content.Context;

import com.a.a.e_2;
import com.a.a.g.e;
import com.a.a.k;
import com.a.a.l;

/**
 * Narrows chained results to this type. Each override forwards to a named method that calls super,
 * so none loops back into itself.
 */
public class TypedRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    /**
     * Package-private; asType in GlideRequestManager builds these directly.
     */
    TypedRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public TypedRequestBuilder<TranscodeType> apply(e options) {
        return (TypedRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public k a(e e) {
        return apply(e);
    }

    public TypedRequestBuilder<TranscodeType> load(Object object) {
        return (TypedRequestBuilder<TranscodeType>) super.a(object);
    }

    @Override
    public k a(Object o) {
        return load(o);
    }

    public TypedRequestBuilder<TranscodeType> loadString(String string) {
        return (TypedRequestBuilder<TranscodeType>) super.a(string);
    }

    @Override
    public k a(String s) {
        return loadString(s);
    }

    public TypedRequestBuilder<TranscodeType> copy() {
        return (TypedRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public k b() {
        return copy();
    }

    @Override
    public Object clone() {
        return copy();
    }

}
