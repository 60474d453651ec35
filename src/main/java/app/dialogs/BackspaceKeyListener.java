/*
 * Removes the last emoji from EmojiInputFragment's list when the delete key is released, then
 * refreshes its views. It returns true to consume that release even when the list is empty, and
 * false for every other key or action.
 */
package app.dialogs;

import kotlin.collections.CollectionsKt;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class BackspaceKeyListener implements View.OnKeyListener {

   public final EmojiInputFragment fragment;

   public BackspaceKeyListener(final EmojiInputFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
      final var fragment = this.fragment;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      // Only the release of the delete key is handled.
      if (keyCode != 67 || keyEvent.getAction() != 1)
         return false;
      if (!fragment.emojis.isEmpty()) {
         CollectionsKt.removeLast(fragment.emojis);
         fragment.updateEmojiViews();
      }
      return true;
   }
}
