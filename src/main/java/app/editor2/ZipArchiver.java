/*
 * Packs a file or directory tree into a ZIP stream and unpacks a ZIP stream into a directory,
 * reporting progress on the activity's UI thread. Both directions copy in 2048-byte chunks. After
 * each chunk they add to bytesDone and recompute progressPercent against totalBytes.
 * progressRunnable is posted only when the whole-number percent changes, so the UI is not flooded.
 * The static cancelled flag is cleared by the constructor and checked after every chunk. zipTo
 * measures its source with measureSize, while unzipTo takes its total from the caller.
 */
package app.editor2;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.os.Build;

import com.pellania.photostostickers.MainActivity;

import app.ui.actions.MainFragmentCallback;
import app.ui.listeners.SwitchRunnable;

import dalvik.system.ZipPathValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Used for ZIP and UNZIP
public final class ZipArchiver {

    /**
     * Replaced by the callback passed to each zipTo or unzipTo call.
     */
    public Function1 listener;
    public final Activity activity;
    /**
     * Sum of source file sizes gathered by measureSize; each length is cast to int before it is
     * added.
     */
    public int totalSize;
    /**
     * Divisor for progress. zipTo also returns it, and after a failure it is set to -2.
     */
    public long totalBytes;
    public int bytesDone;
    public int progressPercent;
    /**
     * Starts at -1 so that the first chunk, even at 0 percent, posts an update.
     */
    public int lastPercent = -1;
    public final SwitchRunnable progressRunnable = new SwitchRunnable(this, 22);
    /**
     * Static and shared by all instances; the constructor clears it.
     */
    public static boolean cancelled;

    public ZipArchiver(MainActivity mainActivity) {
        this.activity = mainActivity;
        cancelled = false;
    }

    /**
     * Adds the size of a file, or of every regular file under a directory, to totalSize; callers
     * reset totalSize first. listFiles returning null fails the null check, and zipTo calls this
     * before its try block, so the exception leaves zipTo.
     */
    public final void measureSize(String str) {
        File file = new File(str);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            Intrinsics.checkNotNull(listFiles);
            int length = listFiles.length;
            for (int i = 0; i < length; i++) {
                File file2 = listFiles[i];
                if (file2.isDirectory()) {
                    String absolutePath = file2.getAbsolutePath();
                    measureSize(absolutePath);
                } else {
                    this.totalSize += (int) file2.length();
                }
            }
            return;
        }
        this.totalSize = (int) file.length() + this.totalSize;
    }

    /**
     * Extracts each entry of the stream under directory str, creating parent folders as needed. It
     * returns false only on an IOException; success and cancellation both return true. An entry
     * that resolves outside str throws SecurityException, which is not caught here.
     */
    public final boolean unzipTo(InputStream inputStream, String str, long size, MainFragmentCallback mainFragmentCallback) {
        this.listener = mainFragmentCallback;
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
        try {
            this.bytesDone = 0;
            this.lastPercent = -1;
            // size is the expected total. With size 10000, after two chunks of 2048 bytes the
            // percent is (int)(4096 / 10000 * 100) = 40.
            this.totalBytes = size;
            byte[] bArr = new byte[2048];
            if (Build.VERSION.SDK_INT >= 34) {
                // The platform's entry name validation is replaced by the canonical path check below
                ZipPathValidator.clearCallback();
            }
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            while (nextEntry != null) {
                String name = nextEntry.getName();
                File file = new File(str, name);
                String canonicalPath = file.getCanonicalPath();
                Intrinsics.checkNotNull(canonicalPath);
                Intrinsics.checkNotNull(str);
                String canonicalDir = new File(str).getCanonicalPath();
                // Both paths are made canonical, so an entry like ../x that resolves outside the
                // target is rejected. Appending the separator stops a sibling such as /data/out2
                // from passing as a child of /data/out.
                if (!canonicalPath.equals(canonicalDir) && !StringsKt.startsWith(canonicalPath, canonicalDir + File.separator, false)) {
                    throw new SecurityException("Zip Path Traversal Vulnerability");
                }
                // Directory entries only create the folder and go on to the next entry without
                // copying data.
                if (nextEntry.isDirectory()) {
                    file.mkdirs();
                    nextEntry = zipInputStream.getNextEntry();
                    continue;
                }
                File parentFile = file.getParentFile();
                Intrinsics.checkNotNull(parentFile);
                if (!parentFile.exists()) {
                    File parentFile2 = file.getParentFile();
                    Intrinsics.checkNotNull(parentFile2);
                    parentFile2.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    while (true) {
                        int read = zipInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                        this.bytesDone = (int) (((long) this.bytesDone) + ((long) read));
                        this.progressPercent = (int) ((((double) this.bytesDone) / (((double) this.totalBytes) * 1.0)) * 100);
                        if (this.progressPercent != this.lastPercent) {
                            this.lastPercent = this.progressPercent;
                            this.activity.runOnUiThread(this.progressRunnable);
                        }
                        // Cancellation is checked after every chunk. Returning here leaves the
                        // current file partly written, and the finally blocks still close both the
                        // file and the zip stream.
                        if (cancelled) {
                            return true;
                        }
                    }
                } finally {
                    fileOutputStream.close();
                }
                // Checked again after the file is closed, so a cancel set during the last chunk
                // stops the run before the next entry.
                if (cancelled) {
                    return true;
                }
                zipInputStream.closeEntry();
                nextEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                zipInputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes a ZIP of path str into outputStream. It returns the measured total size, -1 if
     * cancelled, or -2 after an exception. The ZIP stream, and with it outputStream, is closed on
     * both the normal and the failing path.
     */
    public final long zipTo(String str, OutputStream outputStream, MainFragmentCallback mainFragmentCallback) {
        this.totalSize = 0;
        measureSize(str);
        // Zipping measures progress against the total from measureSize: files of 1000, 2000 and
        // 3000 bytes give totalBytes 6000.
        this.totalBytes = this.totalSize;
        this.listener = mainFragmentCallback;
        File file = new File(str);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        ZipOutputStream zipOutputStream = new ZipOutputStream(bufferedOutputStream);
        try {
            if (!file.isDirectory()) {
                byte[] bArr = new byte[2048];
                FileInputStream fileInputStream = new FileInputStream(str);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 2048);
                // The entry is named after the last path segment
                Pattern compile = Pattern.compile("/");
                StringsKt.requireNonNegativeLimit(0);
                Matcher matcher = compile.matcher(str);
                List list;
                if (matcher.find()) {
                    ArrayList arrayList = new ArrayList(10);
                    int i = 0;
                    do {
                        arrayList.add(str.subSequence(i, matcher.start()).toString());
                        i = matcher.end();
                    } while (matcher.find());
                    arrayList.add(str.subSequence(i, str.length()).toString());
                    list = arrayList;
                } else {
                    list = CollectionsKt.listOf(str.toString());
                }
                String[] strArr = (String[]) list.toArray(new String[0]);
                String entryName = strArr.length == 0 ? "" : strArr[strArr.length - 1];
                ZipEntry zipEntry = new ZipEntry(entryName);
                zipEntry.setTime(file.lastModified());
                try {
                    zipOutputStream.putNextEntry(zipEntry);
                    while (true) {
                        int read = bufferedInputStream.read(bArr, 0, 2048);
                        if (read != -1) {
                            zipOutputStream.write(bArr, 0, read);
                            this.bytesDone = (int) (((long) this.bytesDone) + ((long) read));
                            this.progressPercent = (int) ((((double) this.bytesDone) / (((double) this.totalBytes) * 1.0)) * 100);
                            if (this.progressPercent != this.lastPercent) {
                                this.lastPercent = this.progressPercent;
                                this.activity.runOnUiThread(this.progressRunnable);
                            }
                            // Breaking here still reaches the close below, and the return then
                            // reports -1 because cancelled is set.
                            if (cancelled) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } finally {
                    bufferedInputStream.close();
                }
            } else {
                String parent = file.getParent();
                Intrinsics.checkNotNull(parent);
                // Entry names are cut at the length of the directory's parent path, so they keep
                // the top folder's name.
                addDirectory(zipOutputStream, file, parent.length());
            }
            zipOutputStream.close();
        } catch (Exception unused) {
            this.totalBytes = -2;
            try {
                zipOutputStream.close();
            } catch (IOException ignored) {
            }
        }
        return cancelled ? -1 : this.totalBytes;
    }

    /**
     * Recursively writes every regular file under file as an entry named by its path from index i
     * on. Subdirectories are entered but get no entry of their own, so empty folders are left out
     * of the archive.
     */
    public final void addDirectory(ZipOutputStream zipOutputStream, File file, int i) throws IOException {
        File[] listFiles = file.listFiles();
        Intrinsics.checkNotNull(listFiles);
        int length = listFiles.length;
        int i2 = 0;
        while (i2 < length) {
            File file2 = listFiles[i2];
            if (!file2.isDirectory()) {
                byte[] bArr = new byte[2048];
                String path = file2.getPath();
                Intrinsics.checkNotNull(path);
                String substring = path.substring(i);
                FileInputStream fileInputStream = new FileInputStream(path);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 2048);
                ZipEntry zipEntry = new ZipEntry(substring);
                zipEntry.setTime(file2.lastModified());
                try {
                    zipOutputStream.putNextEntry(zipEntry);
                    while (true) {
                        int read = bufferedInputStream.read(bArr, 0, 2048);
                        if (read == -1) {
                            break;
                        }
                        zipOutputStream.write(bArr, 0, read);
                        this.bytesDone = (int) (((long) this.bytesDone) + ((long) read));
                        // With totalBytes 6000 and bytesDone 3072, the percent is (int)(0.512 *
                        // 100) = 51.
                        this.progressPercent = (int) ((((double) this.bytesDone) / (((double) this.totalBytes) * 1.0)) * 100);
                        if (this.progressPercent != this.lastPercent) {
                            this.lastPercent = this.progressPercent;
                            this.activity.runOnUiThread(this.progressRunnable);
                        }
                        if (cancelled) {
                            break;
                        }
                    }
                } finally {
                    bufferedInputStream.close();
                }
            } else {
                addDirectory(zipOutputStream, file2, i);
            }
            i2++;
        }
    }
}
