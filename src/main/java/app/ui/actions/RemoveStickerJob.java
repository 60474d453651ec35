package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.PackDetailsFragment;
import com.pellania.photostostickers.sticker.Contents;
import com.pellania.photostostickers.sticker.PackInfo;

import app.data.PixmapDao;
import app.data.ProjectInfo;
import app.sticker.pack.Sticker;
import app.sticker.pack.StickerPack;
import app.sticker.pack.StickerPackStorage;

/**
 * Removes the sticker at position from the current pack: from the contents file, the stored
 * project, the pack size and its list slot.
 */
public final class RemoveStickerJob extends J4.g implements P4.p_2 {

    public final PackDetailsFragment fragment;
    public final int position;

    public RemoveStickerJob(PackDetailsFragment fragment, int position, H4.d_2 completion) {
        super(completion);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new RemoveStickerJob(fragment, position, completion);
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        return ((RemoveStickerJob) g(scope, (H4.d_2) continuation)).j(E4.s_2.a);
    }

    @Override
    public final Object j(Object result) {
        E2.w_2.b(result);
        // Without a current pack nothing is touched.
        if (fragment.getMainActivity().currentStickerPack == null) {
            return E4.s_2.a;
        }
        StickerPack pack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(pack);
        // position must be a valid index of the stickers list, or get throws.
        Object item = pack.getStickers().get(position);
        Q4.f_2.c(item);
        Sticker sticker = (Sticker) item;
        String stickerName = sticker.imageFileName;
        MainActivity activity = fragment.getMainActivity();
        StickerPack idPack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(idPack);
        String packId = idPack.identifier;
        Q4.f_2.f(packId, "packId");
        Q4.f_2.f(stickerName, "stickerName");
        Contents contents = StickerPackStorage.loadContents(activity);
        PackInfo packInfo = contents.getPack(packId);
        if (packInfo != null) {
            packInfo.removeSticker(stickerName);
        }

        PackInfo versionedPack = contents.getPack(packId);
        if (versionedPack != null) {
            versionedPack.increaseImageDataVersion();
        }

        // Saved before notifyProviderChanged, so anything reloading on that notice reads the
        // updated contents.
        StickerPackStorage.saveContents(activity, contents);
        activity.notifyProviderChanged();
        MainActivity dbContext = fragment.getMainActivity();
        if (AppDb.instance == null || !AppDb.instance.l()) {
            Class<AppDb> dbClass = AppDb.class;
            synchronized (dbClass) {
                AppDb.instance = (AppDb) F2.h0_2.a(dbContext, dbClass, "appDb").b();
            }
        }

        AppDb db = AppDb.instance;
        Q4.f_2.c(db);
        PixmapDao dao = db.pixmapDao();
        StickerPack queryPack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(queryPack);
        // Projects are looked up by slot position, which is why the slot is nulled below rather
        // than removed.
        ProjectInfo info = dao.findProjectInfo(Integer.parseInt(queryPack.identifier), position);
        if (info != null) {
            dao.deleteProject(info.id);
            fragment.getMainActivity().removeGroupFromDb(info.id);
        }

        StickerPack sizePack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(sizePack);
        int packSize = sizePack.size;
        StickerPack updatedPack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(updatedPack);
        // e.g. a pack size of 500 with a 120 sticker leaves 380.
        updatedPack.size = packSize - sticker.size;
        StickerPack slotPack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(slotPack);
        // Setting null keeps the list length and the positions of later stickers unchanged.
        slotPack.getStickers().set(position, null);
        return E4.s_2.a;
    }
}
