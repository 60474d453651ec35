package app.editor2;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;

import app.sticker.pack.StickerPack;
import continuation.ContinuationCallback;
import core.KotlinUnit;
import data.PixmapDao;
import data.StickerProject;
import database.SqlDatabase;
import functions.AsyncBlock;
import results.ResultChecks;
import runtime.NullChecks;
import runtime.SeekCancelHolder;
import scope.ScopeHolder;
import support.DatabaseBuilders;
import suspending.ContinuationBase;

/**
 * Inserts the current session as a new project row, makes that row the current project, and clears
 * the unsaved-changes flag.
 */
public final class InitDbCoroutine extends ContinuationBase implements AsyncBlock {
    public final MainActivity activity;
    public final SeekCancelHolder holder;


    public InitDbCoroutine(ContinuationCallback continuationCallback, SeekCancelHolder seekCancelHolder, MainActivity activity) {
        super(continuationCallback);
        this.activity = activity;
        this.holder = seekCancelHolder;
    }

    @Override
    public final ContinuationCallback create(Object value, ContinuationCallback completion) {
        return new InitDbCoroutine(completion, this.holder, this.activity);
    }

    @Override
    public final Object invoke(Object scopeHolder, Object continuationCallback) {
        InitDbCoroutine coroutine = (InitDbCoroutine) create((ScopeHolder) scopeHolder, (ContinuationCallback) continuationCallback);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PixmapDao dao;

        ResultChecks.throwOnFailure(result);
        MainActivity context = activity;
        NullChecks.checkNotNullParameter(context, "context");
        SqlDatabase db = AppDb.instance;
        // The database is built when it does not exist yet or has been closed. The build happens
        // under the AppDb class lock.
        if (db == null || !db.isOpen()) {
            Class<AppDb> clazz = AppDb.class;
            synchronized (clazz) {
                AppDb.instance = (AppDb) DatabaseBuilders.databaseBuilder(context, clazz, "appDb").build();
            }
        }
        AppDb db2 = AppDb.instance;
        NullChecks.checkNotNull(db2);
        dao = db2.pixmapDao();
        this.holder.value = MainActivity.buildSessionData(this.activity);
        StickerProject stickerProject = (StickerProject) this.holder.value;
        NullChecks.checkNotNull(stickerProject);

        StickerPack stickerPack = this.activity.currentStickerPack;
        NullChecks.checkNotNull(stickerPack);
        // The pack identifier is a string. parseInt throws NumberFormatException unless it is a
        // plain decimal int.
        stickerProject.packId = Integer.parseInt(stickerPack.identifier);
        StickerProject stickerProject2 = (StickerProject) this.holder.value;
        NullChecks.checkNotNull(stickerProject2);
        stickerProject2.stickerPosition = this.activity.stickerPosition;
        StickerProject stickerProject3 = (StickerProject) this.holder.value;
        NullChecks.checkNotNull(stickerProject3);
        // The returned row id is narrowed to int for the lookup and for removeFromDb. Ids above
        // Integer.MAX_VALUE would wrap.
        long idx = dao.insertProject(stickerProject3);
        this.activity.currentProject = dao.findProjectById((int) idx);

        MainActivity.removeFromDb(this.activity, (int) idx);
        MainActivity.saveChanges = false;
        return KotlinUnit.INSTANCE;
    }
}
