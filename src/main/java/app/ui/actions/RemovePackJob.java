/*
 * Loads every sticker pack from PackRepository, reverses the list in place, publishes it in
 * listRef, and removes the entry whose identifier equals the current pack's. invoke returns
 * invokeSuspend's value, which is the Boolean from the removal and is true only when a matching
 * pack was found and removed.
 */
package app.ui.actions;

import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import app.sticker.pack.StickerPack;
import storage.PackRepository;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.TypeIntrinsics;

public final class RemovePackJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Ref.ObjectRef listRef;
    public final PackDetailsFragment fragment;

    public RemovePackJob(Ref.ObjectRef listRef, PackDetailsFragment fragment, Continuation completion) {
        super(2, completion);
        this.listRef = listRef;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RemovePackJob(listRef, fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemovePackJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        StickerPack target = null;
        ArrayList<StickerPack> packs = PackRepository.loadPacks(fragment.getMainActivity());
        // The list is reversed before it is shared, so listRef holds the reversed order.
        Collections.reverse(packs);
        listRef.element = packs;
        // Drops the current pack from the loaded list
        for (StickerPack pack : (Iterable<StickerPack>) listRef.element) {
            // The current pack is read on each pass; a null current pack throws only when the list
            // is non-empty.
            StickerPack current = fragment.getMainActivity().currentStickerPack;
            Intrinsics.checkNotNull(current);
            // areEqual compares a null identifier without throwing, and the first match ends the
            // search.
            if (Intrinsics.areEqual(pack.identifier, current.identifier)) {
                target = pack;
                break;
            }
        }
        Collection<StickerPack> col = TypeIntrinsics.asMutableCollection((Collection) listRef.element);
        // With no match, target stays null and remove(null) finds nothing, so the list stays as
        // loaded.
        return col.remove(target);
    }
}
