/*
 * Declares a client tied to a single static API descriptor named ClientTelemetry.API, built once
 * when the class loads. sendTelemetry packs the given data into a request made from a fresh
 * builder and hands it to the base class, returning the resulting Task.
 */
package app.telemetry;

import T2.d_2;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import k3.e_2;

import m2.f_2;

import n2.n_2;

public final class TelemetryClient extends f_2 {
   public static final j1.b_2 API;

   static {
      e_2 clientKey = new e_2(16);
      M2.b_2 clientBuilder = new M2.b_2(2);
      API = new j1.b_2("ClientTelemetry.API", clientBuilder, clientKey);
   }

   public TelemetryClient(Context context, j1.b_2 api, m2.b_2 options, m2.e_2 settings) {
      super(context, api, options, settings);
   }

   public final Task sendTelemetry(n_2 data) {
      d_2 builder = new d_2();
      builder.c = 0;
      builder.e = new l2.d_2[]{z2.b_2.a};
      builder.b = false;
      builder.d = new d.a_2(data, 15);
      return this.b(2, builder.a());
   }
}
