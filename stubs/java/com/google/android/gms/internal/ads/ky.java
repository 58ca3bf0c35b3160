package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.a.a_2;

import java.util.List;

/**
 * Stand-in for the ads SDK's internal unified native ad mapper interface that ll implements:
 * texts, images, views and click/impression calls, views passed as object wrappers.
 */
public abstract class ky {
    public abstract String a();
    public abstract void a(a_2 view);
    public abstract void a(a_2 view, a_2 clickable, a_2 impressable);
    public abstract List b();
    public abstract void b(a_2 view);
    public abstract String c();
    public abstract void c(a_2 view);
    public abstract cf d();
    public abstract String e();
    public abstract double f();
    public abstract String g();
    public abstract String h();
    public abstract void i();
    public abstract boolean j();
    public abstract boolean k();
    public abstract Bundle l();
    public abstract btb m();
    public abstract a_2 n();
    public abstract ca o();
    public abstract a_2 p();
    public abstract a_2 q();
}
