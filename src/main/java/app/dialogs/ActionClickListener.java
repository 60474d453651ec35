/*
 * Adapts a Kotlin one-argument function to a View click listener: onClick passes the clicked view
 * to action and discards the function's return value. The kind chosen at construction selects a
 * switch case, but every case from 0 to 12 and the default run the same steps. Behaviour therefore
 * does not depend on kind.
 */
package app.dialogs;

import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {

   public final int kind;
   /**
    * Called once per click with the clicked View as its only argument.
    */
   public final Function1 action;

   public ActionClickListener(final int kind, final Function1 action) {
      this.kind = kind;
      this.action = action;
   }

   @Override
   public final void onClick(final View view) {
      switch (kind) {
         case 0: {
            final Function1 callback = action;
            // The constructor does not check action, so a listener built with a null action only
            // fails here, on the first click, when checkNotNullParameter throws.
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 1: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 2: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 3: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 4: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 5: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 6: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 7: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 8: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 9: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 10: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 11: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         case 12: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
            return;
         }
         // Any kind outside 0 to 12, including negative values, lands here and still invokes
         // action with the view.
         default: {
            final Function1 callback = action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke(view);
         }
      }
   }
}
