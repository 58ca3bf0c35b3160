package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Stand-in for the ads SDK's internal native image value: a drawable, its uri and scale. **/
public class au implements cf {
    private final Drawable drawable;
    private final Uri uri;
    private final double scale;

    public au(Drawable drawable, Uri uri, double scale) {
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
    }

    public Drawable a() { return drawable; }
    public Uri b() { return uri; }
    public double c() { return scale; }
}
