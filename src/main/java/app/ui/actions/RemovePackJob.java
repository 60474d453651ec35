package app.ui.actions;

import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import app.sticker.pack.StickerPack;
import app.util.StickerPackLoader;

/**
 * Reloads the packs, reversed, into listRef.b and removes the current pack from that list. The
 * result is the Boolean from remove, not unit.
 */
public final class RemovePackJob extends J4.g implements P4.p_2 {

    public final Q4.l_2 listRef;
    public final PackDetailsFragment fragment;

    public RemovePackJob(Q4.l_2 listRef, PackDetailsFragment fragment, H4.d_2 completion) {
        super(completion);
        this.listRef = listRef;
        this.fragment = fragment;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new RemovePackJob(listRef, fragment, completion);
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        return ((RemovePackJob) g(scope, (H4.d_2) continuation)).j(E4.s_2.a);
    }

    @Override
    public final Object j(Object result) {
        E2.w_2.b(result);
        // Stays null when no identifier matches, so remove returns false unless the list holds a
        // null entry.
        StickerPack target = null;
        ArrayList<StickerPack> packs = StickerPackLoader.loadPacks(fragment.getMainActivity());
        Collections.reverse(packs);
        listRef.b = packs;
        // Drops the current pack from the loaded list
        for (StickerPack pack : (Iterable<StickerPack>) listRef.b) {
            StickerPack current = fragment.getMainActivity().currentStickerPack;
            Q4.f_2.c(current);
            if (Q4.f_2.a(pack.identifier, current.identifier)) {
                target = pack;
                break;
            }
        }
        Collection<StickerPack> col = Q4.o_2.a((Collection) listRef.b);
        return col.remove(target);
    }
}
