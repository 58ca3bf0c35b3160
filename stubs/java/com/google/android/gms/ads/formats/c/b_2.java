package com.google.android.gms.ads.formats.c;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Stand-in for a native ad's image: a() the drawable, b() its uri, c() its scale. **/
public abstract class b_2 {
    public abstract Drawable a();

    public abstract Uri b();

    public abstract double c();
}
