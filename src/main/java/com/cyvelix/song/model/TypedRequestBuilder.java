/*
 * A request builder whose apply, load and clone results can stay TypedRequestBuilder until into is
 * called, for chains that start from GlideRequestManager. Each override casts the superclass
 * result, and that cast fails with ClassCastException if the superclass ever returns some other
 * builder class.
 */
package com.cyvelix.song.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Narrows chained results to this type.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; as in GlideRequestManager builds these directly.
     */
    TypedRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public TypedRequestBuilder<TranscodeType> apply(RequestOptions options) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(options);
    }

    public TypedRequestBuilder<TranscodeType> load(Object object) {
        // The model can be anything Glide can resolve, such as a Uri, File or resource id.
        return (TypedRequestBuilder<TranscodeType>) super.load(object);
    }

    public TypedRequestBuilder<TranscodeType> load(String string) {
        return (TypedRequestBuilder<TranscodeType>) super.load(string);
    }

    public TypedRequestBuilder<TranscodeType> clone() {
        // The copy keeps the runtime class, so the cast holds, and it lets one configured builder
        // be reused for another model.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

}
