/*
 * Base for tasks posted to the review handler. run calls execute and forwards any Exception to the
 * completion source, if one was given. With the no-argument constructor, failures are dropped.
 */
package app.review;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {

   public final TaskCompletionSource completionSource;

   public TaskRunnable() {
      this.completionSource = null;
   }

   public TaskRunnable(final TaskCompletionSource completionSource) {
      this.completionSource = completionSource;
   }

   public abstract void execute();

   @Override
   public final void run() {
      try {
         execute();
      } catch (final Exception exception) {
         // Only Exception is caught; an Error escapes to the handler thread.
         final TaskCompletionSource completionSource = this.completionSource;
         if (completionSource != null)
            completionSource.trySetException(exception);
      }
   }
}
