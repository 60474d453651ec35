/*
 * Concrete Room database over the Project, Pixmap and ProjectPixmap tables. Room calls
 * createOpenHelper and createInvalidationTracker while building the database, and the DAO getters
 * then create each DAO once, on first use, against this instance.
 */
package com.pellania.photostostickers.db;

import app.db.AppDbOpenHelperDelegate;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import androidx.room.RoomDatabase;
import java.util.Map;
import java.util.Set;

import dataaccess.ProjectDao;
import dataaccess.PixmapDao;
import dataaccess.ProjectPixmapDao;

import androidx.room.DatabaseConfiguration;

import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDb_Impl extends AppDb {
    /**
     * Volatile so a DAO published by one thread is fully visible to a thread that reads it without
     * taking the lock.
     */
    public volatile PixmapDao pixmapDaoImpl;
    public volatile ProjectDao projectDaoImpl;
    public volatile ProjectPixmapDao projectPixmapDaoImpl;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Watches the three tables for changes; the two empty maps mean no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Project", "Pixmap", "ProjectPixmap");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // AppDbOpenHelperDelegate receives this database, and RoomOpenHelper wraps it together
        // with two fixed hash strings to become the open callback.
        RoomOpenHelper callback = new RoomOpenHelper(config, new AppDbOpenHelperDelegate(this), "a11b4eb1fedf4f7221fc81085e596556", "ede814b11a55485d2cb60900d0303ad7");
        Context context = (Context) config.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // The file is opened through the configured factory under config.name, with the Room
        // callback attached.
        return config.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, config.name, callback, false, false));
    }

    /**
     * Deletes every row of the three tables in one transaction, then checkpoints and vacuums the
     * file.
     */
    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `Project`");
            db.execSQL("DELETE FROM `Pixmap`");
            db.execSQL("DELETE FROM `ProjectPixmap`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally so the checkpoint happens even when a delete fails; closing the
            // cursor right away releases it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are declared, so an empty list is returned.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO needs no type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(PixmapDao.class, Collections.emptyList());
        hashMap.put(ProjectDao.class, Collections.emptyList());
        hashMap.put(ProjectPixmapDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final PixmapDao pixmapDao() {
        PixmapDao pixmapDao;
        // Double-checked lazy creation: once set, the fast path skips the lock, and the second
        // check under the lock stops two threads from each creating a DAO.
        if (this.pixmapDaoImpl != null) {
            return this.pixmapDaoImpl;
        }
        synchronized (this) {
            if (this.pixmapDaoImpl == null) {
                this.pixmapDaoImpl = new PixmapDao(this, 0);
            }
            pixmapDao = this.pixmapDaoImpl;
        }
        return pixmapDao;
    }

    @Override
    public final ProjectDao projectDao() {
        ProjectDao imageGridBinding;
        if (this.projectDaoImpl != null) {
            return this.projectDaoImpl;
        }
        synchronized (this) {
            if (this.projectDaoImpl == null) {
                this.projectDaoImpl = new ProjectDao(this);
            }
            imageGridBinding = this.projectDaoImpl;
        }
        return imageGridBinding;
    }

    @Override
    public final ProjectPixmapDao projectPixmapDao() {
        ProjectPixmapDao projectPixmapDao;
        if (this.projectPixmapDaoImpl != null) {
            return this.projectPixmapDaoImpl;
        }
        synchronized (this) {
            if (this.projectPixmapDaoImpl == null) {
                this.projectPixmapDaoImpl = new ProjectPixmapDao(this, 0);
            }
            projectPixmapDao = this.projectPixmapDaoImpl;
        }
        return projectPixmapDao;
    }

    // The open helper delegate (app.db) reaches these RoomDatabase members through here.

    public final List<? extends RoomDatabase.Callback> getCallbacks() {
        return mCallbacks;
    }

    public final void setDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
    }

    @Override
    public final void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }
}
