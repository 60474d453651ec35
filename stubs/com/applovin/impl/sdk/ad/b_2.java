// Stand-in for an AppLovin SDK internal class (applovin-sdk, obfuscated ad.b): its response-mapping lambda, no ad made.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.tl;

public class b_2 {
    public static Object M(f_2 ad, tl response) {
        return null;
    }
}
