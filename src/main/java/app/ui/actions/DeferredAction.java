package app.ui.actions;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.editor2.FontItem;
import app.editor2.TypefaceListAdapter;
import app.sticker.pack.StickerPack;
import app.stickers.ui.StickerPackAdapter;

import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * A no-argument action that runs later, for example from a dialog's confirm. Mode 0 deletes a
 * font, 1 reloads a pack's stickers, and any other mode starts PackSizeJob for the index.
 */
public final class DeferredAction implements P4.a_2 {
    public final int mode;

    public final Object owner;
    public final int index;

    public DeferredAction(int index, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object a() {
        E4.s_2 result;
        int i = index;
        Object obj = owner;
        switch (mode) {
            case 0:
                result = deleteFont(i, (TypefaceListAdapter) obj);
                break;
            case 1:
                result = reloadPackStickers(i, (MainFragment) obj);
                break;
            default:
                result = launchPackSizeJob(i, (PackDetailsFragment) obj);
                break;
        }
        return result;
    }

    private E4.s_2 deleteFont(int i, TypefaceListAdapter typefaceListAdapter) {
        Q4.f_2.f(typefaceListAdapter, "$adapter");
        FontItem fontItem = (FontItem) typefaceListAdapter.items.get(i);
        String fontName = fontItem.name;
        Context context = typefaceListAdapter.fragment.requireContext();
        Q4.f_2.e(context, "requireContext(...)");
        Q4.f_2.f(fontName, "fontName");
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "fonts");
        if (!file.exists()) {
            // The fonts folder is created if missing. Deleting a file that is not there just
            // returns false.
            file.mkdir();
        }
        new File(file, fontName).delete();
        // The items are copied into a new list before the removal, so the adapter's current list
        // is not changed in place.
        ArrayList arrayList = new ArrayList(typefaceListAdapter.items);
        arrayList.remove(i);
        typefaceListAdapter.submitItems(arrayList);
        typefaceListAdapter.notifyItemRemoved(i);
        // Keep the previous selection pointing at the same font
        int previous = typefaceListAdapter.previousPosition;
        // Removing a row above the selection shifts it up by one: previous 5 with row 2 deleted
        // becomes 4. If previous equals i, it is left as is.
        if (previous > i) {
            typefaceListAdapter.previousPosition = previous - 1;
        }
        return E4.s_2.a;
    }

    private E4.s_2 reloadPackStickers(int i, MainFragment mainFragment) {
        Q4.f_2.f(mainFragment, "this$0");
        StickerPackAdapter stickerPackAdapter = mainFragment.adapter;
        if (stickerPackAdapter == null) {
            // The method never continues past here with a null adapter.
            Q4.f_2.j("adapter");
            throw null;
        }
        ((StickerPack) stickerPackAdapter.currentItems().get(i)).avoidCache = true;
        LifecycleCoroutineScopeImpl scope = androidx.lifecycle.V_2.f(mainFragment);
        g5.d_2 dispatcher = a5.C_2.a;
        a5.u_2.h(scope, e5.m_2.a, new ReloadStickersCoroutine(mainFragment, null), 2);
        return E4.s_2.a;
    }

    private E4.s_2 launchPackSizeJob(int i, PackDetailsFragment packDetailsFragment) {
        Q4.f_2.f(packDetailsFragment, "this$0");
        LifecycleCoroutineScopeImpl scope = androidx.lifecycle.V_2.f(packDetailsFragment);
        g5.d_2 dispatcher = a5.C_2.a;
        a5.u_2.h(scope, e5.m_2.a, new PackSizeJob(packDetailsFragment, i, null), 2);
        return E4.s_2.a;
    }
}
