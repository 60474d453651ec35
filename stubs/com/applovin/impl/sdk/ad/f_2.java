// Stand-in for an AppLovin SDK internal type (applovin-sdk, obfuscated ad.f): an ad, never loaded here.
package com.applovin.impl.sdk.ad;

public class f_2 {
}
