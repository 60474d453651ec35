/*
 * A Function2 listener for RulerDecimal value changes, where variant chooses what the value
 * drives. Variant 0 divides the value by 1000 and hands it to a CallbackDispatcher built with 11,
 * which is invoked on each target. Any other variant turns a percentage into an alpha written to
 * each target and to its linked path. The target is realDynPath's element when that is set;
 * otherwise it is every selected path, unwrapped through EditionFragment.unwrapPath. After either
 * branch, MainActivity.setAdsReady runs and the canvas view is invalidated so the change is drawn.
 */
package app.ui.actions;

import app.editor.CallbackDispatcher;
import app.path.EditablePath;
import kotlin.jvm.internal.Ref;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.views.RulerDecimal;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class RulerValueHandler implements Function2 {
    public final int variant;
    /**
     * A Ref.ObjectRef shared with the code that created this handler, so an element set or cleared
     * there is seen on the next call. A null element means the edit falls back to the selection.
     */
    public final Ref.ObjectRef realDynPath;
    public final EditionFragment fragment;

    public RulerValueHandler(Ref.ObjectRef seekCancelHolder, EditionFragment editionFragment, int i) {
        this.variant = i;
        this.realDynPath = seekCancelHolder;
        this.fragment = editionFragment;
    }

    @Override // app.functions.AsyncBlock
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        RulerDecimal rulerDecimal = (RulerDecimal) obj;
        // Unboxes the ruler value; a null value here would throw.
        float floatValue = (Float) obj2;
        Ref.ObjectRef seekCancelHolder = this.realDynPath;
        EditionFragment editionFragment = this.fragment;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(seekCancelHolder, "$realDynPath");
                Intrinsics.checkNotNullParameter(editionFragment, "this$0");
                Intrinsics.checkNotNullParameter(rulerDecimal, "<unused var>");
                Ref.FloatRef floatHolder = new Ref.FloatRef();
                // Float division, so for example a ruler value of 250 becomes 0.25.
                floatHolder.element = floatValue / 1000;
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(floatHolder, 11);
                Object target = seekCancelHolder.element;
                if (target != null) {
                    // With a single target set, the selection is ignored entirely.
                    callbackDispatcher.invoke(target);
                } else if (editionFragment.getSelectedPaths().size() > 0) {
                    for (EditablePath path : (ArrayList<EditablePath>) editionFragment.getSelectedPaths()) {
                        callbackDispatcher.invoke(EditionFragment.unwrapPath(path));
                    }
                }
                MainActivity.setAdsReady(editionFragment.getMainActivity());
                editionFragment.getCanvasView().invalidate();
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(seekCancelHolder, "$realDynPath");
                Intrinsics.checkNotNullParameter(editionFragment, "this$0");
                Intrinsics.checkNotNullParameter(rulerDecimal, "<unused var>");
                // percent (0..100) to an alpha value (0..255)
                int rint = (int) ((float) Math.rint(floatValue / 100.0f * 255));
                // rint rounds halves to even, so 50 gives 127.5, which becomes 128, and 100 gives
                // 255.
                Object target2 = seekCancelHolder.element;
                if (target2 != null) {
                    EditablePath editablePath = (EditablePath) target2;
                    // The linked path gets the same alpha so the pair keeps matching opacity.
                    editablePath.alpha = rint;
                    EditablePath linkedPath = editablePath.linkedPath;
                    if (linkedPath != null) {
                        linkedPath.alpha = rint;
                    }
                } else if (editionFragment.getSelectedPaths().size() > 0) {
                    for (EditablePath path : (ArrayList<EditablePath>) editionFragment.getSelectedPaths()) {
                        // As in variant 0, the alpha is written to the unwrapped path, not to the
                        // selection entry itself.
                        EditablePath unwrapped = EditionFragment.unwrapPath(path);
                        unwrapped.alpha = rint;
                        EditablePath unwrappedLinked = unwrapped.linkedPath;
                        if (unwrappedLinked != null) {
                            unwrappedLinked.alpha = rint;
                        }
                    }
                }
                MainActivity.setAdsReady(editionFragment.getMainActivity());
                // The canvas is invalidated whether or not anything changed, for example with no
                // target and an empty selection.
                editionFragment.getCanvasView().invalidate();
                return Unit.INSTANCE;
        }
    }
}
