// Stand-in for a class of AppLovin's bundled ExoPlayer UI (applovin-sdk, obfuscated b): its deferred lambda, no player.
package com.applovin.exoplayer2.ui;

public class b_2 {
    public static void b(b_2 view) {
    }
}
