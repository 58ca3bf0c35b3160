/*
 * Adapts a g object to the abstract methods of ky. Each method either returns one of g's values,
 * or passes its a_2 arguments through b_2.a, casts the results and hands them to g. Image values
 * are copied into new au objects, three values each, and a null from g stays null instead of
 * becoming an empty result. n and p wrap a view from g back through b_2.a, while q and o always
 * return null. The only state is the final mapper, so every call reads g afresh.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.a.a_2;
import com.google.android.gms.a.b_2;
import com.google.android.gms.ads.mediation.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@qk
public final class ll extends ky {

  private final g mapper;

  public ll(g mapper) {
    this.mapper = mapper;
  }

  @Override
  public final String a() {
    return mapper.i();
  }

  @Override
  public final void a(a_2 view) {
    mapper.c((View) b_2.a(view));
  }

  @Override
  public final void a(a_2 view, a_2 clickable, a_2 impressable) {
    // Both values from b_2.a must be HashMap instances, or the cast throws ClassCastException
    // before g is called.
    HashMap hashClickable = (HashMap) b_2.a(clickable);
    HashMap hashImpressable = (HashMap) b_2.a(impressable);
    mapper.a((View) b_2.a(view), hashClickable, hashImpressable);
  }

  @Override
  public final List b() {
    List<com.google.android.gms.ads.formats.c.b_2> list = mapper.j();
    List<au> images = null;
    // A null list from g gives null, not an empty list; a non-null list gives one au per element,
    // in the same order.
    if(list != null) {
      images = new ArrayList<au>();
      for(com.google.android.gms.ads.formats.c.b_2 image : list) {
        images.add(new au(image.a(), image.b(), image.c()));
      }
    }
    return images;
  }

  @Override
  public final void b(a_2 view) {
    mapper.a((View) b_2.a(view));
  }

  @Override
  public final String c() {
    return mapper.k();
  }

  @Override
  public final void c(a_2 view) {
    mapper.b((View) b_2.a(view));
  }

  @Override
  public final cf d() {
    com.google.android.gms.ads.formats.c.b_2 icon = mapper.l();
    // No icon from g gives null; otherwise its three values are copied into a new au.
    return icon != null ? new au(icon.a(), icon.b(), icon.c()) : null;
  }

  @Override
  public final String e() {
    return mapper.m();
  }

  @Override
  public final double f() {
    return mapper.n();
  }

  @Override
  public final String g() {
    return mapper.o();
  }

  @Override
  public final String h() {
    return mapper.p();
  }

  @Override
  public final void i() {
    mapper.e();
  }

  @Override
  public final boolean j() {
    return mapper.a();
  }

  @Override
  public final boolean k() {
    return mapper.b();
  }

  @Override
  public final Bundle l() {
    return mapper.c();
  }

  /**
   * Calls mapper.g() twice, so a value that changes between the two calls can still make the
   * second one return null.
   */
  @Override
  public final btb m() {
    return mapper.g() != null ? mapper.g().a() : null;
  }

  @Override
  public final a_2 n() {
    View mediaView = mapper.d();
    // A null media view from g is returned as null without passing through b_2.a.
    return mediaView == null ? null : b_2.a(mediaView);
  }

  @Override
  public final a_2 q() {
    return null;
  }

  @Override
  public final ca o() {
    return null;
  }

  @Override
  public final a_2 p() {
    View view = mapper.f();
    return view == null ? null : b_2.a(view);
  }

}
