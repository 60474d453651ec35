// Stand-in for an AppLovin SDK internal helper (applovin-sdk, obfuscated A): an outlined LocaleList.get(0).
package com.applovin.impl.sdk;

import android.os.LocaleList;

import java.util.Locale;

public class A_2 {
    public static Locale o(LocaleList locales) {
        return locales.get(0);
    }
}
