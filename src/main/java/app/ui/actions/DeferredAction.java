/*
 * Zero-argument callbacks, with the action chosen by mode: delete a font file and its adapter row,
 * flag a pack to bypass its cache and reload stickers, or start a pack-size coroutine. The index
 * field is the adapter position in mode 0 and the pack position in mode 1, and for any other mode
 * it is passed through to the coroutine. ActionHandler2 builds mode 0 as the confirm action of its
 * font dialog.
 */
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
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DeferredAction implements Function0<Unit> {
    public final int mode;

    public final Object owner;
    public final int index;

    public DeferredAction(int index, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Unit invoke() {
        Unit result;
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

    /**
     * Deletes fonts/<name> under the app files directory, then submits a copy of the item list
     * without that row and animates its removal.
     */
    private Unit deleteFont(int i, TypefaceListAdapter typefaceListAdapter) {
        Intrinsics.checkNotNullParameter(typefaceListAdapter, "$adapter");
        FontItem fontItem = (FontItem) typefaceListAdapter.items.get(i);
        String fontName = fontItem.name;
        Context context = typefaceListAdapter.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        Intrinsics.checkNotNullParameter(fontName, "fontName");
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "fonts");
        // The fonts folder is created if missing; deleting a file that does not exist just returns
        // false and stops nothing.
        if (!file.exists()) {
            file.mkdir();
        }
        new File(file, fontName).delete();
        // The removal works on a copy of items, and that copy is submitted; notifyItemRemoved then
        // animates the row at i.
        ArrayList arrayList = new ArrayList(typefaceListAdapter.items);
        arrayList.remove(i);
        typefaceListAdapter.submitItems(arrayList);
        typefaceListAdapter.notifyItemRemoved(i);
        // Keep the previous selection pointing at the same font
        int previous = typefaceListAdapter.previousPosition;
        // Rows after i move up by one, so deleting row 2 while previousPosition is 5 makes it 4. A
        // position at or before i, including i itself, is left unchanged.
        if (previous > i) {
            typefaceListAdapter.previousPosition = previous - 1;
        }
        return Unit.INSTANCE;
    }

    /**
     * Flags the pack at position i among the adapter's current items with avoidCache, then
     * launches ReloadStickersCoroutine on the main dispatcher in the fragment's lifecycle scope.
     */
    private Unit reloadPackStickers(int i, MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "this$0");
        StickerPackAdapter stickerPackAdapter = mainFragment.adapter;
        if (stickerPackAdapter == null) {
            // An adapter that was never set raises UninitializedPropertyAccessException; the throw
            // null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ((StickerPack) stickerPackAdapter.currentItems().get(i)).avoidCache = true;
        LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(mainFragment);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ReloadStickersCoroutine(mainFragment, null));
        return Unit.INSTANCE;
    }

    /**
     * Launches PackSizeJob with index i on the main dispatcher in the fragment's lifecycle scope
     * and returns before the job completes.
     */
    private Unit launchPackSizeJob(int i, PackDetailsFragment packDetailsFragment) {
        Intrinsics.checkNotNullParameter(packDetailsFragment, "this$0");
        LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(packDetailsFragment);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PackSizeJob(packDetailsFragment, i, null));
        return Unit.INSTANCE;
    }
}
