package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Stand-in for the ads SDK's internal native image: a() drawable, b() uri, c() scale. **/
public interface cf {
    Drawable a();

    Uri b();

    double c();
}
