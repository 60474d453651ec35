/*
 * Resets the editor for a stored sticker project and loads the project's paths, run as a coroutine
 * body. It sets bgBox to the project's background color with no fill style, drops the pending
 * layer, clears history and sets EditablePath's default size to 512x512. It then parses the
 * project's path text into a new list, normalizes it and lets the activity extract the background
 * path. The result replaces the shared list's contents under MainActivity.bitmapLock, and the
 * pixmaps are loaded from the database last.
 */
package app.editor2;

import com.pellania.photostostickers.MainActivity;

import app.codec.ProfileUtils;
import data.StickerProject;
import app.path.EditablePath;
import app.pathops.PathUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectFilesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final StickerProject project;
    public final List list;

    public ProjectFilesLoader(MainActivity mainActivity, StickerProject stickerProject, ArrayList list, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.project = stickerProject;
        this.list = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProjectFilesLoader projectFilesLoader = new ProjectFilesLoader(this.activity, this.project, (ArrayList) this.list, continuation);
        return projectFilesLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProjectFilesLoader projectFilesLoader = (ProjectFilesLoader) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        projectFilesLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.activity.bgBox.fillColor = this.project.bgColor;
        this.activity.bgBox.fillStyle = null;
        MainActivity mainActivity = this.activity;
        mainActivity.pendingLayer = null;
        mainActivity.clearHistory();
        EditablePath.defaultWidth = 512.0F;
        EditablePath.defaultHeight = 512.0F;
        String path = this.project.paths;
        // project.paths must not be null. An empty string skips parsing and leaves the shared list
        // as it was.
        Intrinsics.checkNotNull(path);
        if (path.length() > 0) {
            ArrayList arrayList = new ArrayList();
            String projectPath = this.project.paths;
            Intrinsics.checkNotNull(projectPath);
            // Parsing happens on a private list, so the shared list is untouched while the work
            // runs and stays untouched if parsing throws.
            ProfileUtils.parseOps(this.activity, projectPath, arrayList);
            PathUtils.normalize(arrayList);
            this.activity.extractBgPath(arrayList);
            Object lock = MainActivity.bitmapLock;
            List list = this.list;
            // Clearing and refilling happen in one block on bitmapLock, so code that locks the
            // same object never sees the list half replaced.
            synchronized (lock) {
                list.clear();
                list.addAll(arrayList);
            }
        }
        MainActivity.loadPixmapsFromDb(this.activity);
        return Unit.INSTANCE;
    }
}
