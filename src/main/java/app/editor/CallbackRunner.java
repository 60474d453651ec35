package app.editor;

import kotlin.jvm.internal.Intrinsics;
/**
 * Adapts an Action to Runnable so it can be posted. The callback is null-checked on every run,
 * before perform.
 */
public final class CallbackRunner implements Runnable {
  // Variant id of the posted callback; every variant simply runs it.
  public final int kind;
  public final kotlin.jvm.functions.Function0 callback;

  public CallbackRunner(kotlin.jvm.functions.Function0 callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

    @Override
    public void run() {
        Intrinsics.checkNotNullParameter(this.callback, "$tmp0");
        this.callback.invoke();
    }
}
