/*
 * Loads the saved editing project for the sticker at index in the current pack and, when one
 * exists, loads its layers into the activity's projectLayers. The project, or null when none is
 * stored, comes back through resultRef. The Room database is opened on demand with double-checked
 * locking. invoke runs the job immediately and returns Unit, so the caller reads resultRef.
 */
package app.ui.actions;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.PackDetailsFragment;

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

public final class LoadPackInfoJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PackDetailsFragment fragment;
    public final Ref.ObjectRef resultRef;
    public final int index;

    public LoadPackInfoJob(PackDetailsFragment fragment, Ref.ObjectRef resultRef, int index, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.resultRef = resultRef;
        this.index = index;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadPackInfoJob(fragment, resultRef, index, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadPackInfoJob job = (LoadPackInfoJob) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        StickerPack pack = fragment.getMainActivity().currentStickerPack;
        Intrinsics.checkNotNull(pack);
        // This fails with NumberFormatException if the pack identifier is not a decimal integer,
        // before the database is touched.
        int packId = Integer.parseInt(pack.identifier);
        MainActivity mainActivity = fragment.getMainActivity();
        if (AppDb.instance == null || !AppDb.instance.isOpen()) {
            Class<AppDb> dbClass = AppDb.class;
            synchronized (dbClass) {
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    AppDb.instance = (AppDb) Room.databaseBuilder(mainActivity, dbClass, "appDb").build();
                }
            }
        }
        AppDb db = AppDb.instance;
        Intrinsics.checkNotNull(db);
        PixmapDao dao = db.pixmapDao();
        // The lookup key is the pack id plus the sticker index, so pack "7" with index 2 queries
        // (7, 2).
        resultRef.element = dao.findStickerProject(packId, index);
        // When no project is stored, projectLayers keeps whatever value it held before.
        if (resultRef.element != null) {
            MainActivity layersOwner = fragment.getMainActivity();
            Object project = resultRef.element;
            Intrinsics.checkNotNull(project);
            // Layers are fetched by the project's own id, not by pack and index.
            layersOwner.projectLayers = dao.loadLayers(((StickerProject) project).id);
        }
        return Unit.INSTANCE;
    }
}
