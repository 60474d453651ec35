package app.ui.actions;

import app.editor2.StickerRenderer;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.DrawingFragment;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.List;

/**
 * The result type depends on actionId. 0 and 1 take a String and need a DrawingFragment. Any other
 * value takes a list of saved states and needs an EditionFragment. The cast throws if the fragment
 * is the other kind.
 */
public final class DrawingResultCallback implements P4.l_2 {
    public final int actionId;
    public final StickerBaseFragment fragment;
    public final int index;

    /**
     * The arguments come in the order fragment, index, actionId.
     */
    public DrawingResultCallback(StickerBaseFragment stickerBaseFragment, int i, int i2) {
        this.actionId = i2;
        this.fragment = stickerBaseFragment;
        this.index = i;
    }

    @Override
    public final Object e(Object obj) {
        E4.s_2 kotlinUnit = E4.s_2.a;
        int i2 = this.index;
        StickerBaseFragment stickerBaseFragment = this.fragment;
        switch (this.actionId) {
            case 0: {
                String str = (String) obj;
                DrawingFragment drawingFragment = (DrawingFragment) stickerBaseFragment;
                Q4.f_2.f(drawingFragment, "this$0");
                androidx.lifecycle.V_2.f(drawingFragment).a(new DrawingSubmitLambda(i2, null, drawingFragment, str));
                return kotlinUnit;
            }
            case 1: {
                String str2 = (String) obj;
                DrawingFragment drawingFragment2 = (DrawingFragment) stickerBaseFragment;
                Q4.f_2.f(drawingFragment2, "this$0");
                MainActivity mainActivityF = drawingFragment2.getMainActivity();
                List list = MainActivity.savedStates;
                mainActivityF.hidePleaseWait(false);
                androidx.lifecycle.V_2.f(drawingFragment2).a(new SetStickerPathTask(i2, null, drawingFragment2, str2));
                return kotlinUnit;
            }
            default: {
                List list2 = (List) obj;
                EditionFragment editionFragment = (EditionFragment) stickerBaseFragment;
                Q4.f_2.f(editionFragment, "this$0");
                MainActivity mainActivityF2 = editionFragment.getMainActivity();
                List list3 = MainActivity.savedStates;
                mainActivityF2.hidePleaseWait(false);
                // A null or empty result only shows a toast and keeps the earlier savedStates.
                if (list2 == null || list2.isEmpty()) {
                    StickerRenderer.showTopToast(2132017628, editionFragment.getMainActivity());
                } else {
                    // savedStates is replaced before the render continuation is launched.
                    MainActivity.savedStates = list2;
                    a5.u_2.h(androidx.lifecycle.V_2.f(editionFragment), null, new StickerRenderContinuation(editionFragment, i2, false, null), 3);
                }
                // Redraw and toolbar refresh run in both branches.
                editionFragment.getDrawingView().invalidate();
                editionFragment.updateToolbarState();
                return kotlinUnit;
            }
        }
    }
}
