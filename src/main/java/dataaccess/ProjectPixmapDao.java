/*
 * Keeps the links between projects and the pixmaps they use in table ProjectPixmap. Links are
 * written one at a time, removed all at once for a project, and read back either by project or by
 * pixmap. Each write runs in a transaction of its own, and both reads share one cursor-mapping
 * helper. Nothing here touches the Project or Pixmap rows that the links point to.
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

import data.ProjectPixmap;

/**
 * Queries on table ProjectPixmap, the links between projects and the pixmaps they use.
 */
public final class ProjectPixmapDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ProjectPixmap> __insertionAdapterOfProjectPixmap;
    private final SharedSQLiteStatement __preparedStmtOfDeleteForProject;

    /**
     * AppDb_Impl's form of the constructor: kind is the DAO's index there and is not used.
     */
    public ProjectPixmapDao(RoomDatabase __db, int kind) {
        this(__db);
    }

    public ProjectPixmapDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProjectPixmap = new EntityInsertionAdapter<ProjectPixmap>(__db) {
            @Override
            protected String createQuery() {
                // The table has no id column; REPLACE makes a link that conflicts with a key of an
                // existing row overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `ProjectPixmap` (`project_id`,`pixmap_id`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ProjectPixmap entity) {
                stmt.bindLong(1, entity.projectId);
                stmt.bindLong(2, entity.pixmapId);
            }
        };
        this.__preparedStmtOfDeleteForProject = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM ProjectPixmap WHERE project_id = ?";
            }
        };
    }

    public void insert(ProjectPixmap link) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses insert rather than insertAndReturnId, so no row id comes back; a throw rolls
            // back.
            __insertionAdapterOfProjectPixmap.insert(link);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every link of the project in one statement. The pixmaps stay in Pixmap, and a
     * project with no links changes nothing.
     */
    public void deleteForProject(long projectId) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteForProject.acquire();
        stmt.bindLong(1, projectId);
        try {
            __db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteForProject.release(stmt);
        }
    }

    /**
     * The links of every project that uses pixmap pixmapId.
     */
    public List<ProjectPixmap> getForPixmap(long pixmapId) {
        // An empty list means that no project links pixmapId.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ProjectPixmap WHERE pixmap_id = ?", 1);
        query.bindLong(1, pixmapId);
        return query(query);
    }

    /**
     * The links of project projectId, one per pixmap it uses.
     */
    public List<ProjectPixmap> getForProject(long projectId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ProjectPixmap WHERE project_id = ?", 1);
        query.bindLong(1, projectId);
        return query(query);
    }

    // The names the action classes call these by.

    public ArrayList<ProjectPixmap> getPixmaps(long projectId) {
        // Copies the result into a new ArrayList for callers that need that type; changing the
        // copy does not write to the table.
        return new ArrayList<>(getForProject(projectId));
    }

    public void insertPixmap(ProjectPixmap link) {
        insert(link);
    }

    /**
     * Finds project_id and pixmap_id by name and throws if either is missing. The cursor is closed
     * and the query released in finally, even on a throw.
     */
    private List<ProjectPixmap> query(RoomSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int projectIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "project_id");
            int pixmapIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pixmap_id");
            List<ProjectPixmap> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ProjectPixmap item = new ProjectPixmap();
                item.projectId = cursor.getInt(projectIdColumn);
                item.pixmapId = cursor.getInt(pixmapIdColumn);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
