package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's internal attribution info type (ll never offers one). **/
public interface ca {
}
