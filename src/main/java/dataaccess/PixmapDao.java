/*
 * Reads and writes Pixmap rows through Room's compiled statements, and forwards every Project call
 * to a ProjectDao of its own over the same database. Each write runs in a transaction of its own
 * and commits only once its statement has finished, so a throw leaves the table as it was. Reads
 * run a pooled RoomSQLiteQuery through a cursor and release both afterwards. Deleting a project
 * here removes only its Project row: its pixmaps and links need deleteForProjectId and
 * ProjectPixmapDao.deleteForProject as well.
 */
package dataaccess;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import data.Pixmap;
import data.StickerProject;

/**
 * Queries on table Pixmap.
 */
public final class PixmapDao {
    public final RoomDatabase __db;
    /**
     * Created by the constructor over the same database, so its statements are separate from those
     * of any other ProjectDao. Every project method below delegates to it.
     */
    private final ProjectDao projects;
    private final EntityInsertionAdapter<Pixmap> __insertionAdapterOfPixmap;
    /**
     * Each of these is compiled once for this DAO and shared; execute acquires one, binds it and
     * releases it on every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateProjectId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteForProjectId;

    /**
     * AppDb_Impl's form of the constructor: kind is the DAO's index there and is not used.
     */
    public PixmapDao(RoomDatabase __db, int kind) {
        this(__db);
    }

    public PixmapDao(RoomDatabase __db) {
        this.__db = __db;
        this.projects = new ProjectDao(__db);
        this.__insertionAdapterOfPixmap = new EntityInsertionAdapter<Pixmap>(__db) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new id, while any other
                // id replaces the row that already has it. For example, a Pixmap with id 0 may
                // come back as 12, and a later insert with id 12 overwrites row 12 and returns 12.
                return "INSERT OR REPLACE INTO `Pixmap` (`id`,`type`,`projectId`,`bytes`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Pixmap entity) {
                stmt.bindLong(1, entity.id);
                stmt.bindLong(2, entity.type);
                stmt.bindLong(3, entity.projectId);
                // A null bytes array is stored as SQL NULL, and getListForIds reads it back as
                // null.
                if (entity.bytes == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindBlob(4, entity.bytes);
                }
            }
        };
        this.__preparedStmtOfUpdateProjectId = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE Pixmap SET projectId = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM Pixmap WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteForProjectId = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM Pixmap WHERE projectId = ?";
            }
        };
    }

    /**
     * Returns the new row id; id 0 gets a new one.
     */
    public long insert(Pixmap pixmap) {
        __db.assertNotSuspendingTransaction();
        // endTransaction rolls back unless setTransactionSuccessful ran, so an insert that throws
        // writes nothing.
        __db.beginTransaction();
        try {
            long id = __insertionAdapterOfPixmap.insertAndReturnId(pixmap);
            __db.setTransactionSuccessful();
            return id;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The arguments are bound in the statement's order: projectId fills SET and id fills WHERE, so
     * swapping them updates the wrong row. An id with no row changes nothing, and the count of
     * changed rows is not returned.
     */
    public void updateProjectId(long projectId, long id) {
        execute(__preparedStmtOfUpdateProjectId, projectId, id);
    }

    public void deleteById(long id) {
        execute(__preparedStmtOfDeleteById, id);
    }

    /**
     * Removes each pixmap whose projectId equals the argument. Rows still at -1 are kept unless -1
     * is passed.
     */
    public void deleteForProjectId(long projectId) {
        execute(__preparedStmtOfDeleteForProjectId, projectId);
    }

    /**
     * The pixmaps whose ids are in ids, in table order.
     */
    public List<Pixmap> getListForIds(List<Integer> ids) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM Pixmap WHERE id IN (");
        // For ids [3, 8] this builds "SELECT * FROM Pixmap WHERE id IN (?,?)", and the loop binds
        // 3 at index 1 and 8 at index 2. The count given to acquire must match the number of
        // placeholders.
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), ids.size());
        int index = 1;
        for (Integer id : ids) {
            query.bindLong(index++, id);
        }
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // A column missing from the result fails here at once instead of being read from the
            // wrong index.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "projectId");
            int bytesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bytes");
            List<Pixmap> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Pixmap item = new Pixmap();
                item.id = cursor.getInt(idColumn);
                item.type = cursor.getInt(typeColumn);
                item.projectId = cursor.getInt(projectIdColumn);
                item.bytes = cursor.isNull(bytesColumn) ? null : cursor.getBlob(bytesColumn);
                result.add(item);
            }
            return result;
        } finally {
            // Runs even on a throw; once released, the pooled query must not be used again.
            cursor.close();
            query.release();
        }
    }

    // The Project queries, under the names the action classes call them by on this DAO.

    public StickerProject findProject(int packId, int stickerPosition) {
        return projects.findProject(packId, stickerPosition);
    }

    public StickerProject findStickerProject(int packId, int stickerPosition) {
        return projects.findProject(packId, stickerPosition);
    }

    public StickerProject findProjectInfo(int packId, int stickerPosition) {
        return projects.findProject(packId, stickerPosition);
    }

    public StickerProject findProjectById(int id) {
        return projects.findProjectById(id);
    }

    public long insertProject(StickerProject project) {
        return projects.insertProject(project);
    }

    /**
     * deleteProject and deleteByProjectId both delete only the Project row.
     */
    public void deleteProject(int id) {
        projects.deleteProject(id);
    }

    public void deleteByProjectId(int id) {
        projects.deleteProject(id);
    }

    public String loadLayers(int projectId) {
        return projects.loadLayers(projectId);
    }

    /**
     * Binds args to placeholders 1, 2, … in the order given. The outer finally releases the shared
     * statement even if beginTransaction throws.
     */
    private void execute(SharedSQLiteStatement statement, long... args) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        for (int i = 0; i < args.length; i++) {
            stmt.bindLong(i + 1, args[i]);
        }
        try {
            __db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            statement.release(stmt);
        }
    }
}
