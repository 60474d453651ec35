// Stand-in for an internal payload type of Google Mobile Ads (play-services-ads-lite, obfuscated s8), held by ll; never built here.
package com.google.android.gms.internal.ads;

public class s8 {
}
