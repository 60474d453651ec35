/*
 * Client-side proxy that marshals launchReview into a Parcel and sends it through the remote
 * binder with transaction code 2. The parcel holds the interface token, the name, a
 * present-marker, the bundle and then the callback binder.
 */
package app.review;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import playreview.ReviewCallback;

public final class ReviewServiceProxy implements ReviewService, IInterface {

   public final IBinder remote;

   public ReviewServiceProxy(final IBinder remote) {
      this.remote = remote;
   }

   @Override
   public final IBinder asBinder() {
      return remote;
   }

   @Override
   public final void launchReview(final String name, final Bundle bundle, final ReviewCallback callback) throws RemoteException {
      final var obtain = Parcel.obtain();
      obtain.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
      obtain.writeString(name);
      final int marker = ParcelUtils.marker;
      // Marks the bundle as present before writing its contents.
      obtain.writeInt(1);
      // bundle must be non-null: the present-marker is written unconditionally and writeToParcel
      // is called on bundle directly.
      bundle.writeToParcel(obtain, 0);
      obtain.writeStrongBinder(callback);
      try {
         remote.transact(2, obtain, null, 1);
      } finally {
         // Recycling in finally returns the parcel to the pool even when transact throws.
         obtain.recycle();
      }
   }
}
