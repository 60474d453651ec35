/*
 * Holds two fixed SQLite schemas, chosen by the final kind field that each constructor sets
 * together with the matching database object. Method a passes every CREATE TABLE, CREATE INDEX and
 * room_master_table statement to m on the handle, b passes DROP statements for the entity tables,
 * i stores the handle in the wrapped database's field a before calling its k, and j hands the
 * handle to l0.a. Method k rebuilds an expected description of each table and compares it with
 * e_2.a for the same table name. Every branch casts database according to kind, so the two fields
 * stay paired only through the constructors.
 */
package app.db;

import F2.l0;

import K0.f_2;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase_Impl;

import com.pellania.photostostickers.db.AppDb_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import n2.J;

import u0.l_2;
import z0.c_2;
import w0.a_2;
import w0.b_2;
import w0.d_2;
import w0.e_2;

public final class OpenHelperDelegate extends V2.e_2 {
    // 0 for the WorkManager database, 1 for the app database
    public final int kind;
    /**
     * The wrapped database is stored under its supertype l_2 and cast back in b, h and i to
     * AppDb_Impl or WorkDatabase_Impl according to kind. Those casts hold only because each
     * constructor sets both fields together, so any new constructor must keep that pairing.
     */
    public final @NonNull l_2 database;

    /**
     * Pairs kind 1 with the app database. Every switch in this class sends kind 1, like any value
     * other than 0, to its default branch.
     */
    public OpenHelperDelegate(@NonNull AppDb_Impl appDb) {
        super(2, 3);
        kind = 1;
        database = appDb;
    }

    /**
     * Pairs kind 0 with the WorkManager database and passes 12 and 3 to the superclass, where the
     * app-database constructor passes 2 and 3.
     */
    public OpenHelperDelegate(@NonNull WorkDatabase_Impl workDatabase) {
        super(12, 3);
        kind = 0;
        database = workDatabase;
    }

    /**
     * Creates the schema for the current kind. Every table and index statement uses IF NOT EXISTS,
     * so running this on a handle where some of them already exist leaves those alone instead of
     * failing.
     */
    @Override
    public final void a(@NonNull c_2 _db) {
        switch (kind) {
            case 0:
                // Dependency declares foreign keys to WorkSpec before WorkSpec is created. SQLite
                // accepts this because foreign key targets are resolved when rows change, not when
                // the table is defined. Both keys cascade, so deleting or changing a WorkSpec id
                // removes or rewrites its Dependency rows while enforcement is on (see i).
                _db.m("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Each foreign key column of Dependency gets its own index. k lists the same two
                // index names in its expected set, so both places must change together.
                _db.m("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                _db.m("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                // WorkSpec and Preference are the kind 0 tables without foreign keys, while the
                // other five point work_spec_id (and Dependency also prerequisite_id) at
                // WorkSpec.id. The nullable columns here, input_merger_class_name,
                // required_network_type and content_uri_triggers, are exactly the ones k marks
                // with false.
                _db.m("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                // WorkSpec gets indexes on schedule_requested_at and period_start_time, and k
                // expects exactly these two for it.
                _db.m("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                _db.m("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                _db.m("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.m("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                _db.m("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.m("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.m("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                _db.m("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Preference has no link to WorkSpec; key is its primary key and long_value may be
                // null.
                _db.m("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                // room_master_table is created the same way in both branches; only the text stored
                // in its row differs.
                _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keyed on id 42 keeps a single row, so a second run of a
                // replaces that row instead of adding one or failing on the primary key.
                _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                break;
            default:
                // The app schema declares no foreign keys or indexes, matching the empty sets k
                // builds for all three of its tables. Project.id is AUTOINCREMENT, so SQLite never
                // hands out the id of a deleted row again.
                _db.m("CREATE TABLE IF NOT EXISTS `Project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `thumb_name` TEXT, `bg_color` INTEGER NOT NULL, `bg_image_path` TEXT, `view_port_w` INTEGER NOT NULL, `view_port_h` INTEGER NOT NULL, `paths` TEXT, `parent_project_id` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `sticker_pos` INTEGER NOT NULL, `pack_id` INTEGER NOT NULL, `folder_level` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
                _db.m("CREATE TABLE IF NOT EXISTS `Pixmap` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `bytes` BLOB)");
                // The composite key (project_id, pixmap_id) allows each pair once, and a plain
                // insert of a duplicate pair fails on the primary key. No foreign key ties these
                // columns to Project or Pixmap, so removing a row there leaves its pair rows in
                // place.
                _db.m("CREATE TABLE IF NOT EXISTS `ProjectPixmap` (`project_id` INTEGER NOT NULL, `pixmap_id` INTEGER NOT NULL, PRIMARY KEY(`project_id`, `pixmap_id`))");
                _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a11b4eb1fedf4f7221fc81085e596556')");
                break;
        }
    }

    /**
     * Drops the entity tables of the current kind. room_master_table is not dropped here, so its
     * row survives this step.
     */
    @Override
    public final void b(@NonNull c_2 _db) {
        switch (kind) {
            case 0: {
                _db.m("DROP TABLE IF EXISTS `Dependency`");
                _db.m("DROP TABLE IF EXISTS `WorkSpec`");
                _db.m("DROP TABLE IF EXISTS `WorkTag`");
                _db.m("DROP TABLE IF EXISTS `SystemIdInfo`");
                _db.m("DROP TABLE IF EXISTS `WorkName`");
                _db.m("DROP TABLE IF EXISTS `WorkProgress`");
                _db.m("DROP TABLE IF EXISTS `Preference`");
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) database;
                List callbacks = workDatabase.f;
                if (callbacks != null) {
                    for (int i = 0, s = callbacks.size(); i < s; i++) {
                        ((f_2) workDatabase.f.get(i)).getClass();
                    }
                }
                break;
            }
            default: {
                _db.m("DROP TABLE IF EXISTS `Project`");
                _db.m("DROP TABLE IF EXISTS `Pixmap`");
                _db.m("DROP TABLE IF EXISTS `ProjectPixmap`");
                List callbacks = ((AppDb_Impl) database).f;
                if (callbacks != null) {
                    for (f_2 callback : (List<f_2>) callbacks) {
                        callback.getClass();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void h(@NonNull c_2 _db) {
        switch (kind) {
            case 0: {
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) database;
                List callbacks = workDatabase.f;
                if (callbacks != null) {
                    for (int i = 0, s = callbacks.size(); i < s; i++) {
                        ((f_2) workDatabase.f.get(i)).getClass();
                    }
                }
                break;
            }
            default: {
                List callbacks = ((AppDb_Impl) database).f;
                if (callbacks != null) {
                    for (f_2 callback : (List<f_2>) callbacks) {
                        callback.getClass();
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs on an opened handle. It first records the handle in the wrapped database's field a,
     * then calls that database's k with the same handle, then calls f_2.a(_db) once per entry in
     * the list held in field f. The loop is skipped when f is null.
     */
    @Override
    public final void i(@NonNull c_2 _db) {
        switch (kind) {
            case 0: {
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) database;
                workDatabase.a = _db;
                _db.m("PRAGMA foreign_keys = ON");
                workDatabase.k(_db);
                List callbacks = workDatabase.f;
                if (callbacks != null) {
                    for (int i = 0, s = callbacks.size(); i < s; i++) {
                        ((f_2) workDatabase.f.get(i)).getClass();
                        f_2.a(_db);
                    }
                }
                break;
            }
            default: {
                AppDb_Impl appDb = (AppDb_Impl) database;
                appDb.a = _db;
                appDb.k(_db);
                List callbacks = appDb.f;
                if (callbacks != null) {
                    for (f_2 callback : (List<f_2>) callbacks) {
                        callback.getClass();
                        f_2.a(_db);
                    }
                }
                break;
            }
        }
    }

    /**
     * Both kinds pass the handle to l0.a, so the switch has no effect; a step for only one kind
     * would go in its branch.
     */
    @Override
    public final void j(@NonNull c_2 _db) {
        switch (kind) {
            case 0:
                l0.a(_db);
                break;
            default:
                l0.a(_db);
                break;
        }
    }

    /**
     * Checks the tables one at a time in a fixed order. For each, it builds an e_2 from the table
     * name, a column map, a foreign key set and an index set, and compares it with equals against
     * e_2.a(db, name). The first table that differs returns J(false, message) at once, so later
     * tables are never compared. Only when every table matches does the method end with J(true,
     * null). Kind 0 compares seven tables and kind 1 compares three.
     */
    @Override
    public final @NonNull J k(@NonNull c_2 db) {
        J result;
        switch (kind) {
            case 0:
                HashMap<String, a_2> _columnsDependency = new HashMap(2);
                // Each a_2 gets the column name and SQL type from the CREATE statement in a, a
                // first integer equal to the column's place in the PRIMARY KEY clause (0 when the
                // column is not in it), and a boolean equal to NOT NULL. Here work_spec_id is 1
                // and prerequisite_id is 2, matching PRIMARY KEY(`work_spec_id`,
                // `prerequisite_id`).
                _columnsDependency.put("work_spec_id", new a_2(1, "work_spec_id", "TEXT", null, true, 1));
                _columnsDependency.put("prerequisite_id", new a_2(2, "prerequisite_id", "TEXT", null, true, 1));
                // Foreign keys go into a HashSet, which keeps no insertion order. Each b_2 lists
                // the target table, the ON UPDATE and ON DELETE actions, then the local and
                // referenced columns, in the same order as the FOREIGN KEY clause in a.
                HashSet<b_2> _foreignKeysDependency = new HashSet(2);
                _foreignKeysDependency.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                _foreignKeysDependency.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                HashSet<d_2> _indicesDependency = new HashSet(2);
                _indicesDependency.add(new d_2("index_Dependency_work_spec_id", Arrays.asList("work_spec_id")));
                _indicesDependency.add(new d_2("index_Dependency_prerequisite_id", Arrays.asList("prerequisite_id")));
                e_2 _infoDependency = new e_2("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency);
                e_2 _existingDependency = e_2.a(db, "Dependency");
                if (!_infoDependency.equals(_existingDependency)) {
                    // The message joins the string forms of both values, expected first and found
                    // second, so the difference can be read side by side.
                    return new J(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + _infoDependency + "\n Found:\n" + _existingDependency);
                }
                // The capacity 25 equals the number of WorkSpec columns in the CREATE statement.
                // Only id has a nonzero first integer, because it alone forms the primary key.
                HashMap<String, a_2> _columnsWorkSpec = new HashMap(25);
                _columnsWorkSpec.put("id", new a_2(1, "id", "TEXT", null, true, 1));
                _columnsWorkSpec.put("state", new a_2(0, "state", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("worker_class_name", new a_2(0, "worker_class_name", "TEXT", null, true, 1));
                _columnsWorkSpec.put("input_merger_class_name", new a_2(0, "input_merger_class_name", "TEXT", null, false, 1));
                _columnsWorkSpec.put("input", new a_2(0, "input", "BLOB", null, true, 1));
                _columnsWorkSpec.put("output", new a_2(0, "output", "BLOB", null, true, 1));
                _columnsWorkSpec.put("initial_delay", new a_2(0, "initial_delay", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("interval_duration", new a_2(0, "interval_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("flex_duration", new a_2(0, "flex_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("run_attempt_count", new a_2(0, "run_attempt_count", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("backoff_policy", new a_2(0, "backoff_policy", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("backoff_delay_duration", new a_2(0, "backoff_delay_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("period_start_time", new a_2(0, "period_start_time", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("minimum_retention_duration", new a_2(0, "minimum_retention_duration", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("schedule_requested_at", new a_2(0, "schedule_requested_at", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("run_in_foreground", new a_2(0, "run_in_foreground", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("out_of_quota_policy", new a_2(0, "out_of_quota_policy", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("required_network_type", new a_2(0, "required_network_type", "INTEGER", null, false, 1));
                _columnsWorkSpec.put("requires_charging", new a_2(0, "requires_charging", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("requires_device_idle", new a_2(0, "requires_device_idle", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("requires_battery_not_low", new a_2(0, "requires_battery_not_low", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("requires_storage_not_low", new a_2(0, "requires_storage_not_low", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("trigger_content_update_delay", new a_2(0, "trigger_content_update_delay", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("trigger_max_content_delay", new a_2(0, "trigger_max_content_delay", "INTEGER", null, true, 1));
                _columnsWorkSpec.put("content_uri_triggers", new a_2(0, "content_uri_triggers", "BLOB", null, false, 1));
                // WorkSpec is compared with an empty foreign key set, matching its CREATE
                // statement.
                HashSet<b_2> _foreignKeysWorkSpec = new HashSet(0);
                HashSet<d_2> _indicesWorkSpec = new HashSet(2);
                _indicesWorkSpec.add(new d_2("index_WorkSpec_schedule_requested_at", Arrays.asList("schedule_requested_at")));
                _indicesWorkSpec.add(new d_2("index_WorkSpec_period_start_time", Arrays.asList("period_start_time")));
                e_2 _infoWorkSpec = new e_2("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec);
                e_2 _existingWorkSpec = e_2.a(db, "WorkSpec");
                if (!_infoWorkSpec.equals(_existingWorkSpec)) {
                    return new J(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + _infoWorkSpec + "\n Found:\n" + _existingWorkSpec);
                }
                HashMap<String, a_2> _columnsWorkTag = new HashMap(2);
                _columnsWorkTag.put("tag", new a_2(1, "tag", "TEXT", null, true, 1));
                _columnsWorkTag.put("work_spec_id", new a_2(2, "work_spec_id", "TEXT", null, true, 1));
                HashSet<b_2> _foreignKeysWorkTag = new HashSet(1);
                _foreignKeysWorkTag.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet<d_2> _indicesWorkTag = new HashSet(1);
                _indicesWorkTag.add(new d_2("index_WorkTag_work_spec_id", Arrays.asList("work_spec_id")));
                e_2 _infoWorkTag = new e_2("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag);
                e_2 _existingWorkTag = e_2.a(db, "WorkTag");
                if (!_infoWorkTag.equals(_existingWorkTag)) {
                    return new J(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + _infoWorkTag + "\n Found:\n" + _existingWorkTag);
                }
                // SystemIdInfo and WorkProgress each have work_spec_id as a single-column primary
                // key (first integer 1) and no indexes. WorkTag and WorkName differ: their
                // composite keys put work_spec_id second (first integer 2) and add an index on it.
                HashMap<String, a_2> _columnsSystemIdInfo = new HashMap(2);
                _columnsSystemIdInfo.put("work_spec_id", new a_2(1, "work_spec_id", "TEXT", null, true, 1));
                _columnsSystemIdInfo.put("system_id", new a_2(0, "system_id", "INTEGER", null, true, 1));
                HashSet<b_2> _foreignKeysSystemIdInfo = new HashSet(1);
                _foreignKeysSystemIdInfo.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet<d_2> _indicesSystemIdInfo = new HashSet(0);
                e_2 _infoSystemIdInfo = new e_2("SystemIdInfo", _columnsSystemIdInfo, _foreignKeysSystemIdInfo, _indicesSystemIdInfo);
                e_2 _existingSystemIdInfo = e_2.a(db, "SystemIdInfo");
                if (!_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
                    return new J(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + _infoSystemIdInfo + "\n Found:\n" + _existingSystemIdInfo);
                }
                HashMap<String, a_2> _columnsWorkName = new HashMap(2);
                _columnsWorkName.put("name", new a_2(1, "name", "TEXT", null, true, 1));
                _columnsWorkName.put("work_spec_id", new a_2(2, "work_spec_id", "TEXT", null, true, 1));
                HashSet<b_2> _foreignKeysWorkName = new HashSet(1);
                _foreignKeysWorkName.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet<d_2> _indicesWorkName = new HashSet(1);
                _indicesWorkName.add(new d_2("index_WorkName_work_spec_id", Arrays.asList("work_spec_id")));
                e_2 _infoWorkName = new e_2("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName);
                e_2 _existingWorkName = e_2.a(db, "WorkName");
                if (!_infoWorkName.equals(_existingWorkName)) {
                    return new J(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + _infoWorkName + "\n Found:\n" + _existingWorkName);
                }
                HashMap<String, a_2> _columnsWorkProgress = new HashMap(2);
                _columnsWorkProgress.put("work_spec_id", new a_2(1, "work_spec_id", "TEXT", null, true, 1));
                _columnsWorkProgress.put("progress", new a_2(0, "progress", "BLOB", null, true, 1));
                HashSet<b_2> _foreignKeysWorkProgress = new HashSet(1);
                _foreignKeysWorkProgress.add(new b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet<d_2> _indicesWorkProgress = new HashSet(0);
                e_2 _infoWorkProgress = new e_2("WorkProgress", _columnsWorkProgress, _foreignKeysWorkProgress, _indicesWorkProgress);
                e_2 _existingWorkProgress = e_2.a(db, "WorkProgress");
                if (!_infoWorkProgress.equals(_existingWorkProgress)) {
                    return new J(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + _infoWorkProgress + "\n Found:\n" + _existingWorkProgress);
                }
                HashMap<String, a_2> _columnsPreference = new HashMap(2);
                _columnsPreference.put("key", new a_2(1, "key", "TEXT", null, true, 1));
                _columnsPreference.put("long_value", new a_2(0, "long_value", "INTEGER", null, false, 1));
                HashSet<b_2> _foreignKeysPreference = new HashSet(0);
                HashSet<d_2> _indicesPreference = new HashSet(0);
                e_2 _infoPreference = new e_2("Preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
                e_2 _existingPreference = e_2.a(db, "Preference");
                // Preference is the last kind 0 table, so instead of returning early its
                // comparison sets the method's result. That result is a J with false and the
                // message on a mismatch, or J(true, null) when the tables match.
                result = !_infoPreference.equals(_existingPreference) ? new J(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + _infoPreference + "\n Found:\n" + _existingPreference) : new J(true, null);
                break;
            default:
                // The kind 1 check follows the same pattern for Project, Pixmap and ProjectPixmap.
                // The capacity 14 matches Project's column count.
                HashMap<String, a_2> _columnsProject = new HashMap(14);
                // Project.id is the only column with first integer 1. title, thumb_name,
                // bg_image_path and paths carry false because their CREATE statement leaves them
                // nullable.
                _columnsProject.put("id", new a_2(1, "id", "INTEGER", null, true, 1));
                _columnsProject.put("title", new a_2(0, "title", "TEXT", null, false, 1));
                _columnsProject.put("thumb_name", new a_2(0, "thumb_name", "TEXT", null, false, 1));
                _columnsProject.put("bg_color", new a_2(0, "bg_color", "INTEGER", null, true, 1));
                _columnsProject.put("bg_image_path", new a_2(0, "bg_image_path", "TEXT", null, false, 1));
                _columnsProject.put("view_port_w", new a_2(0, "view_port_w", "INTEGER", null, true, 1));
                _columnsProject.put("view_port_h", new a_2(0, "view_port_h", "INTEGER", null, true, 1));
                _columnsProject.put("paths", new a_2(0, "paths", "TEXT", null, false, 1));
                _columnsProject.put("parent_project_id", new a_2(0, "parent_project_id", "INTEGER", null, true, 1));
                _columnsProject.put("ranking", new a_2(0, "ranking", "INTEGER", null, true, 1));
                _columnsProject.put("sticker_pos", new a_2(0, "sticker_pos", "INTEGER", null, true, 1));
                _columnsProject.put("pack_id", new a_2(0, "pack_id", "INTEGER", null, true, 1));
                _columnsProject.put("folder_level", new a_2(0, "folder_level", "INTEGER", null, true, 1));
                _columnsProject.put("date", new a_2(0, "date", "INTEGER", null, true, 1));
                HashSet<b_2> _foreignKeysProject = new HashSet(0);
                HashSet<d_2> _indicesProject = new HashSet(0);
                e_2 _infoProject = new e_2("Project", _columnsProject, _foreignKeysProject, _indicesProject);
                e_2 _existingProject = e_2.a(db, "Project");
                if (!_infoProject.equals(_existingProject)) {
                    return new J(false, "Project(com.pellania.photostostickers.db.Project).\n Expected:\n" + _infoProject + "\n Found:\n" + _existingProject);
                }
                HashMap<String, a_2> _columnsPixmap = new HashMap(4);
                _columnsPixmap.put("id", new a_2(1, "id", "INTEGER", null, true, 1));
                _columnsPixmap.put("type", new a_2(0, "type", "INTEGER", null, true, 1));
                _columnsPixmap.put("projectId", new a_2(0, "projectId", "INTEGER", null, true, 1));
                // bytes is the only Pixmap column marked false, matching the one nullable column
                // in its CREATE statement.
                _columnsPixmap.put("bytes", new a_2(0, "bytes", "BLOB", null, false, 1));
                HashSet<b_2> _foreignKeysPixmap = new HashSet(0);
                HashSet<d_2> _indicesPixmap = new HashSet(0);
                e_2 _infoPixmap = new e_2("Pixmap", _columnsPixmap, _foreignKeysPixmap, _indicesPixmap);
                e_2 _existingPixmap = e_2.a(db, "Pixmap");
                if (!_infoPixmap.equals(_existingPixmap)) {
                    return new J(false, "Pixmap(com.pellania.photostostickers.db.Pixmap).\n Expected:\n" + _infoPixmap + "\n Found:\n" + _existingPixmap);
                }
                HashMap<String, a_2> _columnsProjectPixmap = new HashMap(2);
                // project_id gets 1 and pixmap_id gets 2, following the order of PRIMARY
                // KEY(`project_id`, `pixmap_id`) in a, so a reorder must be made in both places
                // together.
                _columnsProjectPixmap.put("project_id", new a_2(1, "project_id", "INTEGER", null, true, 1));
                _columnsProjectPixmap.put("pixmap_id", new a_2(2, "pixmap_id", "INTEGER", null, true, 1));
                HashSet<b_2> _foreignKeysProjectPixmap = new HashSet(0);
                HashSet<d_2> _indicesProjectPixmap = new HashSet(0);
                e_2 _infoProjectPixmap = new e_2("ProjectPixmap", _columnsProjectPixmap, _foreignKeysProjectPixmap, _indicesProjectPixmap);
                e_2 _existingProjectPixmap = e_2.a(db, "ProjectPixmap");
                result = !_infoProjectPixmap.equals(_existingProjectPixmap) ? new J(false, "ProjectPixmap(com.pellania.photostostickers.db.ProjectPixmap).\n Expected:\n" + _infoProjectPixmap + "\n Found:\n" + _existingProjectPixmap) : new J(true, null);
                break;
        }
        // Reached only through the two final comparisons, because every earlier mismatch has
        // already returned.
        return result;
    }
}
