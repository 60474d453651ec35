/*
 * Holds ten listeners and emitters and wires them into a holder on request. a registers four
 * listeners plus b, wrapped in Bl, into the holder taken from jl, and also sets its h; only when
 * the flag read for x7.l9 is true and secF yields a non-null m() does it pass j, i, h and then j,
 * i, g to that object.
 */
package com.google.android.gms.internal.ads;

import adsclient.ClientSettings;

import java.util.Objects;

public final class Il {
    public final mi a;
    public final Di b;
    public final Ki c;
    public final Ni d;
    public final fj e;
    public final Gj f;
    public final pm g;
    public final wu h;
    public final vo i;
    public final tg j;

    public final void a(final Jl jl, We secF) {
        final Hl holder = jl.a;
        // Throws NullPointerException before anything is registered if b is null.
        Objects.requireNonNull(b);
        final Bl bl = new Bl(b, 1);
        final mi metadataListener = this.a;
        final Ki dataListener = this.c;
        final Ni downloadListener = this.d;
        final fj iconListener = this.e;
        final Gj iconTraceListener = this.f;
        // Doing the registration and the h assignment under the holder's lock keeps other code
        // synchronized on it from seeing only half of the update.
        synchronized (holder) {
            holder.a(metadataListener, dataListener, downloadListener, iconListener, bl);
            holder.h = iconTraceListener;
        }

        if (((Boolean) ClientSettings.instance.flags.a(x7.l9)).booleanValue()) {
            if (secF != null && secF.m() != null) {
                lf m = secF.m();
                m.d(j, i, h);
                m.e(j, i, g);
            }
        }
    }


    public Il(mi adMetadataListener, Di analyticsListener, Ki dataAnalyticsListener, Ni downloadAnalyticsListener, fj iconAnalyticsListener, Gj iconTraceAnalyticsListener, pm overlayFetchAnalyticsEmitter, wu signalsAnalyticsCollector, vo requestMetricsEmitter, tg adRequestsEmitter) {
        this.a = adMetadataListener;
        b = analyticsListener;
        c = dataAnalyticsListener;
        d = downloadAnalyticsListener;
        e = iconAnalyticsListener;
        f = iconTraceAnalyticsListener;
        g = overlayFetchAnalyticsEmitter;
        h = signalsAnalyticsCollector;
        i = requestMetricsEmitter;
        j = adRequestsEmitter;
    }
}
