package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * The app's content-size reader, merged under this name (PackTransferTask, restoring a backup):
 * c is the Context and d the content Uri; x() gives the size in bytes of what d names.
 */
public final class fk {
    public final int a;
    public final boolean b;
    public Object c;
    public Uri d;

    public fk(int kind, boolean flag) {
        this.a = kind;
        this.b = flag;
    }

    /**
     * The provider's OpenableColumns.SIZE when it tells one, else the length of the opened file,
     * else -1 (unknown).
     */
    public final long x() {
        Context context = (Context) this.c;
        try (Cursor cursor = context.getContentResolver().query(this.d, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // some providers refuse the query; the file length below still answers
        }
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(this.d, "r")) {
            if (descriptor != null) {
                return descriptor.getLength();
            }
        } catch (Exception ignored) {
            // no readable file behind the Uri
        }
        return -1L;
    }
}
