/*
 * Runs the wrapped task whenever the Choreographer delivers a frame, ignoring the frame time. Each
 * posting gives one run.
 */
package app.storage;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {

   public final Runnable task;

   public FrameCallbackAdapter(Runnable task) {
      this.task = task;
   }

   @Override
   public final void doFrame(long frameTimeNanos) {
      task.run();
   }
}
