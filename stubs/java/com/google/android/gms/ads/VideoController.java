package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.btb;

/** Stand-in for a native ad's video controller: a() is the controller it wraps. **/
public class VideoController {
    private final btb controller;

    public VideoController(btb controller) {
        this.controller = controller;
    }

    public btb a() {
        return controller;
    }
}
