/*
 * Restores the saved editor session from session.txt in the app's files directory, run as a
 * coroutine body that leaves its result in the shared holder. MainActivity.jsonToBundle turns the
 * JSON text into a Bundle. Settings are written straight onto the activity. The sticker pack index
 * and position, both projects, the background path and the clone mask size are packed into a
 * SessionState. The holder gets null when the file cannot be read or parsed, when reading the keys
 * throws, or when the pack index is -1.
 */
package app.editor2;

import android.os.Bundle;

import com.pellania.photostostickers.MainActivity;

import data.StickerProject;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class SessionRestorer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Ref.ObjectRef holder;

    public SessionRestorer(Continuation continuation, Ref.ObjectRef objectRef, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.holder = objectRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SessionRestorer sessionRestorer = new SessionRestorer(continuation, this.holder, this.activity);
        return sessionRestorer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SessionRestorer sessionRestorer = (SessionRestorer) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sessionRestorer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        SessionState sessionState = null;
        Bundle bundle;
        try {
            // A missing or malformed file only prints the trace and leaves bundle null, so the
            // holder ends up null.
            String text = FilesKt.readText(new File(mainActivity.getFilesDir(), "session.txt"), Charsets.UTF_8);
            bundle = MainActivity.jsonToBundle(new JSONObject(text));
        } catch (Exception e) {
            e.printStackTrace();
            bundle = null;
        }
        if (bundle != null) {
            try {
                String projInfoText = bundle.getString("currProjInfo", "");
                String bmpPath;
                StickerProject projectInfo;
                // Project info takes precedence: when currProjInfo is present, the background path
                // comes from the parsed info. Otherwise bg2Path is used, and an empty bg2Path
                // gives null.
                if (projInfoText != null && projInfoText.length() > 0) {
                    projectInfo = new StickerProject();
                    projectInfo.parseInfo(projInfoText);
                    bmpPath = projectInfo.bgImagePath;
                } else {
                    String bg2Path = bundle.getString("bg2Path", "");
                    Intrinsics.checkNotNull(bg2Path);
                    int length = bg2Path.length();
                    projectInfo = null;
                    bmpPath = length > 0 ? bg2Path : null;
                }
                mainActivity.getBgBox().fillColor = bundle.getInt("bgCanvasColor", 0);
                // Missing keys keep the activity's current saveChanges, stickerPosition,
                // cloneState and colorState. The canvas color, drawing flags, pack index and clone
                // mask fields fall back to fixed defaults: 0, false or -1.
                MainActivity.saveChanges = bundle.getBoolean("saveChanges", MainActivity.saveChanges);
                mainActivity.drawingWithFinger = bundle.getBoolean("drawingWithFinger", false);
                mainActivity.drawingGroupId = bundle.getInt("drawingGroupId", -1);
                int stickerPackIdx = bundle.getInt("stickerPackIdx", 0);
                int stickerPosition = bundle.getInt("stickerPosition", mainActivity.stickerPosition);
                mainActivity.cloneState = bundle.getInt("state", mainActivity.cloneState);
                mainActivity.colorState = bundle.getInt("colorState", mainActivity.colorState);
                boolean hasCloneMask = bundle.getBoolean("hasCloneMask", false);
                int cloneMaskWidth = bundle.getInt("cloneMaskWidth", 0);
                int cloneMaskHeight = bundle.getInt("cloneMaskHeight", 0);
                String projText = bundle.getString("currProj", "");
                StickerProject stickerProject;
                // An empty or missing currProj gives a null project rather than an empty one.
                if (projText != null && projText.length() > 0) {
                    stickerProject = new StickerProject();
                    stickerProject.parse(projText);
                } else {
                    stickerProject = null;
                }
                // A pack index of -1 turns off finger drawing, sets cloneState to 1 and colorState
                // to 2, and builds no SessionState. A missing key gives 0, which does build one.
                if (stickerPackIdx == -1) {
                    mainActivity.drawingWithFinger = false;
                    mainActivity.cloneState = 1;
                    mainActivity.colorState = 2;
                } else {
                    sessionState = new SessionState(stickerPackIdx, stickerPosition, stickerProject, projectInfo, bmpPath, hasCloneMask, cloneMaskWidth, cloneMaskHeight);
                }
            } catch (Exception e) {
                // The settings written onto the activity before the exception stay in place, and
                // sessionState stays null.
                e.printStackTrace();
            }
        }
        this.holder.element = sessionState;
        return Unit.INSTANCE;
    }
}
