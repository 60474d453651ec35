/*
 * Creates, drops, checks and opens the three-table app database on Room's behalf. RoomOpenHelper
 * calls createAllTables and onCreate for a new file, dropAllTables when it must rebuild,
 * onPreMigrate before migrations, onValidateSchema to compare the live tables with the expected
 * ones, and onOpen once the connection is ready. The only state kept is the AppDb_Impl, whose
 * connection and invalidation tracker onOpen sets up and whose registered callbacks hear of
 * creation, destructive drops and opening.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pellania.photostostickers.db.AppDb_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room's open-helper delegate for AppDb (version 2: Project, Pixmap, ProjectPixmap), as Room
 * generates it. It is the app-database branch of OpenHelperDelegate (kind 1) written against the
 * Room API; OpenHelperDelegate itself stays out of the build (see the README).
 */
public final class AppDbOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final @NonNull AppDb_Impl database;

    public AppDbOpenHelperDelegate(@NonNull AppDb_Impl appDb) {
        // 2 is the schema version RoomOpenHelper compares with the version stored in the file to
        // choose between opening, migrating and recreating.
        super(2);
        database = appDb;
    }

    @Override
    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already has the tables. Project and
        // Pixmap ids autoincrement, so a deleted row's id is not handed out again; ProjectPixmap's
        // key is the (project_id, pixmap_id) pair, so a link can be stored only once, and no table
        // declares foreign keys.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `thumb_name` TEXT, `bg_color` INTEGER NOT NULL, `bg_image_path` TEXT, `view_port_w` INTEGER NOT NULL, `view_port_h` INTEGER NOT NULL, `paths` TEXT, `parent_project_id` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `sticker_pos` INTEGER NOT NULL, `pack_id` INTEGER NOT NULL, `folder_level` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Pixmap` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `bytes` BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProjectPixmap` (`project_id` INTEGER NOT NULL, `pixmap_id` INTEGER NOT NULL, PRIMARY KEY(`project_id`, `pixmap_id`))");
        // room_master_table keeps a single row, id 42, holding the schema identity hash Room reads
        // on open to catch a schema that changed without a version change; INSERT OR REPLACE
        // overwrites that row rather than adding a second.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a11b4eb1fedf4f7221fc81085e596556')");
    }

    @Override
    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Only the three entity tables are dropped; room_master_table stays, and the callbacks
        // learn of the destructive migration only after the drops ran.
        db.execSQL("DROP TABLE IF EXISTS `Project`");
        db.execSQL("DROP TABLE IF EXISTS `Pixmap`");
        db.execSQL("DROP TABLE IF EXISTS `ProjectPixmap`");
        // getCallbacks can be null when none were registered, so the loop is guarded here as in
        // onCreate and onOpen.
        List<? extends RoomDatabase.Callback> callbacks = database.getCallbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // The tables already exist from createAllTables; this step only lets the registered
        // callbacks react.
        List<? extends RoomDatabase.Callback> callbacks = database.getCallbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The connection is attached and the invalidation tracker set up before any callback runs,
        // so a callback that queries or observes tables finds the database ready.
        database.setDatabase(db);
        database.internalInitInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> callbacks = database.getCallbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Drops Room's full-text sync triggers before migrations run; none of these tables is a
        // full-text table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public @NonNull RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // Each expected column is given by name, SQL type, not-null flag and position in the
        // primary key (0 when outside it), and the table is compared with what TableInfo.read
        // finds; the empty sets mean no foreign keys or indices are expected. The first table that
        // differs returns a failure carrying both descriptions, and Room then refuses to open the
        // database.
        HashMap<String, TableInfo.Column> columnsProject = new HashMap<>(14);
        columnsProject.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("thumb_name", new TableInfo.Column("thumb_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("bg_image_path", new TableInfo.Column("bg_image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("view_port_w", new TableInfo.Column("view_port_w", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("view_port_h", new TableInfo.Column("view_port_h", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("paths", new TableInfo.Column("paths", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("parent_project_id", new TableInfo.Column("parent_project_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("sticker_pos", new TableInfo.Column("sticker_pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("pack_id", new TableInfo.Column("pack_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("folder_level", new TableInfo.Column("folder_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProject.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo infoProject = new TableInfo("Project", columnsProject, new HashSet<>(0), new HashSet<>(0));
        TableInfo existingProject = TableInfo.read(db, "Project");
        if (!infoProject.equals(existingProject)) {
            return new RoomOpenHelper.ValidationResult(false, "Project(com.pellania.photostostickers.db.Project).\n Expected:\n" + infoProject + "\n Found:\n" + existingProject);
        }
        HashMap<String, TableInfo.Column> columnsPixmap = new HashMap<>(4);
        columnsPixmap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPixmap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // projectId is NOT NULL, so an image not yet linked carries a number such as -1 rather
        // than null.
        columnsPixmap.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columnsPixmap.put("bytes", new TableInfo.Column("bytes", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo infoPixmap = new TableInfo("Pixmap", columnsPixmap, new HashSet<>(0), new HashSet<>(0));
        TableInfo existingPixmap = TableInfo.read(db, "Pixmap");
        if (!infoPixmap.equals(existingPixmap)) {
            return new RoomOpenHelper.ValidationResult(false, "Pixmap(com.pellania.photostostickers.db.Pixmap).\n Expected:\n" + infoPixmap + "\n Found:\n" + existingPixmap);
        }
        HashMap<String, TableInfo.Column> columnsProjectPixmap = new HashMap<>(2);
        // Positions 1 and 2 make the key (project_id, pixmap_id) in that order; the live table
        // must match that order as well as the columns.
        columnsProjectPixmap.put("project_id", new TableInfo.Column("project_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsProjectPixmap.put("pixmap_id", new TableInfo.Column("pixmap_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo infoProjectPixmap = new TableInfo("ProjectPixmap", columnsProjectPixmap, new HashSet<>(0), new HashSet<>(0));
        TableInfo existingProjectPixmap = TableInfo.read(db, "ProjectPixmap");
        if (!infoProjectPixmap.equals(existingProjectPixmap)) {
            return new RoomOpenHelper.ValidationResult(false, "ProjectPixmap(com.pellania.photostostickers.db.ProjectPixmap).\n Expected:\n" + infoProjectPixmap + "\n Found:\n" + existingProjectPixmap);
        }
        // All three tables matched, so opening goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
