/*
 * Maps table Project to StickerProject objects. Inserts and deletes use statements compiled once
 * for this DAO, and each runs in a transaction of its own. Every read goes through the private
 * query helper, which turns cursor rows into objects by column name. The lookups by id, by slot
 * and by pack differ only in their WHERE clause, and the single-row lookups give null when nothing
 * matches.
 */
package dataaccess;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import data.StickerProject;

/**
 * Queries on table Project. There is one project per (packId, stickerPosition) slot.
 */
public final class ProjectDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<StickerProject> __insertionAdapterOfProject;
    private final SharedSQLiteStatement __preparedStmtOfDeleteProject;

    public ProjectDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProject = new EntityInsertionAdapter<StickerProject>(__db) {
            @Override
            protected String createQuery() {
                // Lists fourteen columns that bind fills by index, so a new column must take the
                // same position in both places. nullif makes id 0 take a new id, and REPLACE
                // overwrites any row whose key conflicts.
                return "INSERT OR REPLACE INTO `Project` (`id`,`title`,`thumb_name`,`bg_color`,`bg_image_path`,`view_port_w`,`view_port_h`,`paths`,`parent_project_id`,`ranking`,`sticker_pos`,`pack_id`,`folder_level`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, StickerProject entity) {
                stmt.bindLong(1, entity.id);
                // bindString does not accept null, so string fields go through bindNullable, which
                // binds NULL instead. The int and long fields are always bound as numbers.
                bindNullable(stmt, 2, entity.title);
                bindNullable(stmt, 3, entity.thumbName);
                stmt.bindLong(4, entity.bgColor);
                bindNullable(stmt, 5, entity.bgImagePath);
                stmt.bindLong(6, entity.viewPortWidth);
                stmt.bindLong(7, entity.viewPortHeight);
                bindNullable(stmt, 8, entity.paths);
                stmt.bindLong(9, entity.parentProjectId);
                stmt.bindLong(10, entity.ranking);
                stmt.bindLong(11, entity.stickerPosition);
                stmt.bindLong(12, entity.packId);
                stmt.bindLong(13, entity.folderLevel);
                stmt.bindLong(14, entity.date);
            }
        };
        this.__preparedStmtOfDeleteProject = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM Project WHERE id = ?";
            }
        };
    }

    /**
     * Inserts the project, replacing the row with the same id; id 0 gets a new one. Returns the
     * row id.
     */
    public long insertProject(StickerProject project) {
        __db.assertNotSuspendingTransaction();
        // Saving a project that already has an id keeps that id and returns it. The old row is
        // replaced as a whole, so any field left unset on the object overwrites the stored value.
        // A throw rolls everything back.
        __db.beginTransaction();
        try {
            long id = __insertionAdapterOfProject.insertAndReturnId(project);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the Project row alone; an id with no row changes nothing, and Pixmap and
     * ProjectPixmap rows are left untouched.
     */
    public void deleteProject(int id) {
        __db.assertNotSuspendingTransaction();
        // Bound before the transaction starts, and released in the outer finally so the shared
        // statement is freed even if beginTransaction throws.
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteProject.acquire();
        stmt.bindLong(1, id);
        try {
            __db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteProject.release(stmt);
        }
    }

    /**
     * Null when there is no such row.
     */
    public StickerProject findProjectById(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Project WHERE id = ?", 1);
        query.bindLong(1, id);
        List<StickerProject> rows = query(query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The project of slot stickerPosition of pack packId, or null.
     */
    public StickerProject findProject(int packId, int stickerPosition) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Project WHERE pack_id = ? AND sticker_pos = ?", 2);
        query.bindLong(1, packId);
        query.bindLong(2, stickerPosition);
        List<StickerProject> rows = query(query);
        // There is no ORDER BY, so if a slot ever held two rows, the one returned is whichever
        // SQLite yields first.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns every project of the pack, the tray icon slot 1024 included, in no set order; a pack
     * with none gives an empty list.
     */
    public List<StickerProject> projectsForPack(int packId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Project WHERE pack_id = ?", 1);
        query.bindLong(1, packId);
        return query(query);
    }

    /**
     * The layers of project projectId as stored (ProfileUtils.joinPaths text), or null.
     */
    public String loadLayers(int projectId) {
        // Gives null both when there is no row and when its paths column is NULL, so callers
        // cannot tell the two apart.
        StickerProject project = findProjectById(projectId);
        return project != null ? project.paths : null;
    }

    /**
     * Runs the query and maps each row. The cursor is closed and the query returned to Room's pool
     * in finally, so callers must not reuse the query afterwards.
     */
    private List<StickerProject> query(RoomSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Columns are found by their snake_case names, which differ from the field names; a
            // column missing from the result throws here.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int thumbNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_name");
            int bgColorColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bg_color");
            int bgImagePathColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bg_image_path");
            int viewPortWidthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "view_port_w");
            int viewPortHeightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "view_port_h");
            int pathsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "paths");
            int parentProjectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "parent_project_id");
            int rankingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "ranking");
            int stickerPosColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sticker_pos");
            int packIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pack_id");
            int folderLevelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "folder_level");
            int dateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            List<StickerProject> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                StickerProject item = new StickerProject();
                item.id = cursor.getInt(idColumn);
                // Only the string columns are checked for NULL; numbers are read directly with
                // getInt and getLong.
                item.title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                item.thumbName = cursor.isNull(thumbNameColumn) ? null : cursor.getString(thumbNameColumn);
                item.bgColor = cursor.getInt(bgColorColumn);
                item.bgImagePath = cursor.isNull(bgImagePathColumn) ? null : cursor.getString(bgImagePathColumn);
                item.viewPortWidth = cursor.getInt(viewPortWidthColumn);
                item.viewPortHeight = cursor.getInt(viewPortHeightColumn);
                item.paths = cursor.isNull(pathsColumn) ? null : cursor.getString(pathsColumn);
                item.parentProjectId = cursor.getInt(parentProjectIdColumn);
                item.ranking = cursor.getInt(rankingColumn);
                item.stickerPosition = cursor.getInt(stickerPosColumn);
                item.packId = cursor.getInt(packIdColumn);
                item.folderLevel = cursor.getInt(folderLevelColumn);
                item.date = cursor.getLong(dateColumn);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }
}
