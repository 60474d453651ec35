package app.editor;

/**
 * Adapts an Action to Runnable so it can be posted. The callback is null-checked on every run,
 * before perform.
 */
public final class CallbackRunner implements Runnable {
  // Variant id of the posted callback; every variant simply runs it.
  public final int kind;
  public final callbacks.Action callback;

  public CallbackRunner(callbacks.Action callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

    @Override
    public void run() {
        runtime.NullChecks.checkParameter(this.callback, "$tmp0");
        this.callback.perform();
    }
}
