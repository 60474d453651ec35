/*
 * Writes the activity's current edits back to its existing project. The body serializes
 * activity.paths, opens the shared Room database if needed, and reads the current project's row by
 * id into holder. It then overwrites that copy's paths and bgColor with the in-memory values and
 * writes it back through insertProject inside a transaction. Finally it calls removeFromDb with
 * the project id and clears saveChanges; currentProject must be set before launch.
 */
package app.editor2;

import android.database.Cursor;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import dataaccess.ProjectDao;
import data.StickerProject;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadProjectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Receives the row read back from the database, with its paths and bgColor updated; the
     * launching code can read it afterwards.
     */
    public final Ref.ObjectRef holder;


    public LoadProjectCoroutine(Continuation continuationCallback, Ref.ObjectRef seekCancelHolder, MainActivity activity) {
        super(2, continuationCallback);
        this.activity = activity;
        this.holder = seekCancelHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadProjectCoroutine(completion, this.holder, this.activity);
    }

    @Override
    public final Object invoke(Object scopeHolder, Object continuationCallback) {
        LoadProjectCoroutine coroutine = (LoadProjectCoroutine) create((CoroutineScope) scopeHolder, (Continuation) continuationCallback);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ProjectDao dao;
        ResultKt.throwOnFailure(result);
        Intrinsics.checkNotNull(this.activity.paths);
        // activity.paths must be non-null; it is turned into the string stored in the paths
        // column.
        String project = this.activity.serializePaths();
        MainActivity context = activity;
        Intrinsics.checkNotNullParameter(context, "context");
        RoomDatabase current = AppDb.instance;
        // Double-checked open: the test is repeated under the class lock, so only one caller
        // builds the database.
        if (current == null || !current.isOpen()) {
            Class<AppDb> clazz = AppDb.class;
            synchronized (clazz) {
                current = AppDb.instance;
                if (current == null || !current.isOpen()) {
                    AppDb.instance = (AppDb) Room.databaseBuilder(context, clazz, "appDb").build();
                }
            }
        }

        AppDb db = AppDb.instance;
        Intrinsics.checkNotNull(db);
        dao = db.projectDao();
        Ref.ObjectRef ref = this.holder;
        StickerProject info = this.activity.currentProject;
        Intrinsics.checkNotNull(info);
        dao.getClass();
        // By-id lookup with one bound parameter, the current project's id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from project where id == ?", 1);
        query.bindLong(1, info.id);
        RoomDatabase __db = db;
        // Throws if this body is run on the main thread, since Room queries must run off it.
        __db.assertNotMainThread();
        Cursor _cursor = __db.query(query, null);
        StickerProject stickerProject = null;

        try {
            // Columns are resolved by name, so a schema missing any of them throws before any row
            // is read.
            int idColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int thumbNameColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_name");
            int bgColorColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_color");
            int bgImagePathColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_image_path");
            int viewPortWidthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "view_port_w");
            int viewPortHeightColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "view_port_h");
            int pathsColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "paths");
            int parentProjectIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_project_id");
            int rankingColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "ranking");
            int stickerPosColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "sticker_pos");
            int packIdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_id");
            int folderLevelColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_level");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // Only the first row is read; if none matches, stickerProject stays null and the later
            // null check throws a NullPointerException.
            if (_cursor.moveToFirst()) {
                StickerProject _result = new StickerProject();
                _result.id = _cursor.getInt(idColumn);
                // Nullable text columns map SQL NULL to Java null; the remaining columns are read
                // as numbers.
                _result.title = _cursor.isNull(titleColumn) ? null : _cursor.getString(titleColumn);
                _result.thumbName = _cursor.isNull(thumbNameColumn) ? null : _cursor.getString(thumbNameColumn);
                _result.bgColor = _cursor.getInt(bgColorColumn);
                _result.bgImagePath = _cursor.isNull(bgImagePathColumn) ? null : _cursor.getString(bgImagePathColumn);
                _result.viewPortWidth = _cursor.getInt(viewPortWidthColumn);
                _result.viewPortHeight = _cursor.getInt(viewPortHeightColumn);
                _result.paths = _cursor.isNull(pathsColumn) ? null : _cursor.getString(pathsColumn);
                _result.parentProjectId = _cursor.getInt(parentProjectIdColumn);
                _result.ranking = _cursor.getInt(rankingColumn);
                _result.stickerPosition = _cursor.getInt(stickerPosColumn);
                _result.packId = _cursor.getInt(packIdColumn);
                _result.folderLevel = _cursor.getInt(folderLevelColumn);
                _result.date = _cursor.getLong(dateColumn);
                stickerProject = _result;
            }
        } catch (Throwable th) {
            _cursor.close();
            query.release();
            throw th;
        }
        _cursor.close();
        query.release();

        ref.element = stickerProject;
        StickerProject stickerProject2 = (StickerProject) this.holder.element;
        Intrinsics.checkNotNull(stickerProject2);
        // Only paths and bgColor come from memory; every other column keeps the value just read
        // from the row.
        stickerProject2.paths = project;
        StickerProject stickerProject3 = (StickerProject) this.holder.element;
        Intrinsics.checkNotNull(stickerProject3);
        StickerProject stickerProject4 = this.activity.currentProject;
        Intrinsics.checkNotNull(stickerProject4);
        stickerProject3.bgColor = stickerProject4.bgColor;
        StickerProject stickerProject5 = (StickerProject) this.holder.element;
        Intrinsics.checkNotNull(stickerProject5);
        StickerProject stickerProject6 = stickerProject5;
        __db.assertNotMainThread();
        // endTransaction in the finally block rolls the write back if insertProject throws before
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
            ProjectDao adapter = dao;
            adapter.insertProject(stickerProject6);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        Object value = this.holder.element;
        Intrinsics.checkNotNull(value);
        // removeFromDb gets the id read back from the row, which matches the current project's id.
        MainActivity.removeFromDb(this.activity, ((StickerProject) value).id);
        MainActivity.saveChanges = false;
        return Unit.INSTANCE;
    }
}
