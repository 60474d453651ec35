/*
 * Handles death of the remote review service binder. binderDied logs, then fails every
 * TaskRunnable in the owner's pendingTasks that has a completion source, using a RemoteException
 * that names the service. It then empties that list and asks the owner to fail the completion
 * sources it tracks separately.
 */
package app.review;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.Eo;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

public final class BinderDeathHandler implements IBinder.DeathRecipient {

   public final ReviewServiceClient owner;

   public BinderDeathHandler(final ReviewServiceClient owner) {
      this.owner = owner;
   }

   @Override
   public final void binderDied() {
      final ReviewServiceClient owner = this.owner;
      owner.logger.log("reportBinderDeath");
      Eo.p(owner.hostRef.get());
      final String serviceName = owner.serviceName;
      owner.logger.log("%s : Binder has died.", serviceName);
      final ArrayList pendingTasks = owner.pendingTasks;
      for (final TaskRunnable taskRunnable : (ArrayList<TaskRunnable>) pendingTasks) {
         // A fresh exception is built for each task, so no two completion sources share one
         // instance.
         final RemoteException ex = new RemoteException(String.valueOf(serviceName).concat(" : Binder has died."));
         final TaskCompletionSource completionSource = taskRunnable.completionSource;
         if (completionSource != null)
            completionSource.trySetException(ex);
      }
      pendingTasks.clear();
      owner.failPendingTasks();
   }
}
