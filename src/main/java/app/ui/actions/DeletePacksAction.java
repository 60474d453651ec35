/*
 * Deletes every sticker pack flagged avoidCache from the list shown by MainFragment's adapter. For
 * each such pack it removes the pack's projects from the Room database, its entry in the stored
 * contents and its directory under the packs folder. The positions of removed packs are appended
 * to the caller's items list, highest first. When no pack is left, contents.json is deleted.
 * invoke runs the body synchronously, and the query path calls assertNotMainThread, so the
 * launching scope must run off the main thread.
 */
package app.ui.actions;

import android.database.Cursor;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.MainFragment;
import com.pellania.photostostickers.sticker.Contents;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.editor2.StickerRenderer;
import dataaccess.PixmapDao;
import data.StickerProject;
import app.sticker.pack.StickerPack;
import app.sticker.pack.StickerPackStorage;
import app.stickers.ui.StickerPackAdapter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DeletePacksAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;
    /**
     * Receives the adapter positions of removed packs; the list given to the constructor is filled
     * in place.
     */
    public final List items;

    public DeletePacksAction(MainFragment mainFragment, ArrayList arrayList, Continuation continuationCallback) {
        super(2, continuationCallback);
        this.fragment = mainFragment;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeletePacksAction deletePacksAction = (DeletePacksAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        deletePacksAction.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuationCallback) {
        // The same items list is passed to the copy, so the indices added by the run end up in the
        // caller's list.
        return new DeletePacksAction(this.fragment, (ArrayList) this.items, continuationCallback);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainFragment mainFragment = this.fragment;
        List list = this.items;
        ResultKt.throwOnFailure(obj);
        StickerPackAdapter stickerPackAdapter = mainFragment.adapter;
        // The adapter is a lateinit property; running this before it is set throws
        // UninitializedPropertyAccessException.
        if (stickerPackAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Works on a new ArrayList so removals do not change the adapter's own list; indices still
        // match adapter positions because the copy starts in the same order.
        List packs = new ArrayList((Collection) stickerPackAdapter.currentItems());
        MainActivity mainActivity = mainFragment.getMainActivity();
        RoomDatabase database = AppDb.instance;
        // Double-checked opening on AppDb.class: the outer test skips the lock when an open
        // instance exists, and the inner test stops two threads from both building one. A closed
        // instance is replaced as well.
        if (database == null || !database.isOpen()) {
            synchronized (AppDb.class) {
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    AppDb.instance = (AppDb) Room.databaseBuilder(mainActivity, AppDb.class, "appDb").build();
                }
            }
        }
        AppDb appDb = AppDb.instance;
        Intrinsics.checkNotNull(appDb);
        PixmapDao dao = appDb.pixmapDao();
        // Walk backwards so removals keep the remaining indices valid
        for (int i2 = packs.size() - 1; -1 < i2; i2--) {
            // For example, with packs [A, B, C] where B and C are flagged, C goes at index 2, then
            // B at 1, and items receives 2 then 1.
            if (((StickerPack) packs.get(i2)).avoidCache) {
                StickerPack stickerPack2 = (StickerPack) packs.remove(i2);
                // The identifier is used as the project's pack_id, so it must be a decimal
                // integer; otherwise NumberFormatException stops the run with earlier packs
                // already deleted.
                int parseInt = Integer.parseInt(stickerPack2.identifier);
                // Throws NullPointerException here if pixmapDao returned null, before any query is
                // built.
                dao.getClass();
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select id, bg_color, parent_project_id, folder_level, date, title, thumb_name, bg_image_path from project where pack_id=?", 1);
                query.bindLong(1, parseInt);
                RoomDatabase db = (RoomDatabase) dao.__db;
                db.assertNotMainThread();
                // Only id, bgColor, title, thumbName and bgImagePath are kept; columns 2 to 4 are
                // read and dropped.
                Cursor cursor = db.query(query, null);
                ArrayList projects;
                try {
                    int count = cursor.getCount();
                    projects = new ArrayList(count);
                    while (cursor.moveToNext()) {
                        StickerProject projectInfo = new StickerProject();
                        projectInfo.id = cursor.getInt(0);
                        projectInfo.bgColor = cursor.getInt(1);
                        cursor.getInt(2);
                        cursor.getInt(3);
                        cursor.getLong(4);
                        projectInfo.title = cursor.isNull(5) ? null : cursor.getString(5);
                        projectInfo.thumbName = cursor.isNull(6) ? null : cursor.getString(6);
                        projectInfo.bgImagePath = cursor.isNull(7) ? null : cursor.getString(7);
                        projects.add(projectInfo);
                    }
                } finally {
                    // The cursor is closed and the query released even when reading a row throws.
                    cursor.close();
                    query.release();
                }
                for (StickerProject projectInfo2 : (ArrayList<StickerProject>) projects) {
                    // Each project's rows are deleted through the DAO and its group removed
                    // through MainActivity, one project at a time.
                    dao.deleteByProjectId(projectInfo2.id);
                    mainFragment.getMainActivity().removeGroupFromDb(projectInfo2.id);
                }
                MainActivity packActivity = mainFragment.getMainActivity();
                String identifier = stickerPack2.identifier;
                Intrinsics.checkNotNullParameter(identifier, "id");
                File packsDir = StickerRenderer.getPacksDir(packActivity);
                Contents.Companion.getClass();
                // The contents are loaded, the pack removed and the result saved before the pack's
                // files are deleted.
                Contents loadContents = StickerPackStorage.loadContents(packActivity);
                loadContents.removePack(identifier);
                StickerPackStorage.saveContents(packActivity, loadContents);
                File file = new File(packsDir, identifier);
                if (file.exists()) {
                    StickerRenderer.deleteRecursively(file);
                    // If recursive deletion leaves the directory behind, one plain delete is
                    // tried.
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Provider observers are notified once per deleted pack, not once per run.
                packActivity.notifyProviderChanged();
                list.add(new Integer(i2));
            }
        }
        // With no packs left, the packs folder is created if missing and contents.json inside it
        // is deleted.
        if (packs.isEmpty()) {
            String join = mainFragment.getMainActivity().getFilesDir().getAbsolutePath() + "/packs";
            File file2 = new File(join);
            if (!file2.exists()) {
                file2.mkdir();
            }
            new File(file2, "contents.json").delete();
        }
        return Unit.INSTANCE;
    }

    /** Kotlin callers run the body in place (ReloadStickersCoroutine): no completion. */
    public DeletePacksAction(MainFragment mainFragment, ArrayList arrayList) {
        this(mainFragment, arrayList, null);
    }

    /** Runs the body at once in the given scope; it never suspends. */
    public final Object invoke(Object scope) {
        return invoke(scope, null);
    }
}
