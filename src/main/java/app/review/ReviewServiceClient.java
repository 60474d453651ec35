/*
 * Holds the connection state for one review service and the bookkeeping for work waiting on it.
 * Work runs on one background Handler per service name, shared through a static map by every
 * client with that name. BinderDeathHandler and UnbindTask reset bound, service and connection,
 * then call failPendingTasks. failPendingTasks fails every tracked completion source with a
 * RemoteException and empties the set while holding lock.
 */
package app.review;

import common.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewServiceClient {

   /**
    * Keyed by service name; getHandler reads and fills it while synchronized on the map itself.
    */
   public static final HashMap handlerByName;

   static {
      handlerByName = new HashMap<>();
   }

   public final String serviceName;
   public final ArrayList pendingTasks;
   public final HashSet completionSources;
   /**
    * Monitor that guards completionSources in failPendingTasks.
    */
   public final Object lock;
   public final BinderDeathHandler deathRecipient;
   public final AtomicInteger attempts;
   public final Context context;
   public final Logger logger;
   public final Intent bindIntent;
   public final WeakReference hostRef;
   public boolean bound;
   public IInterface service;
   public ServiceConnectionListener connection;

   public ReviewServiceClient(
         final Context context,
         final Logger logger,
         final Intent intent
   ) {
      this.pendingTasks = new ArrayList<>();
      this.completionSources = new HashSet<>();
      this.lock = new Object();
      this.deathRecipient = new BinderDeathHandler(this);
      this.attempts = new AtomicInteger(0);
      this.context = context;
      this.logger = logger;
      this.serviceName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
      this.bindIntent = intent;
      this.hostRef = new WeakReference<>(null);
   }

   public final Handler getHandler() {
      final HashMap handlerByName = ReviewServiceClient.handlerByName;
      synchronized (handlerByName) {
         if (!handlerByName.containsKey(serviceName)) {
            // The thread is started before getLooper is read, because getLooper returns null for a
            // thread that is not alive.
            final HandlerThread handlerThread = new HandlerThread(serviceName, 10);
            handlerThread.start();
            handlerByName.put(serviceName, new Handler(handlerThread.getLooper()));
         }
         return (Handler) handlerByName.get(serviceName);
      }
   }

   public final void failPendingTasks() {
      // Iteration and clear happen under one hold of lock, so code that adds sources under the
      // same lock sees either the full set or an empty one.
      synchronized (lock) {
         for (final TaskCompletionSource taskCompletionSource : (HashSet<TaskCompletionSource>) completionSources)
            taskCompletionSource.trySetException(new RemoteException(String.valueOf(serviceName).concat(" : Binder has died.")));
         completionSources.clear();
      }
   }

}
