package com.google.android.gms.a;

/** Stand-in for Play services' ObjectWrapper: a(Object) wraps an object, a(a_2) unwraps it. **/
public final class b_2 implements a_2 {
    private final Object wrapped;

    private b_2(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static a_2 a(Object object) {
        return new b_2(object);
    }

    public static Object a(a_2 wrapper) {
        return ((b_2) wrapper).wrapped;
    }
}
