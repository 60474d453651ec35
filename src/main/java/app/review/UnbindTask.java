/*
 * Handler-thread task whose kind picks the target's type. Kind 0 takes a ReviewServiceClient and
 * unbinds it. Any other kind takes a ServiceConnectionListener and detaches its owner from the
 * current binder.
 */
package app.review;

public final class UnbindTask extends TaskRunnable {

   public final int kind;
   public final Object target;

   public UnbindTask(final Object target, final int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void execute() {
      switch (kind) {
         case 0: {
            final ReviewServiceClient owner = (ReviewServiceClient) target;
            // Unbinding happens only while a service is held, but pending completion sources are
            // failed either way.
            if (owner.service != null) {
               owner.logger.log("Unbind from service.", new Object[0]);
               owner.context.unbindService(owner.connection);
               owner.bound = false;
               owner.service = null;
               owner.connection = null;
            }
            owner.failPendingTasks();
            return;
         }
         default: {
            final ServiceConnectionListener listener = (ServiceConnectionListener) target;
            final ReviewServiceClient owner2 = listener.owner;
            owner2.logger.log("unlinkToDeath");
            // owner2.service must be non-null here, because unlinkToDeath is called on it without
            // a check. connection is left unchanged in this branch.
            owner2.service.asBinder().unlinkToDeath(owner2.deathRecipient, 0);
            final ReviewServiceClient owner3 = listener.owner;
            owner3.service = null;
            owner3.bound = false;
         }
      }
   }
}
