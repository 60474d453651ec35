/*
 * Runs one of several editor commands against an EditionFragment, with mode choosing the command
 * when invoke is called, so one class serves as many no-argument callbacks. Most commands read and
 * reset state kept on the fragment's MainActivity, such as bg2, the active and pending layers, the
 * clone state and the history, then redraw or update the toolbar. Some commands defer work. Cases
 * 4 and 7 post an EditionRunnable to a view, and cases 3 and 5 start coroutines on the fragment's
 * lifecycle scope. Case 13 passes a new EditionAction with mode 7 to a confirm dialog.
 */
package app.ui.actions;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;

import java.util.Collection;

import app.bindings.CanvasView;
import app.editor2.AppUtils;
import app.editor2.PhotoEntry;
import app.pathops.PathUtils;
import app.path.EditablePath;
import app.path.EllipseShape;
import app.path.FreehandShape;
import app.path.RectangleShape;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;

public final class EditionAction implements Function0 {
    public final EditionFragment fragment;
    /**
     * Chooses the command. Values 0 to 13 have their own case, and any other value turns off the
     * "sth" preference.
     */
    public final int mode;
    @Override
    public final Object invoke() {
        // Every case returns Unit except case 5, which returns whatever launchWhenCreated gives
        // back.
        final Unit result = Unit.INSTANCE;
        final EditionFragment self = this.fragment;

        switch (mode) {

    case 1: {
        final EditionFragment self1 = self;
        Intrinsics.checkNotNullParameter(self1, "this$0");
        self1.resetEditor();
return result;

    }

    case 2: {
        final EditionFragment self2 = self;
        Intrinsics.checkNotNullParameter(self2, "this$0");
        CanvasView canvasView = self2.binding;
        // Throws NullPointerException if binding is null.
        Intrinsics.checkNotNull(canvasView);
        float zoomScale = self2.getMainActivity().zoomScale;
        canvasView.scaleView.setScaleFactor(zoomScale);
return result;

    }

    case 3: {
        final EditionFragment self3 = self;
        Intrinsics.checkNotNullParameter(self3, "this$0");
        // With no bg2 there is nothing to crop, so the editor is reset instead.
        if (self3.getMainActivity().bg2 == null) {
            self3.resetEditor();
        } else {
            if (!self3.getMainActivity().isCloning()) {
                // Without a usable selection, crop the whole canvas
                if (self3.getMainActivity().activeLayer == null || (self3.getMainActivity().activeLayer instanceof FreehandShape && self3.getMainActivity().activeLayer.pointList.size() < 3)) {
                    // A missing layer, or a freehand path with fewer than three points, encloses
                    // no area. An existing RectangleShape is reused, otherwise a new one is
                    // installed, and it is stretched over the whole bg2 rectangle.
                    if (!(self3.getMainActivity().activeLayer instanceof RectangleShape)) {
                        self3.getMainActivity().activeLayer = new RectangleShape();
                    }
                    RectF rect = self3.getMainActivity().getBg2Rect();
                    EditablePath layer = self3.getMainActivity().activeLayer;
                    Intrinsics.checkNotNull(layer);
                    layer.onPointsChanged(new PointF(rect.left, rect.top), new PointF(rect.right, rect.bottom));
                }
                PhotoEntry cloneMask = self3.getMainActivity().bg2;
                Intrinsics.checkNotNull(cloneMask);
                RectF bounds = new RectF();
                EditablePath activeLayer = self3.getMainActivity().activeLayer;
                Intrinsics.checkNotNull(activeLayer);
                PathUtils.computeBounds(activeLayer, bounds);
                RectF canvasRect = self3.getMainActivity().getBg2Rect();
                // Clamps the selection bounds into the bg2 rectangle one edge at a time. For
                // example, bounds (-20, 10, 500, 300) inside (0, 0, 400, 400) become (0, 10, 400,
                // 300).
                if (bounds.left < canvasRect.left) {
                    bounds.left = canvasRect.left;
                }
                if (bounds.top < canvasRect.top) {
                    bounds.top = canvasRect.top;
                }
                if (bounds.right > canvasRect.right) {
                    bounds.right = canvasRect.right;
                }
                if (bounds.bottom > canvasRect.bottom) {
                    bounds.bottom = canvasRect.bottom;
                }

                MainActivity mainActivity = self3.getMainActivity();
                mainActivity.showPleaseWait(null, null);

                LifecycleCoroutineScopeImpl lifecycleScope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(self3);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // The crop runs as CropStickerFlow on the main dispatcher, using bg2's path and
                // the clamped bounds.
                BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new CropStickerFlow(self3, cloneMask.path, bounds, (Continuation) null));
                // History is cleared right after the launch, without waiting for the crop to
                // finish.
                self3.getMainActivity().clearHistory();

            } else {
                // While cloning, this command forwards a tool action by resource id instead of
                // cropping.
                self3.onToolAction(2131361899);
            }
        }
return result;

    }

    case 4: {
        final EditionFragment self4 = self;
        Intrinsics.checkNotNullParameter(self4, "this$0");
        // With no toolbar items yet, an EditionRunnable of mode 2 is posted on the canvas view
        // after 100 ms. Otherwise the last tool is restored at once.
        if (self4.getMainActivity().toolbarItems.isEmpty()) {
            View canvasView1 = self4.getCanvasView();
            Runnable task = new EditionRunnable(self4, 2);

            canvasView1.postDelayed(task, 100L);
        } else {
            self4.restoreLastTool();
        }

return result;

    }

    case 5: {
        final EditionFragment self5 = self;
        Intrinsics.checkNotNullParameter(self5, "this$0");
        return LifecycleOwnerKt.getLifecycleScope(self5).launchWhenCreated(new ResetActivityStateAction(self5, (Continuation) null));

    }

    case 6: {
        final EditionFragment self6 = self;
        Intrinsics.checkNotNullParameter(self6, "this$0");
        self6.openEmojiPicker();
        return result;

    }

    case 7: {
        final EditionFragment self7 = self;
        Intrinsics.checkNotNullParameter(self7, "this$0");
        View view = self7.getView();
        // getView is null when the fragment has no view, and then nothing is scheduled.
        if (view != null) {
            Runnable task = new EditionRunnable(self7, 4);

            view.postDelayed(task, 250L);
        }

return result;

    }

    case 8: {
        final EditionFragment self8 = self;
        Intrinsics.checkNotNullParameter(self8, "this$0");
        // Drops the clone state, the pending layer and the history, then redraws the canvas and
        // refreshes the toolbar so they match.
        self8.getMainActivity().resetCloneState();
        self8.getMainActivity().pendingLayer = null;
        self8.getMainActivity().clearHistory();
        self8.getCanvasView().invalidate();
        self8.updateToolbarState();
return result;

    }

    case 9: {
        final EditionFragment self9 = self;
        Intrinsics.checkNotNullParameter(self9, "this$0");
        // Opens the system document picker for any openable file type.
        final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        ActivityResultLauncher launcher = self9.imagePicker;
        // A launcher that was never assigned throws an uninitialized-property exception instead of
        // launching.
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pickFontLauncher");
            throw null;
        }
return result;

    }

    case 10: {
        final EditionFragment self10 = self;
        Intrinsics.checkNotNullParameter(self10, "this$0");
        AppUtils.showFinalAlertDialog(self10.getMainActivity(), null, 2132017380, 5);
return result;

    }

    case 11: {
        final EditionFragment self11 = self;
        Intrinsics.checkNotNullParameter(self11, "this$0");
        final RectangleShape rectangle = new RectangleShape();
        // The rectangle spans from the view point for (0, 0) to the one for (1, 1). It is flagged
        // with clipOutline and passed to selectPath with both flags true. Case 12 does the same
        // with an ellipse.
        rectangle.onPointsChanged(self11.getViewPoint(0.0f, 0.0f), self11.getViewPoint(1.0f, 1.0f));
        rectangle.clipOutline = true;
        self11.selectPath((EditablePath) rectangle, true, true);
return result;

    }

    case 12: {
        final EditionFragment self12 = self;
        Intrinsics.checkNotNullParameter(self12, "this$0");
        final EllipseShape ellipse = new EllipseShape();
        ellipse.onPointsChanged(self12.getViewPoint(0.0f, 0.0f), self12.getViewPoint(1.0f, 1.0f));
        ellipse.clipOutline = true;
        self12.selectPath((EditablePath) ellipse, true, true);
return result;

    }

    case 13: {
        final EditionFragment self13 = self;
        Intrinsics.checkNotNullParameter(self13, "this$0");
        AppUtils.setBooleanPref(self13.getMainActivity(), "key_sch", false);
        final Collection toolbarItems = (Collection) self13.getMainActivity().getToolbarVerAdapter().getItems();
        // The preference is cleared either way. The confirm dialog appears only when the vertical
        // toolbar adapter has items, and its action is this class with mode 7, which posts another
        // EditionRunnable.
        if (!toolbarItems.isEmpty()) {
            self13.showConfirmDialog(2132017715, 2132017309, 2131231087, new EditionAction(self13, 7));
        }
return result;

    }

    case 0: {
        final EditionFragment self14 = self;
        Intrinsics.checkNotNullParameter(self14, "this$0");
        self14.removeTempPaths();
return result;

    }

    default: {
        final EditionFragment self15 = self;
        Intrinsics.checkNotNullParameter(self15, "this$0");
        AppUtils.setBooleanPref(self15.getMainActivity(), "sth", false);
return result;

    }

        }

    }

    public EditionAction(final EditionFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }
}
