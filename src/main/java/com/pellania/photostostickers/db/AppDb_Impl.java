package com.pellania.photostostickers.db;

import app.db.OpenHelperDelegate;

import checks.NullChecks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dataaccess.ImageGridBinding;
import dataaccess.PixmapDao;
import dataaccess.ProjectPixmapDao;

import dbconfig.DatabaseConfig;

import dbopen.OpenCallback;

import dbsetup.HelperConfiguration;

import persistence.TableTracker;

import sqlitehelper.HelperFactory;
import sqlitehelper.OpenHelper;

public final class AppDb_Impl extends AppDb {
    public volatile PixmapDao pixmapDaoImpl;
    public volatile ImageGridBinding projectDaoImpl;
    public volatile ProjectPixmapDao projectPixmapDaoImpl;

    @Override
    public final TableTracker createTableTracker() {
        // Tracks the three tables Project, Pixmap and ProjectPixmap. Both maps start empty.
        return new TableTracker(this, new HashMap(0), new HashMap(0), "Project", "Pixmap", "ProjectPixmap");
    }

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfig config) {
        OpenCallback callback = new OpenCallback(config, new OpenHelperDelegate(this), "a11b4eb1fedf4f7221fc81085e596556", "ede814b11a55485d2cb60900d0303ad7");
        Context context = (Context) config.context;
        // Fails before the helper is built if the config carries no context.
        NullChecks.checkNotNullParameter(context, "context");
        return ((HelperFactory) config.helperFactory).create(new HelperConfiguration(context, (String) config.name, callback, false));
    }

    @Override
    public final List getMigrations(LinkedHashMap linkedHashMap) {
        return new ArrayList();
    }

    @Override
    public final Set getMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getTypeConverters() {
        // Each DAO maps to an empty list, so none declares type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(PixmapDao.class, Collections.emptyList());
        hashMap.put(ImageGridBinding.class, Collections.emptyList());
        hashMap.put(ProjectPixmapDao.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Double-checked lazy init. The unlocked read of the volatile field is the fast path, and the
     * recheck under the lock ensures only one PixmapDao is ever created per database.
     */
    @Override
    public final PixmapDao pixmapDao() {
        PixmapDao pixmapDao;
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

    /**
     * Same pattern as pixmapDao, yielding one ImageGridBinding per database.
     */
    @Override
    public final ImageGridBinding projectDao() {
        ImageGridBinding imageGridBinding;
        if (this.projectDaoImpl != null) {
            return this.projectDaoImpl;
        }
        synchronized (this) {
            if (this.projectDaoImpl == null) {
                this.projectDaoImpl = new ImageGridBinding(this);
            }
            imageGridBinding = this.projectDaoImpl;
        }
        return imageGridBinding;
    }

    /**
     * Same pattern, yielding one ProjectPixmapDao per database.
     */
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
}
