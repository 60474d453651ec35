/*
 * Copies one sticker from a source pack slot to a target pack slot across three stores: the Room
 * database (a project row plus its pixmap links), the .webp file under filesDir/packs, and the
 * in-memory pack list. It first opens the shared AppDb singleton if needed, then looks up the
 * source project. If there is no such project, it only clears the progress flag. Otherwise it
 * duplicates the row with the target pack id and position, copies the file byte for byte, and
 * replaces the target pack's sticker entry and adds to its size.
 */
package app.ui.actions;

import storage.PackRepository;

import dataaccess.PixmapDao;
import data.ProjectPixmap;
import dataaccess.ProjectPixmapDao;
import data.StickerProject;
import app.sticker.pack.Sticker;
import app.sticker.pack.StickerPack;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import androidx.room.Room;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class CopyStickerToPackTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PackDetailsFragment this$0;
    public final int $sourcePackId;
    public final int $stickerIndex;
    public final int $targetPackId;
    public final int $targetIndex;
    /**
     * Flag shared with the caller; this task writes to it only to set false when the source
     * project is missing.
     */
    public final Ref.BooleanRef $progress;

    public CopyStickerToPackTask(PackDetailsFragment $receiver, int $sourcePackId, int $stickerIndex, int $targetPackId, int $targetIndex, Ref.BooleanRef $progress, Continuation $completion) {
        super(2, $completion);
        this.this$0 = $receiver;
        this.$sourcePackId = $sourcePackId;
        this.$stickerIndex = $stickerIndex;
        this.$targetPackId = $targetPackId;
        this.$targetIndex = $targetIndex;
        this.$progress = $progress;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new CopyStickerToPackTask(this.this$0, this.$sourcePackId, this.$stickerIndex, this.$targetPackId, this.$targetIndex, this.$progress, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CopyStickerToPackTask task = (CopyStickerToPackTask) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        MainActivity mainActivity = this.this$0.getMainActivity();
        AppDb instance = AppDb.instance;
        // Double-checked opening: the unlocked test skips the lock in the common case, and the
        // test is repeated under the class lock so that two tasks cannot both build a database.
        if (instance == null || !instance.isOpen()) {
            Class<AppDb> cls = AppDb.class;
            synchronized (cls) {
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    // Builds the database file named appDb; the instance is also rebuilt when the
                    // previous one has been closed.
                    AppDb.instance = (AppDb) Room.databaseBuilder(mainActivity, cls, "appDb").build();
                }
            }
        }
        AppDb instance3 = AppDb.instance;
        Intrinsics.checkNotNull(instance3);

        PixmapDao pixmapDao = instance3.pixmapDao();
        // A project is looked up by pack id together with the sticker's index in that pack.
        StickerProject sticker = pixmapDao.findProject(this.$sourcePackId, this.$stickerIndex);
        if (sticker == null) {
            this.$progress.element = false;
        } else {
            // All fields except id, packId and stickerPosition are carried over; paths and
            // bgImagePath are assigned as the same references, not copied.
            StickerProject targetSticker = new StickerProject();

            targetSticker.viewPortHeight = sticker.viewPortHeight;
            targetSticker.paths = sticker.paths;
            targetSticker.viewPortWidth = sticker.viewPortWidth;
            targetSticker.bgColor = sticker.bgColor;
            targetSticker.bgImagePath = sticker.bgImagePath;
            targetSticker.title = sticker.title;
            targetSticker.date = sticker.date;
            targetSticker.packId = this.$targetPackId;
            targetSticker.stickerPosition = this.$targetIndex;
            // The new row's id becomes the projectId of the copied pixmap links.
            long targetId = pixmapDao.insertProject(targetSticker);
            ProjectPixmapDao projectPixmapDao = instance3.projectPixmapDao();
            // Links are read by the source's id, so the source project keeps its own links.
            ArrayList<ProjectPixmap> pixmaps = projectPixmapDao.getPixmaps(sticker.id);
            ProjectPixmap targetPixmap = new ProjectPixmap();
            // Each source link is inserted again with the target project id and the same pixmapId,
            // so bitmaps are shared by id rather than duplicated.
            for (ProjectPixmap pixmap : pixmaps) {
                targetPixmap.projectId = (int) targetId;
                targetPixmap.pixmapId = pixmap.pixmapId;
                projectPixmapDao.insertPixmap(targetPixmap);
            }
            String $this$getSourceDirectory$iv = this.this$0.getMainActivity().getFilesDir().getAbsolutePath();

            // Sticker files live at filesDir/packs/<packId>/<index>.webp; pack 3, index 2 maps to
            // packs/3/2.webp.
            String packsDirPath$iv = $this$getSourceDirectory$iv + "/packs";
            File packsDir$iv = new File(packsDirPath$iv);
            if (!packsDir$iv.exists()) {
                packsDir$iv.mkdir();
            }
            String sourcePath = this.$sourcePackId + "/" + this.$stickerIndex + ".webp";
            File sourceFile = new File(packsDir$iv, sourcePath);
            String destPath = this.$targetPackId + "/" + this.$targetIndex + ".webp";
            File destFile = new File(packsDir$iv, destPath);
            File destFolder = destFile.getParentFile();
            Intrinsics.checkNotNull(destFolder);
            // mkdirs creates the target pack folder and any missing parents.
            if (!destFolder.exists()) {

                File parentFile = destFile.getParentFile();
                Intrinsics.checkNotNull(parentFile);
                parentFile.mkdirs();
            }
            try {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                // try-with-resources closes both channels even if the transfer throws;
                // transferFrom copies src.size() bytes to the destination, starting at position 0.
                try (FileChannel src = new FileInputStream(sourceFile).getChannel();
                     FileChannel dst = new FileOutputStream(destFile).getChannel()) {
                    dst.transferFrom(src, 0L, src.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loaded order is reversed before the lookup, the same reversal that
            // SelectPackTask applies.
            ArrayList origPacks = PackRepository.loadPacks(this.this$0.getMainActivity());
            Collections.reverse(origPacks);

            // Both packs are found by their id as a string; checkNotNull throws if either one is
            // absent.
            StickerPack sourcePack = this.this$0.getMainActivity().findPackById(String.valueOf(this.$sourcePackId), origPacks);
            Intrinsics.checkNotNull(sourcePack);
            List sourceList = sourcePack.getStickers();
            StickerPack targetPack = this.this$0.getMainActivity().findPackById(String.valueOf(this.$targetPackId), origPacks);
            Intrinsics.checkNotNull(targetPack);
            List targetList = targetPack.getStickers();
            // The source sticker's emojis are copied into a new list, so the target entry does not
            // share the source's list.
            Object sticker2 = sourceList.get(this.$stickerIndex);
            Intrinsics.checkNotNull(sticker2);
            ArrayList copiedEmojis = new ArrayList((Collection) ((Sticker) sticker2).emojis);
            // addStickerToPack registers the file with the target pack through the activity; the
            // Sticker built next replaces the slot in this locally loaded list.
            this.this$0.getMainActivity().addStickerToPack(String.valueOf(this.$targetPackId), destFile, copiedEmojis);
            String name = destFile.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            Sticker newSticker = new Sticker(name, copiedEmojis);
            newSticker.size = destFile.length();
            // set replaces the entry at targetIndex, so that index must already exist in the
            // target list; the pack size then grows by the new file's length.
            targetList.set(this.$targetIndex, newSticker);
            targetPack.size += newSticker.size;
        }
        return Unit.INSTANCE;
    }
}
