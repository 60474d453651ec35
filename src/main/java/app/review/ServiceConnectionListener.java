/*
 * Receives the platform's connect and disconnect callbacks for ReviewServiceClient and moves the
 * work onto the client's handler thread. A connection posts a ServiceConnectedTask carrying the
 * new binder. A disconnection posts an UnbindTask of kind 1, which unlinks the death recipient and
 * clears the service. Both go through one Looper, so they run in the order they were posted.
 */
package app.review;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import playreview.ServiceConnectedTask;

public final class ServiceConnectionListener implements ServiceConnection {

   public final ReviewServiceClient owner;

   public ServiceConnectionListener(final ReviewServiceClient owner) {
      this.owner = owner;
   }

   @Override
   public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
      final ReviewServiceClient owner = this.owner;
      owner.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
      owner.getHandler().post(new ServiceConnectedTask(this, binder));
   }

   @Override
   public final void onServiceDisconnected(final ComponentName componentName) {
      final ReviewServiceClient owner = this.owner;
      owner.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
      owner.getHandler().post(new UnbindTask(this, 1));
   }

}
