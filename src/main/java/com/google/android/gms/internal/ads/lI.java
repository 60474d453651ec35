/*
 * Declares eight operations on microsecond timestamps, selections and streams, on top of HI.
 */
package com.google.android.gms.internal.ads;

public interface lI extends HI {
    void f(kI callback, long timeUs);

    long g(long timeUs, oG parameters);

    MI D1();

    long l(dJ[] selections, boolean[] retainFlags, GI[] streams, boolean[] resetFlags, long timeUs);

    long E1();

    long a(long timeUs);

    void c();

    void i(long timeUs);
}
