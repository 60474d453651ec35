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

import app.binding.edition.CanvasView;
import app.editor2.AppUtils;
import app.editor2.PhotoEntry;
import app.geometry.PathUtils;
import app.path.EditablePath;
import app.path.EllipseShape;
import app.path.FreehandShape;
import app.path.RectangleShape;

/**
 * Zero-argument action chosen by mode. Every mode returns Unit except 5, which returns what the
 * lifecycle scope's call returns.
 */
public final class EditionAction implements P4.a_2 {
    public final EditionFragment fragment;
    public final int mode;
    @Override
    public final Object a() {
        final E4.s_2 result = E4.s_2.a;
        final EditionFragment self = this.fragment;

        switch (mode) {

    case 1: {
        final EditionFragment self1 = self;
        Q4.f_2.f(self1, "this$0");
        self1.resetEditor();
return result;

    }

    case 2: {
        final EditionFragment self2 = self;
        Q4.f_2.f(self2, "this$0");
        CanvasView canvasView = self2.binding;
        Q4.f_2.c(canvasView);
        float zoomScale = self2.getMainActivity().zoomScale;
        canvasView.scaleView.setScaleFactor(zoomScale);
return result;

    }

    // With no clone mask, the editor is reset. In clone mode, the redo tool action runs instead.
    case 3: {
        final EditionFragment self3 = self;
        Q4.f_2.f(self3, "this$0");
        if (self3.getMainActivity().cloneMask == null) {
            self3.resetEditor();
        } else {
            // A freehand path with fewer than three points encloses no area, so it is replaced by
            // a rectangle.
            if (!self3.getMainActivity().isCloneMode()) {
                // Without a usable selection, crop the whole canvas
                if (self3.getMainActivity().activeLayer == null || (self3.getMainActivity().activeLayer instanceof FreehandShape && self3.getMainActivity().activeLayer.pointList.size() < 3)) {
                    // An existing rectangle is reused. Either way, its corners are set to the full
                    // canvas rectangle.
                    if (!(self3.getMainActivity().activeLayer instanceof RectangleShape)) {
                        self3.getMainActivity().activeLayer = new RectangleShape();
                    }
                    RectF rect = self3.getMainActivity().getCanvasRect();
                    EditablePath layer = self3.getMainActivity().activeLayer;
                    Q4.f_2.c(layer);
                    layer.onPointsChanged(new PointF(rect.left, rect.top), new PointF(rect.right, rect.bottom));
                }
                PhotoEntry cloneMask = self3.getMainActivity().cloneMask;
                Q4.f_2.c(cloneMask);
                RectF bounds = new RectF();
                EditablePath activeLayer = self3.getMainActivity().activeLayer;
                Q4.f_2.c(activeLayer);
                PathUtils.computeBounds(activeLayer, bounds);
                RectF canvasRect = self3.getMainActivity().getCanvasRect();
                // The crop bounds are clamped to the canvas. With canvas 0..1000 and path
                // -50..1200, the result is 0..1000.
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

                // The overlay is shown before the crop flow starts.
                MainActivity mainActivity = self3.getMainActivity();
                mainActivity.showPleaseWait(null, null);

                LifecycleCoroutineScopeImpl lifecycleScope = androidx.lifecycle.V_2.f(self3);
                g5.d_2 dispatcher = a5.C_2.a;
                a5.u_2.h(lifecycleScope, e5.m_2.a, new CropStickerFlow(self3, cloneMask.path, bounds, (H4.d_2) null), 2);
                // Pending tasks are cleared right after the crop is launched.
                self3.getMainActivity().clearTasks();

            } else {
                self3.onToolAction(R.id.redo);
            }
        }
return result;

    }

    case 4: {
        final EditionFragment self4 = self;
        Q4.f_2.f(self4, "this$0");
        // If toolbar items are not ready yet, this retries through EditionRunnable mode 2 after
        // 100 ms.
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
        Q4.f_2.f(self5, "this$0");
        // Mode 5 returns the lifecycle scope call's result instead of Unit.
        return androidx.lifecycle.V_2.f(self5).a(new EditionStartTask(self5, (H4.d_2) null));

    }

    case 6: {
        final EditionFragment self6 = self;
        Q4.f_2.f(self6, "this$0");
        self6.openEmojiPicker();
        return result;

    }

    case 7: {
        final EditionFragment self7 = self;
        Q4.f_2.f(self7, "this$0");
        View view = self7.getView();
        // With no view, nothing is scheduled.
        if (view != null) {
            Runnable task = new EditionRunnable(self7, 4);

            view.postDelayed(task, 250L);
        }

return result;

    }

    case 8: {
        final EditionFragment self8 = self;
        Q4.f_2.f(self8, "this$0");
        // The clone mask, pending layer and tasks are cleared first, so the redraw and the toolbar
        // update see the cleared state.
        self8.getMainActivity().releaseCloneMask();
        self8.getMainActivity().pendingLayer = null;
        self8.getMainActivity().clearTasks();
        self8.getCanvasView().invalidate();
        self8.updateToolbarState();
return result;

    }

    case 9: {
        final EditionFragment self9 = self;
        Q4.f_2.f(self9, "this$0");
        final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        c.c_2 launcher = self9.imagePicker;
        // The launcher must be registered before this runs. If it is null, the method throws.
        if (launcher != null) {
            launcher.a(intent);
        } else {
            Q4.f_2.j("pickFontLauncher");
            throw null;
        }
return result;

    }

    case 10: {
        final EditionFragment self10 = self;
        Q4.f_2.f(self10, "this$0");
        AppUtils.showFinalAlertDialogFromResources(self10.getMainActivity(), null, 2132017380, 5);
return result;

    }

    case 11: {
        final EditionFragment self11 = self;
        Q4.f_2.f(self11, "this$0");
        final RectangleShape rectangle = new RectangleShape();
        // Shape spanning getViewPoint(0,0) to getViewPoint(1,1), selected with clipOutline set.
        // Mode 12 does the same with an ellipse.
        rectangle.onPointsChanged(self11.getViewPoint(0.0f, 0.0f), self11.getViewPoint(1.0f, 1.0f));
        rectangle.clipOutline = true;
        self11.selectPath((EditablePath) rectangle, true, true);
return result;

    }

    case 12: {
        final EditionFragment self12 = self;
        Q4.f_2.f(self12, "this$0");
        final EllipseShape ellipse = new EllipseShape();
        ellipse.onPointsChanged(self12.getViewPoint(0.0f, 0.0f), self12.getViewPoint(1.0f, 1.0f));
        ellipse.clipOutline = true;
        self12.selectPath((EditablePath) ellipse, true, true);
return result;

    }

    case 13: {
        final EditionFragment self13 = self;
        Q4.f_2.f(self13, "this$0");
        // The pref is cleared even when the toolbar is empty and no dialog appears.
        AppUtils.setBooleanPref(self13.getMainActivity(), "key_sch", false);
        final Collection toolbarItems = (Collection) self13.getMainActivity().getToolbarVerAdapter().getItems();
        if (!toolbarItems.isEmpty()) {
            // Confirming the dialog runs mode 7 of this action.
            self13.showConfirmDialog(2132017715, 2132017309, 2131231087, new EditionAction(self13, 7));
        }
return result;

    }

    case 0: {
        final EditionFragment self14 = self;
        Q4.f_2.f(self14, "this$0");
        self14.removeTempPaths();
return result;

    }

    // Any unlisted mode clears the "sth" boolean pref.
    default: {
        final EditionFragment self15 = self;
        Q4.f_2.f(self15, "this$0");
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
