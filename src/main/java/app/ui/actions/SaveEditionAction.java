/*
 * Exports the edited sticker to a file and records it in the current pack. The shared Room
 * database is closed and AppDb.instance dropped first. Then, holding MainActivity.bitmapLock, the
 * code fits the selection to its bounds, exports the file and restores the selection. A
 * stickerPosition of 1024 makes the export the pack's tray icon. Any other position writes or
 * replaces the sticker at that index and recomputes the pack size as the sum of sticker sizes. Any
 * throwable is rethrown unchanged.
 */
package app.ui.actions;

import android.graphics.RectF;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.EditionFragment;

import androidx.room.RoomDatabase;
import data.StickerProject;
import app.sticker.pack.Sticker;
import app.sticker.pack.StickerPack;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.List;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveEditionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Stored as the sticker's emoji list; the sticker branch requires it to be non-null.
     */
    public final List images;
    /**
     * The project passed to exportPackFile.
     */
    public final StickerProject stickerEntry;
    public final EditionFragment fragment;

    public SaveEditionAction(EditionFragment editionFragment, List list, StickerProject stickerProject, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = editionFragment;
        this.images = list;
        this.stickerEntry = stickerProject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveEditionAction saveEditionAction = (SaveEditionAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        saveEditionAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        return new SaveEditionAction(this.fragment, this.images, this.stickerEntry, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The try only routes throwables through sneakyThrow so checked ones leave unchanged;
        // nothing is swallowed.
        try {
            ResultKt.throwOnFailure(obj);
            // Close the shared database before the export
            RoomDatabase database = AppDb.instance;
            if (database != null && database.isOpen()) {
                // close() takes Room's write lock, which keeps other database users out while
                // invalidation stops and the helper closes. It is released even if close throws.
                database.close();
            }
            // Cleared even when no instance was open, so the next user of AppDb builds a fresh
            // one, as DeletePacksAction does.
            AppDb.instance = null;
            Object bitmapLock = MainActivity.bitmapLock;
            EditionFragment editionFragment = this.fragment;
            StickerProject stickerProject = this.stickerEntry;
            File file;
            synchronized (bitmapLock) {
                // A non-null rectangle returned here is set back once the export is done; a null
                // return means nothing is restored.
                RectF selectionRect = editionFragment.getCanvasController().fitSelectionToBounds();
                file = editionFragment.getMainActivity().exportPackFile(stickerProject);
                if (selectionRect != null) {
                    editionFragment.getCanvasController().setSelectionBounds(selectionRect);
                }
            }
            // 1024 selects the tray-icon path, the same code PackDetailsClickListener passes to
            // showStickerMenu.
            if (this.fragment.getMainActivity().stickerPosition == 1024) {
                MainActivity mainActivity = this.fragment.getMainActivity();
                StickerPack stickerPack = this.fragment.getMainActivity().currentStickerPack;
                Intrinsics.checkNotNull(stickerPack);
                mainActivity.updateTrayIcon(file, stickerPack.identifier);
                StickerPack stickerPack2 = this.fragment.getMainActivity().currentStickerPack;
                Intrinsics.checkNotNull(stickerPack2);
                String name = file.getName();
                Intrinsics.checkNotNullParameter(name, "<set-?>");
                // Only the tray file name is stored in this branch; the pack size is not
                // recomputed.
                stickerPack2.trayImageFile = name;
            } else {
                MainActivity mainActivity2 = this.fragment.getMainActivity();
                StickerPack stickerPack3 = this.fragment.getMainActivity().currentStickerPack;
                Intrinsics.checkNotNull(stickerPack3);
                String identifier = stickerPack3.identifier;
                List list2 = this.images;
                Intrinsics.checkNotNull(list2);
                // addStickerToPack is called before the in-memory sticker list is updated below.
                mainActivity2.addStickerToPack(identifier, file, list2);
                StickerPack stickerPack4 = this.fragment.getMainActivity().currentStickerPack;
                Intrinsics.checkNotNull(stickerPack4);
                // get throws IndexOutOfBoundsException when stickerPosition is past the end; a
                // null slot is allowed and filled below.
                Sticker sticker = (Sticker) stickerPack4.getStickers().get(this.fragment.getMainActivity().stickerPosition);
                // An existing sticker is updated in place with the file name, its byte length and
                // the emoji list.
                if (sticker != null) {
                    String name2 = file.getName();
                    Intrinsics.checkNotNullParameter(name2, "<set-?>");
                    sticker.imageFileName = name2;
                    sticker.size = file.length();
                    List list3 = this.images;
                    Intrinsics.checkNotNullParameter(list3, "<set-?>");
                    sticker.emojis = list3;
                } else {
                    StickerPack stickerPack5 = this.fragment.getMainActivity().currentStickerPack;
                    Intrinsics.checkNotNull(stickerPack5);
                    List stickers = stickerPack5.getStickers();
                    int i2 = this.fragment.getMainActivity().stickerPosition;
                    String name3 = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name3, "getName(...)");
                    List list4 = this.images;
                    // A null slot gets a new Sticker, whose size is then set from the file length.
                    stickers.set(i2, new Sticker(name3, list4));
                    StickerPack stickerPack6 = this.fragment.getMainActivity().currentStickerPack;
                    Intrinsics.checkNotNull(stickerPack6);
                    Object sticker2 = stickerPack6.getStickers().get(this.fragment.getMainActivity().stickerPosition);
                    Intrinsics.checkNotNull(sticker2);
                    ((Sticker) sticker2).size = file.length();
                }
                StickerPack stickerPack7 = this.fragment.getMainActivity().currentStickerPack;
                Intrinsics.checkNotNull(stickerPack7);
                // Null slots count as zero; for example, sizes 1200, null and 800 give a pack size
                // of 2000.
                long j2 = 0L;
                for (Sticker sticker4 : (List<Sticker>) stickerPack7.getStickers()) {
                    if (sticker4 != null) {
                        j2 += sticker4.size;
                    }
                }
                StickerPack stickerPack8 = this.fragment.getMainActivity().currentStickerPack;
                Intrinsics.checkNotNull(stickerPack8);
                stickerPack8.size = j2;
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw lets the method end without a return value.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Kotlin callers run the body in place (RefreshEditionCoroutine): no completion. */
    public SaveEditionAction(EditionFragment editionFragment, List list, StickerProject stickerProject) {
        this(editionFragment, list, stickerProject, null);
    }

    /** Runs the body at once in the given scope; it never suspends. */
    public final Object invoke(Object scope) {
        return invoke(scope, null);
    }
}
