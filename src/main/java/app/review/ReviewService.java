/*
 * Binder interface to the review service; launchReview sends a name and a bundle along with a
 * callback binder.
 */
package app.review;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import playreview.ReviewCallback;

public interface ReviewService extends IInterface {

   void launchReview(String name, Bundle bundle, ReviewCallback callback) throws RemoteException;

}
