/*
 * Coroutine body that builds a mask bitmap for a SubjectSize through
 * StickerRenderer.createMaskBitmap and returns it as the coroutine's result. Unlike the other
 * tasks here, invoke returns whatever invokeSuspend produces instead of Unit.
 */
package app.ui.actions;

import app.editor2.StickerRenderer;
import app.editor2.SubjectSize;

import com.pellania.photostostickers.MainActivity;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadStickerStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubjectSize $subject;
    /**
     * Always false: the constructor has no parameter for it, so instances made by create carry
     * false as well.
     */
    public final boolean $making3D;

    public LoadStickerStateTask(SubjectSize $subject, Continuation $completion) {
        super(2, $completion);
        this.$subject = $subject;
        this.$making3D = false;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new LoadStickerStateTask(this.$subject, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadStickerStateTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        List list = MainActivity.savedStates;
        boolean making3D = this.$making3D;
        // The mask is returned directly, so the launcher receives it as the value of the
        // coroutine.
        return StickerRenderer.INSTANCE.createMaskBitmap(this.$subject, making3D, true);
    }
}
