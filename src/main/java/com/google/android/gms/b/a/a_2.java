package com.google.android.gms.b.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.l;

import java.util.List;
import java.util.Map;

/**
 * Every method forwards to the wrapped l instance with no checks, so null, empty and error
 * handling are whatever l does for each call.
 */
public class a_2 {

  private final l a;

  public a_2(l measurement) {
    this.a = measurement;
  }

  /**
   * Builds the l instance from the given arguments and returns its wrapper through a(), instead of
   * calling the constructor here.
   */
  public static a_2 a(Context context, String origin, String name, String param,
    Bundle bundle) {
    return l.a(context, origin, name, param, bundle).a();
  }

  public String a() {
    return a.e();
  }
  public List<Bundle> a(String origin, String prefix) {
    return a.a(origin, prefix);
  }
  public Map<String, Object> a(String origin, String name, boolean includeInternal) {
    return a.a(origin, name, includeInternal);
  }
  public void a(Activity activity, String screenName, String screenClass) {
    a.a(activity, screenName, screenClass);
  }
  public void a(Bundle bundle) {
    a.a(bundle);
  }
  public void a(String id) {
    a.a(id);
  }
  public void a(String origin, String name, Bundle bundle) {
    a.a(origin, name, bundle);
  }
  /**
   * Always passes true as the fourth argument to l; this overload offers no way to pass false.
   */
  public void a(String origin, String name, Object value) {
    a.a(origin, name, value, true);
  }
  /**
   * b and c both reach l.a(Bundle, boolean): b passes true and returns the result, c passes false
   * and discards it.
   */
  public Bundle b(Bundle bundle) {
    return a.a(bundle, true);
  }
  public String b() {
    return a.f();
  }

  public void b(String id) {
    a.b(id);
  }
  public void b(String origin, String name, Bundle bundle) {
    a.b(origin, name, bundle);
  }
  public String c() {
    return a.c();
  }
  public void c(Bundle bundle) {
    a.a(bundle, false);
  }
  public int c(String origin) {
    return a.c(origin);
  }
  public String d() {
    return a.b();
  }
  public long e() {
    return a.d();
  }
  public String f() {
    return a.g();
  }

}
