/*
 * Tagged pair: a is 1 when the key carries a string value and 2 when it carries s8 data; the other
 * field stays null.
 */
package com.google.android.gms.internal.ads;

public final class ll {
    public final int a;
    public final String b;
    public final String c;
    public final s8 d;

    public ll(String key, String value) {
        this.a = 1;
        this.b = key;
        this.c = value;
        this.d = null;
    }

    public ll(String key, s8 data) {
        this.a = 2;
        this.b = key;
        this.c = null;
        this.d = data;
    }
}
