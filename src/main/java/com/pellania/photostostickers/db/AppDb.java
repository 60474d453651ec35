package com.pellania.photostostickers.db;

import dataaccess.ImageGridBinding;
import dataaccess.PixmapDao;
import dataaccess.ProjectPixmapDao;

import persistence.BaseDatabase;

public abstract class AppDb extends BaseDatabase {
    /**
     * Static slot for one shared database. This class never assigns it.
     */
    public static AppDb instance;

    public abstract ImageGridBinding projectDao();

    public abstract PixmapDao pixmapDao();

    public abstract ProjectPixmapDao projectPixmapDao();
}
