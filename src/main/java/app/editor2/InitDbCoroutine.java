/*
 * Saves the current editing session as a new project row. The body opens the shared Room database
 * if needed, builds a StickerProject from the activity via buildSessionData, stamps it with the
 * current sticker pack's id and the sticker position, and inserts it. It then reloads the inserted
 * row into activity.currentProject, calls removeFromDb with the new id and clears saveChanges.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;

import app.sticker.pack.StickerPack;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import dataaccess.ProjectDao;
import data.StickerProject;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class InitDbCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Out-parameter that receives the StickerProject built here, so the launching code can read it
     * afterwards.
     */
    public final Ref.ObjectRef holder;


    public InitDbCoroutine(Continuation continuationCallback, Ref.ObjectRef seekCancelHolder, MainActivity activity) {
        super(2, continuationCallback);
        this.activity = activity;
        this.holder = seekCancelHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InitDbCoroutine(completion, this.holder, this.activity);
    }

    @Override
    public final Object invoke(Object scopeHolder, Object continuationCallback) {
        InitDbCoroutine coroutine = (InitDbCoroutine) create((CoroutineScope) scopeHolder, (Continuation) continuationCallback);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        // Runs the body at once on a fresh copy and returns Unit; the body has no suspension
        // points.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ProjectDao dao;

        ResultKt.throwOnFailure(result);
        MainActivity context = activity;
        Intrinsics.checkNotNullParameter(context, "context");
        RoomDatabase db = AppDb.instance;
        // Double-checked open: the null-or-closed test is repeated under the class lock, so two
        // callers cannot both build the database.
        if (db == null || !db.isOpen()) {
            Class<AppDb> clazz = AppDb.class;
            synchronized (clazz) {
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    AppDb.instance = (AppDb) Room.databaseBuilder(context, clazz, "appDb").build();
                }
            }
        }
        AppDb db2 = AppDb.instance;
        Intrinsics.checkNotNull(db2);
        dao = db2.projectDao();
        this.holder.element = MainActivity.buildSessionData(this.activity);
        StickerProject stickerProject = (StickerProject) this.holder.element;
        Intrinsics.checkNotNull(stickerProject);

        StickerPack stickerPack = this.activity.currentStickerPack;
        Intrinsics.checkNotNull(stickerPack);
        // The pack identifier is a string; parseInt throws NumberFormatException if it is not
        // numeric, and a missing pack fails the null check above it.
        stickerProject.packId = Integer.parseInt(stickerPack.identifier);
        StickerProject stickerProject2 = (StickerProject) this.holder.element;
        Intrinsics.checkNotNull(stickerProject2);
        stickerProject2.stickerPosition = this.activity.stickerPosition;
        StickerProject stickerProject3 = (StickerProject) this.holder.element;
        Intrinsics.checkNotNull(stickerProject3);
        long idx = dao.insertProject(stickerProject3);
        // The row id comes back as a long and is narrowed to int for the lookup and for
        // removeFromDb.
        this.activity.currentProject = dao.findProjectById((int) idx);

        MainActivity.removeFromDb(this.activity, (int) idx);
        MainActivity.saveChanges = false;
        return Unit.INSTANCE;
    }
}
