package app.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.pellania.photostostickers.db.AppDb_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the create, drop, open and check steps for two Room databases and picks the set by kind.
 * Every switch treats any kind other than 0 as the app database, and the constructors only ever
 * set 0 or 1.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    // 0 for the WorkManager database, 1 for the app database
    public final int kind;
    public final @NonNull RoomDatabase database;

    /**
     * Binds to the app database. kind 1 sends every switch to its default branch, where the casts
     * expect an AppDb_Impl.
     */
    public OpenHelperDelegate(@NonNull AppDb_Impl appDb) {
        super(2);
        kind = 1;
        database = appDb;
    }

    /**
     * Binds to the WorkManager database. kind 0 must stay paired with a WorkDatabase_Impl, because
     * the case 0 branches cast database to that type.
     */
    public OpenHelperDelegate(@NonNull WorkDatabase_Impl workDatabase) {
        super(12);
        kind = 0;
        database = workDatabase;
    }

    @Override
    public final void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        switch (kind) {
            case 0:
                // Dependency refers to WorkSpec before WorkSpec is created. SQLite allows this,
                // because a foreign key's parent table is only looked up when rows are written,
                // not when the table is created.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                // room_master_table is created in both branches with the same shape, since each
                // database file keeps its own copy.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // id is the primary key, so INSERT OR REPLACE keeps exactly one row with id 42,
                // and running this again overwrites the hash instead of adding a row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                break;
            default:
                // These tables declare no foreign keys, so their creation order does not matter.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `thumb_name` TEXT, `bg_color` INTEGER NOT NULL, `bg_image_path` TEXT, `view_port_w` INTEGER NOT NULL, `view_port_h` INTEGER NOT NULL, `paths` TEXT, `parent_project_id` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `sticker_pos` INTEGER NOT NULL, `pack_id` INTEGER NOT NULL, `folder_level` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Pixmap` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `bytes` BLOB)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ProjectPixmap` (`project_id` INTEGER NOT NULL, `pixmap_id` INTEGER NOT NULL, PRIMARY KEY(`project_id`, `pixmap_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is not the same as the one in the WorkManager branch, so
                // the two branches must not share this statement.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a11b4eb1fedf4f7221fc81085e596556')");
                break;
        }
    }

    @Override
    public final void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        switch (kind) {
            case 0: {
                // Dependency is dropped first. If foreign keys are enforced, dropping WorkSpec
                // then deletes its rows and cascades into WorkTag, SystemIdInfo, WorkName and
                // WorkProgress instead of failing, because each of those declares ON DELETE
                // CASCADE.
                _db.execSQL("DROP TABLE IF EXISTS `Dependency`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkSpec`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkTag`");
                _db.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkName`");
                _db.execSQL("DROP TABLE IF EXISTS `WorkProgress`");
                _db.execSQL("DROP TABLE IF EXISTS `Preference`");
                // This cast holds only because the constructor that sets kind 0 always stores a
                // WorkDatabase_Impl.
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) database;
                List callbacks = workDatabase.getCallbacks();
                if (callbacks != null) {
                    for (int i = 0, s = callbacks.size(); i < s; i++) {
                        ((RoomDatabase.Callback) callbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
                break;
            }
            default: {
                // Only the three entity tables are dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `Project`");
                _db.execSQL("DROP TABLE IF EXISTS `Pixmap`");
                _db.execSQL("DROP TABLE IF EXISTS `ProjectPixmap`");
                // A null callback list is skipped, so a database with no callbacks drops its
                // tables without error.
                List callbacks = ((AppDb_Impl) database).getCallbacks();
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(@NonNull SupportSQLiteDatabase _db) {
        switch (kind) {
            case 0: {
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) database;
                List callbacks = workDatabase.getCallbacks();
                if (callbacks != null) {
                    for (int i = 0, s = callbacks.size(); i < s; i++) {
                        ((RoomDatabase.Callback) callbacks.get(i)).onCreate(_db);
                    }
                }
                break;
            }
            default: {
                List callbacks = ((AppDb_Impl) database).getCallbacks();
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onCreate(_db);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onOpen(@NonNull SupportSQLiteDatabase _db) {
        switch (kind) {
            case 0: {
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) database;
                // The connection is stored on the database object before any other step here, so
                // the steps that follow already see it.
                workDatabase.setDatabase(_db);
                // SQLite turns foreign key enforcement off by default, per connection, so it must
                // be turned on at every open. Without it the CASCADE clauses on Dependency,
                // WorkTag, SystemIdInfo, WorkName and WorkProgress would not take effect. The app
                // database declares no foreign keys, so its branch skips this.
                _db.execSQL("PRAGMA foreign_keys = ON");
                workDatabase.internalInitInvalidationTracker(_db);
                List callbacks = workDatabase.getCallbacks();
                if (callbacks != null) {
                    for (int i = 0, s = callbacks.size(); i < s; i++) {
                        ((RoomDatabase.Callback) callbacks.get(i)).onOpen(_db);
                    }
                }
                break;
            }
            default: {
                AppDb_Impl appDb = (AppDb_Impl) database;
                appDb.setDatabase(_db);
                appDb.internalInitInvalidationTracker(_db);
                List callbacks = appDb.getCallbacks();
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.getClass();
                        callback.onOpen(_db);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        switch (kind) {
            case 0:
                DBUtil.dropFtsSyncTriggers(_db);
                break;
            default:
                DBUtil.dropFtsSyncTriggers(_db);
                break;
        }
    }

    @Override
    public final @NonNull RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        RoomOpenHelper.ValidationResult result;
        switch (kind) {
            case 0:
                // Each map's starting size equals its column count, for example 25 for WorkSpec
                // and 14 for Project.
                HashMap<String, TableInfo.Column> _columnsDependency = new HashMap(2);
                // The first number gives the column's place in the table's PRIMARY KEY: 1 and 2
                // follow the key order (work_spec_id, prerequisite_id), and 0 marks a column
                // outside the key. The fifth argument is true exactly for the columns declared NOT
                // NULL.
                _columnsDependency.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                _columnsDependency.put("prerequisite_id", new TableInfo.Column("prerequisite_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDependency = new HashSet(2);
                // Both foreign keys point at WorkSpec(id) with the same CASCADE actions. They
                // differ only in the child column, so the set holds two entries.
                _foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                _foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesDependency = new HashSet(2);
                _indicesDependency.add(new TableInfo.Index("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id"), Arrays.asList("ASC")));
                _indicesDependency.add(new TableInfo.Index("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id"), Arrays.asList("ASC")));
                TableInfo _infoDependency = new TableInfo("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency);
                // A missing table also leads to ValidationResult(false, ...), unless what TableInfo.read returns for it
                // equals the expected shape.
                TableInfo _existingDependency = TableInfo.read(db, "Dependency");
                if (!_infoDependency.equals(_existingDependency)) {
                    // The message gives the table name, the entity class, and the expected and
                    // found shapes, so a mismatch can be traced without reading the database by
                    // hand.
                    return new RoomOpenHelper.ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + _infoDependency + "\n Found:\n" + _existingDependency);
                }
                HashMap<String, TableInfo.Column> _columnsWorkSpec = new HashMap(25);
                _columnsWorkSpec.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsWorkSpec.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("worker_class_name", new TableInfo.Column("worker_class_name", "TEXT", true, 0, null, 1));
                // input_merger_class_name, required_network_type and content_uri_triggers are the
                // only WorkSpec columns passed false, matching the only columns the CREATE TABLE
                // leaves nullable.
                _columnsWorkSpec.put("input_merger_class_name", new TableInfo.Column("input_merger_class_name", "TEXT", false, 0, null, 1));
                _columnsWorkSpec.put("input", new TableInfo.Column("input", "BLOB", true, 0, null, 1));
                _columnsWorkSpec.put("output", new TableInfo.Column("output", "BLOB", true, 0, null, 1));
                _columnsWorkSpec.put("initial_delay", new TableInfo.Column("initial_delay", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("interval_duration", new TableInfo.Column("interval_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("flex_duration", new TableInfo.Column("flex_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("run_attempt_count", new TableInfo.Column("run_attempt_count", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("backoff_policy", new TableInfo.Column("backoff_policy", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("backoff_delay_duration", new TableInfo.Column("backoff_delay_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("period_start_time", new TableInfo.Column("period_start_time", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("minimum_retention_duration", new TableInfo.Column("minimum_retention_duration", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("schedule_requested_at", new TableInfo.Column("schedule_requested_at", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("run_in_foreground", new TableInfo.Column("run_in_foreground", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("out_of_quota_policy", new TableInfo.Column("out_of_quota_policy", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("required_network_type", new TableInfo.Column("required_network_type", "INTEGER", false, 0, null, 1));
                _columnsWorkSpec.put("requires_charging", new TableInfo.Column("requires_charging", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("requires_device_idle", new TableInfo.Column("requires_device_idle", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("requires_battery_not_low", new TableInfo.Column("requires_battery_not_low", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("requires_storage_not_low", new TableInfo.Column("requires_storage_not_low", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("trigger_content_update_delay", new TableInfo.Column("trigger_content_update_delay", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("trigger_max_content_delay", new TableInfo.Column("trigger_max_content_delay", "INTEGER", true, 0, null, 1));
                _columnsWorkSpec.put("content_uri_triggers", new TableInfo.Column("content_uri_triggers", "BLOB", false, 0, null, 1));
                // WorkSpec declares no foreign keys of its own. The other WorkManager tables point
                // at it.
                HashSet<TableInfo.ForeignKey> _foreignKeysWorkSpec = new HashSet(0);
                // The two index names and columns must match the CREATE INDEX statements in the
                // create step, or an existing database fails this check.
                HashSet<TableInfo.Index> _indicesWorkSpec = new HashSet(2);
                _indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at"), Arrays.asList("ASC")));
                _indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time"), Arrays.asList("ASC")));
                TableInfo _infoWorkSpec = new TableInfo("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec);
                TableInfo _existingWorkSpec = TableInfo.read(db, "WorkSpec");
                if (!_infoWorkSpec.equals(_existingWorkSpec)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + _infoWorkSpec + "\n Found:\n" + _existingWorkSpec);
                }
                HashMap<String, TableInfo.Column> _columnsWorkTag = new HashMap(2);
                _columnsWorkTag.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, 1));
                _columnsWorkTag.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWorkTag = new HashSet(1);
                _foreignKeysWorkTag.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesWorkTag = new HashSet(1);
                _indicesWorkTag.add(new TableInfo.Index("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id"), Arrays.asList("ASC")));
                TableInfo _infoWorkTag = new TableInfo("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag);
                TableInfo _existingWorkTag = TableInfo.read(db, "WorkTag");
                if (!_infoWorkTag.equals(_existingWorkTag)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + _infoWorkTag + "\n Found:\n" + _existingWorkTag);
                }
                HashMap<String, TableInfo.Column> _columnsSystemIdInfo = new HashMap(2);
                _columnsSystemIdInfo.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                _columnsSystemIdInfo.put("system_id", new TableInfo.Column("system_id", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSystemIdInfo = new HashSet(1);
                _foreignKeysSystemIdInfo.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                // SystemIdInfo creates no index, so the expected set is empty. Adding an index in
                // the create step means adding it here too.
                HashSet<TableInfo.Index> _indicesSystemIdInfo = new HashSet(0);
                TableInfo _infoSystemIdInfo = new TableInfo("SystemIdInfo", _columnsSystemIdInfo, _foreignKeysSystemIdInfo, _indicesSystemIdInfo);
                TableInfo _existingSystemIdInfo = TableInfo.read(db, "SystemIdInfo");
                if (!_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + _infoSystemIdInfo + "\n Found:\n" + _existingSystemIdInfo);
                }
                HashMap<String, TableInfo.Column> _columnsWorkName = new HashMap(2);
                _columnsWorkName.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsWorkName.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWorkName = new HashSet(1);
                _foreignKeysWorkName.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesWorkName = new HashSet(1);
                _indicesWorkName.add(new TableInfo.Index("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id"), Arrays.asList("ASC")));
                TableInfo _infoWorkName = new TableInfo("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName);
                TableInfo _existingWorkName = TableInfo.read(db, "WorkName");
                if (!_infoWorkName.equals(_existingWorkName)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + _infoWorkName + "\n Found:\n" + _existingWorkName);
                }
                HashMap<String, TableInfo.Column> _columnsWorkProgress = new HashMap(2);
                _columnsWorkProgress.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
                _columnsWorkProgress.put("progress", new TableInfo.Column("progress", "BLOB", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWorkProgress = new HashSet(1);
                _foreignKeysWorkProgress.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet<TableInfo.Index> _indicesWorkProgress = new HashSet(0);
                TableInfo _infoWorkProgress = new TableInfo("WorkProgress", _columnsWorkProgress, _foreignKeysWorkProgress, _indicesWorkProgress);
                TableInfo _existingWorkProgress = TableInfo.read(db, "WorkProgress");
                if (!_infoWorkProgress.equals(_existingWorkProgress)) {
                    return new RoomOpenHelper.ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + _infoWorkProgress + "\n Found:\n" + _existingWorkProgress);
                }
                HashMap<String, TableInfo.Column> _columnsPreference = new HashMap(2);
                _columnsPreference.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsPreference.put("long_value", new TableInfo.Column("long_value", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPreference = new HashSet(0);
                HashSet<TableInfo.Index> _indicesPreference = new HashSet(0);
                TableInfo _infoPreference = new TableInfo("Preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
                TableInfo _existingPreference = TableInfo.read(db, "Preference");
                // The last table assigns result instead of returning, so the success value ValidationResult(true,
                // null) is reached only after every earlier check has passed.
                result = !_infoPreference.equals(_existingPreference) ? new RoomOpenHelper.ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + _infoPreference + "\n Found:\n" + _existingPreference) : new RoomOpenHelper.ValidationResult(true, null);
                break;
            default:
                HashMap<String, TableInfo.Column> _columnsProject = new HashMap(14);
                // id is passed 1 as the single key column, although AUTOINCREMENT is not among the
                // arguments compared here.
                _columnsProject.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsProject.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsProject.put("thumb_name", new TableInfo.Column("thumb_name", "TEXT", false, 0, null, 1));
                _columnsProject.put("bg_color", new TableInfo.Column("bg_color", "INTEGER", true, 0, null, 1));
                _columnsProject.put("bg_image_path", new TableInfo.Column("bg_image_path", "TEXT", false, 0, null, 1));
                _columnsProject.put("view_port_w", new TableInfo.Column("view_port_w", "INTEGER", true, 0, null, 1));
                _columnsProject.put("view_port_h", new TableInfo.Column("view_port_h", "INTEGER", true, 0, null, 1));
                _columnsProject.put("paths", new TableInfo.Column("paths", "TEXT", false, 0, null, 1));
                _columnsProject.put("parent_project_id", new TableInfo.Column("parent_project_id", "INTEGER", true, 0, null, 1));
                _columnsProject.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0, null, 1));
                _columnsProject.put("sticker_pos", new TableInfo.Column("sticker_pos", "INTEGER", true, 0, null, 1));
                _columnsProject.put("pack_id", new TableInfo.Column("pack_id", "INTEGER", true, 0, null, 1));
                _columnsProject.put("folder_level", new TableInfo.Column("folder_level", "INTEGER", true, 0, null, 1));
                _columnsProject.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysProject = new HashSet(0);
                HashSet<TableInfo.Index> _indicesProject = new HashSet(0);
                TableInfo _infoProject = new TableInfo("Project", _columnsProject, _foreignKeysProject, _indicesProject);
                TableInfo _existingProject = TableInfo.read(db, "Project");
                if (!_infoProject.equals(_existingProject)) {
                    return new RoomOpenHelper.ValidationResult(false, "Project(com.pellania.photostostickers.db.Project).\n Expected:\n" + _infoProject + "\n Found:\n" + _existingProject);
                }
                HashMap<String, TableInfo.Column> _columnsPixmap = new HashMap(4);
                _columnsPixmap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPixmap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                // This column is spelled projectId, unlike project_id in ProjectPixmap. Names must
                // match the CREATE TABLE exactly, so neither can be renamed alone.
                _columnsPixmap.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, 1));
                _columnsPixmap.put("bytes", new TableInfo.Column("bytes", "BLOB", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPixmap = new HashSet(0);
                HashSet<TableInfo.Index> _indicesPixmap = new HashSet(0);
                TableInfo _infoPixmap = new TableInfo("Pixmap", _columnsPixmap, _foreignKeysPixmap, _indicesPixmap);
                TableInfo _existingPixmap = TableInfo.read(db, "Pixmap");
                if (!_infoPixmap.equals(_existingPixmap)) {
                    return new RoomOpenHelper.ValidationResult(false, "Pixmap(com.pellania.photostostickers.db.Pixmap).\n Expected:\n" + _infoPixmap + "\n Found:\n" + _existingPixmap);
                }
                HashMap<String, TableInfo.Column> _columnsProjectPixmap = new HashMap(2);
                // project_id and pixmap_id are passed 1 and 2, in the order of PRIMARY
                // KEY(project_id, pixmap_id).
                _columnsProjectPixmap.put("project_id", new TableInfo.Column("project_id", "INTEGER", true, 1, null, 1));
                _columnsProjectPixmap.put("pixmap_id", new TableInfo.Column("pixmap_id", "INTEGER", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysProjectPixmap = new HashSet(0);
                HashSet<TableInfo.Index> _indicesProjectPixmap = new HashSet(0);
                TableInfo _infoProjectPixmap = new TableInfo("ProjectPixmap", _columnsProjectPixmap, _foreignKeysProjectPixmap, _indicesProjectPixmap);
                TableInfo _existingProjectPixmap = TableInfo.read(db, "ProjectPixmap");
                // As with Preference, the last app table sets result so that success comes only
                // after Project and Pixmap have passed.
                result = !_infoProjectPixmap.equals(_existingProjectPixmap) ? new RoomOpenHelper.ValidationResult(false, "ProjectPixmap(com.pellania.photostostickers.db.ProjectPixmap).\n Expected:\n" + _infoProjectPixmap + "\n Found:\n" + _existingProjectPixmap) : new RoomOpenHelper.ValidationResult(true, null);
                break;
        }
        return result;
    }
}
