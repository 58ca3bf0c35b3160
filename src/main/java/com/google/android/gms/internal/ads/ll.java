package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.a.a_2;
import com.google.android.gms.a.b_2;
import com.google.android.gms.ads.mediation.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapts a g mapper to the ky interface, unwrapping a_2 arguments into views or maps and
 * rewrapping results into au, cf and a_2.
 */
@qk
public final class ll extends ky {

  private final g a;

  public ll(g mapper) {
    this.a = mapper;
  }

  @Override
  public final String a() {
    return a.i();
  }

  @Override
  public final void a(a_2 view) {
    a.c((View) b_2.a(view));
  }

  /**
   * The clickable and impressable wrappers must hold HashMaps, or the casts throw
   * ClassCastException before the mapper is called.
   */
  @Override
  public final void a(a_2 view, a_2 clickable, a_2 impressable) {
    HashMap hashClickable = (HashMap) b_2.a(clickable);
    HashMap hashImpressable = (HashMap) b_2.a(impressable);
    a.a((View) b_2.a(view), hashClickable, hashImpressable);
  }

  /**
   * Returns null, not an empty list, when the mapper has no entries, so callers can tell "none
   * given" apart from an empty list.
   */
  @Override
  public final List b() {
    List<com.google.android.gms.ads.formats.c.b_2> list = a.j();
    List<au> velm = null;
    if(list != null) {
      velm = new ArrayList<au>();
      for(com.google.android.gms.ads.formats.c.b_2 bs : list) {
        // Each entry keeps the same three values, copied into an au in list order.
        velm.add(new au(bs.a(), bs.b(), bs.c()));
      }
    }
    return velm;
  }

  @Override
  public final void b(a_2 view) {
    a.a((View) b_2.a(view));
  }

  @Override
  public final String c() {
    return a.k();
  }

  @Override
  public final void c(a_2 view) {
    a.b((View) b_2.a(view));
  }

  /**
   * Returns null when the mapper has no entry, rather than an empty au.
   */
  @Override
  public final cf d() {
    com.google.android.gms.ads.formats.c.b_2 bs = a.l();
    cf cfK;
    if(bs != null) {
      cfK = new au(bs.a(), bs.b(), bs.c());
    }
    else {
      cfK = null;
    }
    return cfK;
  }

  @Override
  public final String e() {
    return a.m();
  }

  @Override
  public final double f() {
    return a.n();
  }

  @Override
  public final String g() {
    return a.o();
  }

  @Override
  public final String h() {
    return a.p();
  }

  @Override
  public final void i() {
    a.e();
  }

  @Override
  public final boolean j() {
    return a.a();
  }

  @Override
  public final boolean k() {
    return a.b();
  }

  @Override
  public final Bundle l() {
    return a.c();
  }

  /**
   * Calls a.g() twice, so a value that changes between the two calls can still make the second one
   * return null.
   */
  @Override
  public final btb m() {
    btb videoController;
    if(a.g() != null) {
      videoController = a.g().a();
    }
    else {
      videoController = null;
    }
    return videoController;
  }

  /**
   * Returns null when the mapper has no view, instead of wrapping null.
   */
  @Override
  public final a_2 n() {
    View mediaViewD = a.d();
    a_2 mediaViewProtected;
    if(mediaViewD == null) {
      mediaViewProtected = null;
    }
    else {
      mediaViewProtected = b_2.a(mediaViewD);
    }
    return mediaViewProtected;
  }

  /**
   * Always returns null; no a_2 is offered for this slot.
   */
  @Override
  public final a_2 q() {
    return null;
  }

  /**
   * Always returns null; no ca is offered here.
   */
  @Override
  public final ca o() {
    return null;
  }

  @Override
  public final a_2 p() {
    View viewF = a.f();
    a_2 viewProtected;
    if(viewF == null) {
      viewProtected = null;
    }
    else {
      viewProtected = b_2.a(viewF);
    }
    return viewProtected;
  }

}
