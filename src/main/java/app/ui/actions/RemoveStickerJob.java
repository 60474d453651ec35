/*
 * Deletes the sticker at position from the current pack in three places: the saved pack contents,
 * the Room project records and the in-memory pack. The contents are loaded, the sticker name is
 * removed, the pack's image data version is increased, and the result is saved before the provider
 * is notified. Then the project stored for that pack and position is deleted, the pack size is
 * reduced by the sticker's size, and the list slot is cleared. invoke returns Unit.
 */
package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.PackDetailsFragment;
import com.pellania.photostostickers.sticker.Contents;
import com.pellania.photostostickers.sticker.PackInfo;

import dataaccess.PixmapDao;
import data.StickerProject;
import app.sticker.pack.Sticker;
import app.sticker.pack.StickerPack;
import app.sticker.pack.StickerPackStorage;
import androidx.room.Room;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RemoveStickerJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PackDetailsFragment fragment;
    public final int position;

    public RemoveStickerJob(PackDetailsFragment fragment, int position, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RemoveStickerJob(fragment, position, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveStickerJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Without a current pack, nothing is changed.
        if (fragment.getMainActivity().currentStickerPack == null) {
            return Unit.INSTANCE;
        }
        StickerPack pack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(pack);
        // This throws IndexOutOfBoundsException for a position outside the list. A slot already
        // cleared by an earlier run fails checkNotNull, so removing the same position twice
        // throws.
        Object item = pack.getStickers().get(position);
        Intrinsics.checkNotNull(item);
        Sticker sticker = (Sticker) item;
        String stickerName = sticker.imageFileName;
        MainActivity activity = fragment.getMainActivity();
        StickerPack idPack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(idPack);
        String packId = idPack.identifier;
        Intrinsics.checkNotNullParameter(packId, "packId");
        Intrinsics.checkNotNullParameter(stickerName, "stickerName");
        Contents contents = StickerPackStorage.loadContents(activity);
        PackInfo packInfo = contents.getPack(packId);
        // If the pack is missing from the contents, nothing is removed, but the contents are still
        // saved and the provider is still notified.
        if (packInfo != null) {
            packInfo.removeSticker(stickerName);
        }

        PackInfo versionedPack = contents.getPack(packId);
        if (versionedPack != null) {
            versionedPack.increaseImageDataVersion();
        }

        // The contents are saved once, after both changes, so the removal and the version increase
        // are written together.
        StickerPackStorage.saveContents(activity, contents);
        activity.notifyProviderChanged();
        MainActivity dbContext = fragment.getMainActivity();
        if (AppDb.instance == null || !AppDb.instance.isOpen()) {
            Class<AppDb> dbClass = AppDb.class;
            synchronized (dbClass) {
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    AppDb.instance = (AppDb) Room.databaseBuilder(dbContext, dbClass, "appDb").build();
                }
            }
        }

        AppDb db = AppDb.instance;
        Intrinsics.checkNotNull(db);
        PixmapDao dao = db.pixmapDao();
        StickerPack queryPack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(queryPack);
        // The project is looked up by the removed position, not by the activity's selected
        // position.
        StickerProject info = dao.findProjectInfo(Integer.parseInt(queryPack.identifier), position);
        if (info != null) {
            dao.deleteProject(info.id);
            fragment.getMainActivity().removeGroupFromDb(info.id);
        }

        StickerPack sizePack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(sizePack);
        long packSize = sizePack.size;
        StickerPack updatedPack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(updatedPack);
        // For example, a pack size of 500000 and a sticker size of 120000 leave 380000.
        updatedPack.size = packSize - sticker.size;
        StickerPack slotPack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(slotPack);
        // The slot is set to null instead of removed, so the list keeps its length and later
        // stickers keep their positions for position-based lookups.
        slotPack.getStickers().set(position, null);
        return Unit.INSTANCE;
    }
}
