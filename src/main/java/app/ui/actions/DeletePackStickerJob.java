package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;

import app.data.PixmapDao;
import app.data.ProjectInfo;
import app.sticker.pack.StickerPack;

/**
 * Clears the current pack's tray image and deletes the stored project of the selected sticker.
 * holder.b is set to true only if every step completes without throwing.
 */
public final class DeletePackStickerJob extends J4.g implements P4.p_2 {

    public final PackDetailsFragment fragment;
    public final Q4.i_2 holder;

    public DeletePackStickerJob(PackDetailsFragment fragment, Q4.i_2 holder, H4.d_2 completion) {
        super(completion);
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final H4.d_2 g(Object value, H4.d_2 completion) {
        return new DeletePackStickerJob(fragment, holder, completion);
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        DeletePackStickerJob job = (DeletePackStickerJob) g(scope, (H4.d_2) continuation);
        E4.s_2 unit = E4.s_2.a;
        job.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        E2.w_2.b(result);
        // Deletes the tray image of the current pack and the project stored for the selected sticker
        String packsPath = i0.y_2.j(fragment.getMainActivity().getFilesDir().getAbsolutePath(), "/packs");
        File packsDir = new File(packsPath);
        if (!packsDir.exists()) {
            packsDir.mkdir();
        }
        StickerPack pack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(pack);
        File packDir = new File(packsDir, pack.identifier);
        StickerPack trayPack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(trayPack);
        File trayFile = new File(packDir, trayPack.trayImageFile);
        if (trayFile.exists()) {
            trayFile.delete();
        }
        MainActivity activity = fragment.getMainActivity();
        StickerPack iconPack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(iconPack);
        activity.updateTrayIcon(null, iconPack.identifier);
        StickerPack clearedPack = fragment.getMainActivity().currentStickerPack;
        Q4.f_2.c(clearedPack);
        // Cleared after the file is deleted so the pack no longer names the removed image.
        clearedPack.trayImageFile = "";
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
        // The pack identifier must parse as a decimal int. Otherwise NumberFormatException is
        // thrown and holder.b stays unset.
        ProjectInfo info = dao.findProjectInfo(Integer.parseInt(queryPack.identifier), fragment.getMainActivity().selectedStickerIndex);
        // A sticker without a stored project is not an error; only the tray image is cleared then.
        if (info != null) {
            dao.deleteProject(info.id);
            fragment.getMainActivity().removeGroupFromDb(info.id);
        }
        holder.b = true;
        return E4.s_2.a;
    }
}
