/*
 * Wraps one l object and forwards every call to it unchanged, returning whatever it returns. The
 * static factory gets that object by calling l.a with the given context and strings, then calls
 * a() on the result. The overloads differ only by parameter types, and several forward to methods
 * of l with other names, so callers must go by signature rather than by name.
 */
package com.google.android.gms.b.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.l;

import java.util.List;
import java.util.Map;

public class a_2 {

  private final l measurement;

  public a_2(l measurement) {
    this.measurement = measurement;
  }

  public static a_2 a(Context context, String origin, String name, String param,
    Bundle bundle) {
    return l.a(context, origin, name, param, bundle).a();
  }

  public String a() {
    return measurement.e();
  }
  public List<Bundle> a(String origin, String prefix) {
    return measurement.a(origin, prefix);
  }
  public Map<String, Object> a(String origin, String name, boolean includeInternal) {
    return measurement.a(origin, name, includeInternal);
  }
  public void a(Activity activity, String screenName, String screenClass) {
    measurement.a(activity, screenName, screenClass);
  }
  public void a(Bundle bundle) {
    measurement.a(bundle);
  }
  public void a(String id) {
    measurement.a(id);
  }
  public void a(String origin, String name, Bundle bundle) {
    measurement.a(origin, name, bundle);
  }
  public void a(String origin, String name, Object value) {
    // Forwards with a fixed true as the fourth argument.
    measurement.a(origin, name, value, true);
  }
  public Bundle b(Bundle bundle) {
    // b(Bundle) and c(Bundle) pass the bundle to the same method of l and differ only in the flag:
    // true here, false in c(Bundle).
    return measurement.a(bundle, true);
  }
  public String b() {
    return measurement.f();
  }

  public void b(String id) {
    measurement.b(id);
  }
  public void b(String origin, String name, Bundle bundle) {
    measurement.b(origin, name, bundle);
  }
  public String c() {
    return measurement.c();
  }
  public void c(Bundle bundle) {
    measurement.a(bundle, false);
  }
  public int c(String origin) {
    return measurement.c(origin);
  }
  public String d() {
    return measurement.b();
  }
  public long e() {
    return measurement.d();
  }
  public String f() {
    return measurement.g();
  }

}
