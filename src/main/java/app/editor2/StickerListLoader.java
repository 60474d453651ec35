/*
 * Loads the sticker packs with PackRepository.loadPacks and hands them to the caller through the
 * shared holder, run as a coroutine body. create binds a fresh instance to each continuation.
 * invoke runs it and returns Unit, so the caller reads the list from holder afterwards.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import storage.PackRepository;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class StickerListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.ObjectRef holder;
    public final MainActivity activity;

    public StickerListLoader(Continuation continuation, Ref.ObjectRef objectRef, MainActivity mainActivity) {
        super(2, continuation);
        this.holder = objectRef;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StickerListLoader stickerListLoader = new StickerListLoader(continuation, this.holder, this.activity);
        return stickerListLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StickerListLoader stickerListLoader = (StickerListLoader) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stickerListLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        ArrayList stickers = PackRepository.loadPacks(mainActivity);
        // The list is reversed in place, so the last pack the repository returns comes first in
        // the holder.
        Collections.reverse(stickers);
        this.holder.element = stickers;
        return Unit.INSTANCE;
    }
}
