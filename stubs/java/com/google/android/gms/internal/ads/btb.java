package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's internal video controller type. **/
public class btb {
}
