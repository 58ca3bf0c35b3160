package com.cyvelix.song.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Narrows chained results to this type. Each override forwards to a named method that calls super,
 * so none loops back into itself.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; asType in GlideRequestManager builds these directly.
     */
    TypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public TypedRequestBuilder<TranscodeType> apply(RequestOptions options) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(options);
    }

    public TypedRequestBuilder<TranscodeType> load(Object object) {
        return (TypedRequestBuilder<TranscodeType>) super.load(object);
    }

    public TypedRequestBuilder<TranscodeType> loadString(String string) {
        return (TypedRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public RequestBuilder load(String s) {
        return loadString(s);
    }

    public TypedRequestBuilder<TranscodeType> copy() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public RequestBuilder clone() {
        return copy();
    }

}
