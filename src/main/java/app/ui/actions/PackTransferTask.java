/*
 * Background job that restores a backup (mode 0) or writes one (any other mode) through a document
 * Uri. Both paths first close and clear the shared Room instance before touching the database
 * file. Restore moves packs to old_packs, unzips the archive, copies the bundled appDb over the
 * live database and deletes old_packs. On cancel, failure or exception it calls restorePacksBackup
 * instead. Backup copies appDb into packs, zips the folder to the Uri and then calls deleteAppDb.
 * Results are posted as MainUiRunnable. Apart from a restore whose input stream is null, every
 * outcome posts a runnable that hides the please-wait overlay.
 */
package app.ui.actions;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.google.android.gms.internal.ads.fk;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.db.AppDb;
import com.pellania.photostostickers.fragments.MainFragment;

import app.editor2.ZipArchiver;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;

public final class PackTransferTask implements Runnable {
    public final int mode;
    public final MainFragment fragment;
    public final Uri uri;

    public PackTransferTask(MainFragment fragment, Uri uri, int type) {
        this.mode = type;
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            // Restore packs and database from a backup archive
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(uri, "$uri");
            InputStream openInputStream = null;
            try {
                RoomDatabase database = AppDb.instance;
                if (database != null && database.isOpen()) {
                    // close() holds Room's write lock while the database closes and releases it
                    // in finally, so a failing close still releases the lock.
                    database.close();
                }
                // Clearing the static instance drops the closed handle, so later reads of
                // AppDb.instance see null.
                AppDb.instance = null;
                openInputStream = fragment.getMainActivity().getContentResolver().openInputStream(uri);
                // A null input stream skips the whole restore and posts no UI update.
                if (openInputStream != null) {
                    String path = fragment.getMainActivity().getFilesDir().getAbsolutePath() + "/packs";
                    File file = new File(path);
                    // Creating the folder first means the rename below always has a packs folder
                    // to move to old_packs.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Keep the current packs aside until the restore succeeds
                    if (file.exists()) {
                        File parentFile = file.getParentFile();
                        Intrinsics.checkNotNull(parentFile);
                        file.renameTo(new File(parentFile, "old_packs"));
                    }
                    ZipArchiver zipArchiver = new ZipArchiver(fragment.getMainActivity());
                    MainActivity mainActivity = fragment.getMainActivity();
                    fk sizeReader = new fk(14, false);
                    sizeReader.c = mainActivity;
                    sizeReader.d = uri;
                    long totalSize = sizeReader.x();
                    // The archive is extracted into the parent of packs, the app files directory,
                    // not into packs itself. The stream, totalSize and a MainFragmentCallback in
                    // mode 1 go to unzipTo.
                    boolean unzipped = zipArchiver.unzipTo(openInputStream, file.getCanonicalFile().getParent(), totalSize, new MainFragmentCallback(fragment, 1));
                    openInputStream.close();
                    // The stream is closed before the outcome is checked. cancelled is tested
                    // first, so a cancel takes the restorePacksBackup path even when unzipTo
                    // returned true.
                    if (ZipArchiver.cancelled) {
                        fragment.restorePacksBackup();
                    } else if (unzipped) {
                        // The restored packs/appDb overwrites the live database file and is then
                        // deleted from packs.
                        File file2 = new File(file, "appDb");
                        File databasePath = fragment.getMainActivity().getDatabasePath("appDb");
                        Intrinsics.checkNotNull(databasePath);
                        FilesKt.copyTo(file2, databasePath, true, 8192);
                        file2.delete();
                        File parentFile2 = file.getParentFile();
                        Intrinsics.checkNotNull(parentFile2);
                        // old_packs is deleted only after a successful unzip and database copy; on
                        // every other outcome it is left for restorePacksBackup.
                        FilesKt.deleteRecursively(new File(parentFile2, "old_packs"));
                        fragment.getMainActivity().notifyProviderChanged();
                        // The provider is notified first, then mode 4 reloads packs and shows the
                        // restored toast, and mode 6 hides the overlay.
                        fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 4));
                    } else {
                        fragment.restorePacksBackup();
                        fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 5));
                    }
                    fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 6));
                }
            } catch (Exception e) {
                // Any exception, including one from the database copy after a successful unzip,
                // closes the stream quietly, calls restorePacksBackup and posts mode 7, which
                // hides the overlay and shows the toast.
                if (openInputStream != null) {
                    try { openInputStream.close(); } catch (Exception ignored) { }
                }
                fragment.restorePacksBackup();
                fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 7));
            }

        } else {
            // Write packs and database into a backup archive
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(uri, "$uri");
            OutputStream openOutputStream = null;
            try {
                RoomDatabase database = AppDb.instance;
                if (database != null && database.isOpen()) {
                    database.close();
                }
                AppDb.instance = null;
                openOutputStream = fragment.getMainActivity().getContentResolver().openOutputStream(uri);
                if (openOutputStream != null) {
                    String path2 = fragment.getMainActivity().getFilesDir().getAbsolutePath() + "/packs";
                    File file = new File(path2);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File databasePath2 = fragment.getMainActivity().getDatabasePath("appDb");
                    File file3 = new File(file, "appDb");
                    Intrinsics.checkNotNull(databasePath2);
                    // The live database is copied into packs/appDb, overwriting any existing file,
                    // so it is inside the folder that gets zipped.
                    FilesKt.copyTo(databasePath2, file3, true, 8192);
                    ZipArchiver zipArchiver = new ZipArchiver(fragment.getMainActivity());
                    String canonicalPath = file.getCanonicalPath();
                    Intrinsics.checkNotNullExpressionValue(canonicalPath, "getCanonicalPath(...)");
                    // zipTo returns a long status. -1 and -2 both delete the written document, and
                    // -2 also posts mode 0. Zero or more posts backup created. Any other negative
                    // value posts only the final hide.
                    long zipResult = zipArchiver.zipTo(canonicalPath, openOutputStream, new MainFragmentCallback(fragment, 0));
                    openOutputStream.close();
                    // deleteAppDb runs after every zip attempt, whatever its result, and again in
                    // the catch path.
                    fragment.deleteAppDb();
                    // Negative results mean the archive is incomplete, so the document is removed
                    if (zipResult == -1) {
                        Context mainActivity2 = fragment.getMainActivity();
                        try {
                            // A failed deleteDocument is ignored, so the document stays in place.
                            DocumentsContract.deleteDocument(mainActivity2.getContentResolver(), uri);
                        } catch (Exception ignored) {
                        }
                    } else if (zipResult == -2) {
                        Context mainActivity3 = fragment.getMainActivity();
                        try {
                            DocumentsContract.deleteDocument(mainActivity3.getContentResolver(), uri);
                        } catch (Exception ignored) {
                        }
                        fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 0));
                    } else if (zipResult >= 0) {
                        fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 1));
                    }
                }
                // Posted after every backup attempt that does not throw, including when the output
                // stream is null.
                fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 2));
            } catch (Exception e) {
                // On an exception the stream is closed quietly, deleteAppDb runs, and mode 3 hides
                // the overlay and shows the loading toast.
                if (openOutputStream != null) {
                    try { openOutputStream.close(); } catch (Exception ignored) { }
                }
                fragment.deleteAppDb();
                fragment.getMainActivity().runOnUiThread(new MainUiRunnable(fragment, 3));
            }
        }
    }
}
