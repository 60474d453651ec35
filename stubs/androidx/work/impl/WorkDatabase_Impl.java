// Stand-in for WorkManager's generated WorkDatabase_Impl (androidx.work:work-runtime, not served): what app.db.OpenHelperDelegate's WorkManager branch touches.
package androidx.work.impl;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

public abstract class WorkDatabase_Impl extends RoomDatabase {
    public List<? extends RoomDatabase.Callback> getCallbacks() {
        return mCallbacks;
    }

    public void setDatabase(SupportSQLiteDatabase db) {
        mDatabase = db;
    }

    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }
}
