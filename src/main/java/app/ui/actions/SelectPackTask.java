/*
 * Coroutine body that restores the activity's current sticker pack selection from a SessionState.
 * It loads the packs, reverses their order and picks the pack at stickerPackIdx, then copies the
 * pack index and sticker position into MainActivity.
 */
package app.ui.actions;

import storage.PackRepository;

import app.editor2.SessionState;
import app.sticker.pack.StickerPack;

import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.ArrayList;
import java.util.Collections;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelectPackTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditionFragment this$0;
    public final SessionState $selection;

    public SelectPackTask(EditionFragment $receiver, SessionState $selection, Continuation $completion) {
        super(2, $completion);
        this.this$0 = $receiver;
        this.$selection = $selection;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new SelectPackTask(this.this$0, this.$selection, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SelectPackTask task = (SelectPackTask) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        ArrayList packs$iv = PackRepository.loadPacks(this.this$0.getMainActivity());
        // Reversed, so stickerPackIdx counts from the last pack that loadPacks returns, in the
        // same order that CopyStickerToPackTask uses.
        Collections.reverse(packs$iv);
        // get throws IndexOutOfBoundsException for an index outside the loaded list, before any
        // activity field has been changed.
        this.this$0.getMainActivity().currentStickerPack = (StickerPack) packs$iv.get(this.$selection.stickerPackIdx);
        // The index and position are copied from the selection unchanged.
        this.this$0.getMainActivity().stickerPackIdx = this.$selection.stickerPackIdx;
        this.this$0.getMainActivity().stickerPosition = this.$selection.stickerPosition;
        return Unit.INSTANCE;
    }
}
