package app.ui.actions;

import F2.Q2_2;

import app.editor2.SessionState;
import app.sticker.pack.StickerPack;

import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Makes the pack at the session's index the current pack, and restores the pack index and sticker
 * position on the activity.
 */
public final class SelectPackTask extends J4.g implements P4.p_2 {
    public final EditionFragment this$0;
    public final SessionState $selection;

    public SelectPackTask(EditionFragment $receiver, SessionState $selection, H4.d_2 $completion) {
        super($completion);
        this.this$0 = $receiver;
        this.$selection = $selection;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 $completion) {
        return new SelectPackTask(this.this$0, this.$selection, $completion);
    }

    @Override
    public final Object h(Object p1, Object p2) {
        SelectPackTask task = (SelectPackTask) g((a5.s_2) p1, (H4.d_2) p2);
        E4.s_2 unit = E4.s_2.a;
        task.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object $result) {
        E2.w_2.b($result);
        ArrayList packs$iv = Q2_2.a(this.this$0.getMainActivity());
        Collections.reverse(packs$iv);
        // The index counts into the reversed list. An index outside the list throws
        // IndexOutOfBoundsException.
        this.this$0.getMainActivity().currentStickerPack = (StickerPack) packs$iv.get(this.$selection.stickerPackIdx);
        this.this$0.getMainActivity().stickerPackIdx = this.$selection.stickerPackIdx;
        this.this$0.getMainActivity().stickerPosition = this.$selection.stickerPosition;
        return E4.s_2.a;
    }
}
