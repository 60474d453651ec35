/*
 * Supplies two-argument hit tests and a click forwarder, chosen by kind when the callback is
 * built. target must be the CutterState, touch PointF or PackDetailsFragment that matches the
 * kind, or the cast throws ClassCastException.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

/**
 * Two-argument callback chosen by kind: hit test against the cutter handle,
 * hit test against a touch point, or forwarding an item click to the pack details.
 */
public final class HitChecker implements kotlin.jvm.functions.Function2 {
  public final int kind;
  public final Object target;

  public HitChecker(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                // The point hits only when it lies strictly inside a square of side handleSize
                // centered on viewCenter. With handleSize 40, an offset of 19.9 pixels on each
                // axis hits, while 20 misses.
                float val1 = (Float) first;
                float val2 = (Float) second;
                CutterState cutterState = (CutterState) this.target;
                Intrinsics.checkNotNullParameter(cutterState, "this$0");
                Point point = cutterState.viewCenter;
                float abs1 = Math.abs(val1 - point.x);
                float abs2 = Math.abs(val2 - point.y);
                float halfSize = cutterState.handleSize / 2f;
                return abs1 < halfSize && abs2 < halfSize;
            }
            case 1: {
                float val1 = (Float) first;
                float val2 = (Float) second;
                PointF touch = (PointF) this.target;
                Intrinsics.checkNotNullParameter(touch, "$touch");
                // Same strict square test, but centered on the captured touch point, with a
                // half-width of MainActivity.touchTolerance read at call time.
                float abs1 = Math.abs(touch.x - val1);
                float abs2 = Math.abs(touch.y - val2);
                float tolerance = MainActivity.touchTolerance;
                return abs1 < tolerance && abs2 < tolerance;
            }
            default: {
                View view = (View) first;
                int position = (Integer) second;
                PackDetailsFragment fragment = (PackDetailsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                fragment.showStickerMenu(position, view);
                return Unit.INSTANCE;
            }
        }
    }
}
