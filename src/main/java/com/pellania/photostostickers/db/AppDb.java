/*
 * Room database declaring three DAO accessors plus a static instance field that callers can share.
 */
package com.pellania.photostostickers.db;

import dataaccess.ProjectDao;
import dataaccess.PixmapDao;
import dataaccess.ProjectPixmapDao;

import androidx.room.RoomDatabase;

public abstract class AppDb extends RoomDatabase {
    public static AppDb instance;

    public abstract ProjectDao projectDao();

    public abstract PixmapDao pixmapDao();

    public abstract ProjectPixmapDao projectPixmapDao();
}
