package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.c.b_2;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mediation native ad mapper that an adapter hands in: its caller overrides what
 * its ad has; the rest answers nothing. i() headline, k() body, m() call to action, o() store,
 * p() price, n() star rating, j() images, l() icon, d() media view, f() ad choices view, g() video
 * controller, c() extras, a()/b() whether it records impressions and handles clicks itself,
 * e() record an impression, a(View) a click, b(View)/c(View) track and untrack a view.
 */
public abstract class g {
    public String i() { return null; }
    public String k() { return null; }
    public String m() { return null; }
    public String o() { return null; }
    public String p() { return null; }
    public double n() { return 0; }
    public List<b_2> j() { return null; }
    public b_2 l() { return null; }
    public View d() { return null; }
    public View f() { return null; }
    public VideoController g() { return null; }
    public Bundle c() { return new Bundle(); }
    public boolean a() { return false; }
    public boolean b() { return false; }
    public void e() { }
    public void a(View view) { }
    public void b(View view) { }
    public void c(View view) { }
    public void a(View view, Map<String, View> clickable, Map<String, View> impressable) { }
}
