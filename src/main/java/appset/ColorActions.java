/*
 * Runs one of two background jobs chosen by kind, with target cast to match. Kind 0 expires a
 * stored app set ID in an AppUtils context's preferences; any other kind refreshes an
 * InvalidationTracker. The refresh takes the database's read lock, claims the pending-refresh flag
 * and collects invalidated table ids inside a write transaction. After the lock is released, it
 * notifies every registered observer.
 */
package appset;

import shared.QueryStatement;

import resources.CursorCloser;

import collections.CollectionUtils;
import collections.EmptySets;

import sets.BezierPath;

import checks.NullChecks;

import iteration.EntryIterator;

import sqlite.SqlDatabase;
import sqlite.SqlStatement;

import tracking.InvalidationObserver;
import tracking.InvalidationTracker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public final class ColorActions implements Runnable {
    /**
     * 0 selects the app set ID expiry and any other value the invalidation refresh; target must be
     * an AppUtils or an InvalidationTracker to match, or run throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ColorActions(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads every row of room_table_modification_log flagged invalidated and collects its first
     * column as an int id, closing the cursor on both paths and handing CursorCloser the failure
     * when reading throws. When any id was found, the tracker's helper statement runs, and a
     * missing helper throws. run calls this inside its own write transaction, so the read and the
     * update commit or roll back together.
     */
    public BezierPath collectIds() {
        InvalidationTracker tracker = (InvalidationTracker) target;
        BezierPath bezierPath = new BezierPath();
        Cursor query = tracker.database.query(new QueryStatement("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 6), null);
        try {
            while (query.moveToNext()) {
                bezierPath.add(query.getInt(0));
            }
        } catch (Throwable th) {
            CursorCloser.close(query, th);
            throw th;
        }
        CursorCloser.close(query, null);
        BezierPath copyOf = CollectionUtils.copyOf(bezierPath);
        if (!copyOf.items.isEmpty()) {
            if (((InvalidationTracker) target).helper == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            SqlStatement statement = ((InvalidationTracker) target).helper;
            if (statement != null) {
                statement.executeUpdate();
            } else {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
        }
        return copyOf;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Clears the stored app set ID once its last use is older than the expiry window
                AppUtils appUtils = (AppUtils) this.target;
                long j = AppUtils.getPreferences((Context) appUtils.context).getLong("app_set_id_last_used_time", -1);
                long j2 = -1;
                // -1 means no last-use time was stored, and then nothing expires; otherwise the
                // deadline is last use plus 33696000000 ms (390 days), so a last use at 1000000 ms
                // expires once the clock passes 33697000000.
                if (j != -1) {
                    j2 = j + 33696000000L;
                }
                if (j2 != -1 && System.currentTimeMillis() > j2) {
                    Context context = (Context) appUtils.context;
                    // The ID and its timestamp are removed with separate synchronous commits; a
                    // false result from either is logged with the package name and does not stop
                    // the other.
                    if (!AppUtils.getPreferences(context).edit().remove("app_set_id").commit()) {
                        String valueOf = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String valueOf2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(valueOf2) : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                return;
            }
            default: {
                Lock lock = ((InvalidationTracker) this.target).database.queryLock.readLock();
                NullChecks.checkExpr(lock, "readWriteLock.readLock()");
                // The read lock is held through the refresh check and the id collection, and is
                // released in finally before any observer is called.
                lock.lock();
                Set set;
                // Leaves the block with the invalidated ids; returns early when no refresh is needed
                refresh: {
                    try {
                        // Only the run whose compareAndSet succeeds consumes a pending refresh;
                        // the run returns without work when no refresh is needed, the flag is
                        // already cleared, or the writable database is already in a transaction.
                        if (((InvalidationTracker) this.target).needsRefresh()
                                && ((InvalidationTracker) this.target).pendingRefresh.compareAndSet(true, false)
                                && !((InvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase().isInTransaction()) {
                            SqlDatabase writableDatabase = ((InvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase();
                            writableDatabase.beginTransaction();
                            try {
                                set = collectIds();
                                writableDatabase.setTransactionSuccessful();
                            } finally {
                                writableDatabase.endTransaction();
                            }
                            break refresh;
                        }
                    } catch (IllegalStateException e) {
                        // A closed or failing database is logged and treated as an empty set,
                        // which then ends the run with no notifications.
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                        set = EmptySets.SET;
                        break refresh;
                    } catch (SQLiteException e2) {
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2);
                        set = EmptySets.SET;
                        break refresh;
                    } finally {
                        lock.unlock();
                        ((InvalidationTracker) this.target).getClass();
                    }
                    return;
                }
                if (!((Collection) set).isEmpty()) {
                    InvalidationTracker tracker = (InvalidationTracker) this.target;
                    // Observers are walked under the observers lock, and each one receives the
                    // same id set; the loop ends when the iterator runs out.
                    synchronized (tracker.observers) {
                        Iterator iterator = tracker.observers.iterator();
                        while (true) {
                            EntryIterator entries = (EntryIterator) iterator;
                            if (!entries.hasNext()) {
                                return;
                            }
                            ((InvalidationObserver) ((Map.Entry) entries.next()).getValue()).onInvalidated(set);
                        }
                    }
                }
                return;
            }
        }
    }
}
