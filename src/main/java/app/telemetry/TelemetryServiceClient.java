/*
 * Binds to the client telemetry service of Google Play services. It supplies the values its base
 * class asks for: the service interface descriptor, the action used to start the service, and an
 * extra bundle naming the API.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import l2.d_2;

import m2.g;

import n2.h_2;
import n2.o_2;

public final class TelemetryServiceClient extends h_2 {
   public final o_2 clientOptions;

   public TelemetryServiceClient(Context context, Looper looper, B2.c_2 settings, o_2 options, g connectionCallbacks, m2.h_2 failedListener) {
      super(context, looper, 270, settings, connectionCallbacks, failedListener);
      // Kept so that r can add the api name to the connection bundle.
      this.clientOptions = options;
   }

   @Override
   public final int i() {
      return 203400000;
   }

   @Override
   public final String u() {
      return "com.google.android.gms.common.internal.service.IClientTelemetryService";
   }

   @Override
   public final IInterface o(IBinder binder) {
      Object service;
      if (binder == null) {
         service = null;
      } else {
         // queryLocalInterface returns a local object only when the service lives in this process.
         // A matching TelemetryServiceStub is reused; otherwise a new stub wraps the remote binder
         // under the same descriptor. A null binder yields null.
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
         if (localInterface instanceof TelemetryServiceStub) {
            service = (TelemetryServiceStub)localInterface;
         } else {
            service = new TelemetryServiceStub(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 4);
         }
      }

      return (IInterface)service;
   }

   @Override
   public final String v() {
      return "com.google.android.gms.common.telemetry.service.START";
   }

   @Override
   public final d_2[] q() {
      return z2.b_2.b;
   }

   @Override
   public final boolean w() {
      return true;
   }

   @Override
   public final Bundle r() {
      o_2 options = this.clientOptions;
      Bundle bundle = new Bundle();
      String api = options.b;
      // The api key is added only when a name is set, so without one the bundle is empty.
      if (api != null) {
         bundle.putString("api", api);
      }

      return bundle;
   }
}
