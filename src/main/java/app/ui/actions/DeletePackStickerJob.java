/*
 * Removes the current pack's tray image and the saved editing project for the activity's selected
 * sticker position, then sets holder to true. The tray file sits under the files directory at
 * packs/<identifier>/<trayImageFile>. After it is deleted, updateTrayIcon is called with null for
 * the pack and trayImageFile is cleared. The Room database is opened on demand, and the project
 * found by pack id and stickerPosition is deleted. invoke always returns Unit.
 */
package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;

import dataaccess.PixmapDao;
import data.StickerProject;
import app.sticker.pack.StickerPack;
import androidx.room.Room;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DeletePackStickerJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PackDetailsFragment fragment;
    public final Ref.BooleanRef holder;

    public DeletePackStickerJob(PackDetailsFragment fragment, Ref.BooleanRef holder, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeletePackStickerJob(fragment, holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DeletePackStickerJob job = (DeletePackStickerJob) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Deletes the tray image of the current pack and the project stored for the selected sticker
        String packsPath = fragment.getMainActivity().getFilesDir().getAbsolutePath() + "/packs";
        File packsDir = new File(packsPath);
        // mkdir creates only this one level and its result is not checked; a missing folder just
        // means no tray file is found below it.
        if (!packsDir.exists()) {
            packsDir.mkdir();
        }
        StickerPack pack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(pack);
        File packDir = new File(packsDir, pack.identifier);
        StickerPack trayPack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(trayPack);
        File trayFile = new File(packDir, trayPack.trayImageFile);
        // A tray file that is already gone is skipped without error.
        if (trayFile.exists()) {
            trayFile.delete();
        }
        MainActivity activity = fragment.getMainActivity();
        StickerPack iconPack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(iconPack);
        activity.updateTrayIcon(null, iconPack.identifier);
        StickerPack clearedPack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(clearedPack);
        // This is cleared after the file is removed, so the pack no longer names a deleted image.
        clearedPack.trayImageFile = "";
        MainActivity dbContext = fragment.getMainActivity();
        // Double-checked locking: the outer test avoids the lock when a usable instance exists,
        // and the inner test stops two threads from both building "appDb". A closed instance is
        // replaced.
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
        // The identifier must be a decimal integer, or parseInt throws NumberFormatException after
        // the tray file is already deleted.
        StickerProject info = dao.findProjectInfo(Integer.parseInt(queryPack.identifier), fragment.getMainActivity().stickerPosition);
        if (info != null) {
            dao.deleteProject(info.id);
            fragment.getMainActivity().removeGroupFromDb(info.id);
        }
        // This is set even when no project matched. An exception earlier leaves holder unchanged.
        holder.element = true;
        return Unit.INSTANCE;
    }
}
