package com.google.android.gms.a;

/** Stand-in for Play services' object wrapper interface (IObjectWrapper): an object passed across. **/
public interface a_2 {
}
