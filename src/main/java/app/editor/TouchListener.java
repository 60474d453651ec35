/*
 * Routes touch events to one of four behaviours chosen by kind: edition canvas gestures, dropdown
 * tap timing, and a press-and-release button effect for two fragments. Kind 0 feeds the gesture
 * detectors and, on ACTION_UP, ends the render view's current interaction. The other kinds act
 * only on ACTION_DOWN and ACTION_UP.
 */
package app.editor;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.actions.StickerBaseFragment;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.fragments.ImageGridFragment;
import com.pellania.photostostickers.vac.RenderView;
import app.path.EditablePath;
import app.editor2.EditionTouchHandler;
import widgets.DropdownView;

public final class TouchListener implements View.OnTouchListener {
  public final int kind;
  public final Object target;

  public TouchListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (kind) {
      case 0: {
        TouchGestureHandler editionTouchHandler = (TouchGestureHandler) target;
        Intrinsics.checkNotNullParameter(editionTouchHandler, "this$0");
        int action = event.getActionMasked();
        boolean scaled = false;
        // The scale detector sees only multi-pointer events. The returned flag is true if either
        // detector consumed the event.
        if (event.getPointerCount() > 1) {
          scaled = editionTouchHandler.scaleDetector.onTouchEvent(event);
        }
        boolean flag = editionTouchHandler.gestureDetector
            .onTouchEvent(event) || scaled;
        // Action 1 is ACTION_UP, which ends crop-handle dragging, clone editing or a path edit,
        // depending on the activity's state.
        if (action == 1) {
          event.getX();
          event.getY();
          RenderView renderView = (RenderView) editionTouchHandler.listener;
          if (MainActivity.cropMode) {
            renderView.cropHandle = 0;
            renderView.setOutlineColor(Color.GREEN);
            renderView.invalidate();
          } else if (renderView.getActivity().isCloning()) {
            // Throws if colorActions has not been initialized yet.
            EditionTouchHandler handler2 = renderView.colorActions;
            if (handler2 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("colorActions");
              throw null;
            }
            handler2.canEdit = false;
            renderView.invalidate();
          } else {
            EditablePath.dimHandles = false;
            for (EditablePath layer : renderView.getActivity().paths) {
              for (EditablePath child : layer.children) {
                child.drawCenterMark = false;
              }
              layer.drawCenterMark = false;
            }
            // iniRect is set to a degenerate rectangle at (−8, −8) before the selection and
            // toolbar are refreshed.
            if (renderView.getCa().deferUpdate) {
              renderView.getCa().resizeState.iniRect.set(-8.0F, -8.0F, -8.0F, -8.0F);
              renderView.updateSelection();
              renderView.getFragment().updateToolbarState();
            }
            // For index −3, links are cleared on every path and child, and ghosts are cleared on
            // the pending layer's children. pendingLayer must be non-null here, or checkNotNull
            // throws.
            if (renderView.getCa().activeIndex == -3) {
              for (EditablePath layer : renderView.getCa().activity.paths) {
                for (EditablePath child : layer.children) {
                  child.clearLinks();
                }
                layer.clearLinks();
              }
              EditablePath pending = renderView.getActivity().pendingLayer;
              Intrinsics.checkNotNull(pending);
              for (EditablePath child : pending.children) {
                child.clearGhost();
              }
            }
            // The drag is ended here, before the grabbed index and handle are reset below, because
            // RenderView.onRelease records the edit from them.
            if (event.getPointerCount() == 1 && editionTouchHandler.dragging) {
              editionTouchHandler.dragging = false;
              renderView.onRelease(event.getX(), event.getY());
            }
            // Unless keepSelection is set, the grabbed index and handle are reset to −1, and both
            // overlay flags are cleared when an overlay exists.
            if (!renderView.keepSelection) {
              renderView.getCa().activeIndex = -1;
              renderView.getCa().handleType = -1;
              CutterState cutter = renderView.getActivity().overlayLayer;
              if (cutter != null) {
                cutter.flipped = false;
              }
              CutterState cutterState = renderView.getActivity().overlayLayer;
              if (cutterState != null) {
                cutterState.mirrored = false;
              }
            }
            renderView.setHandlesVisible(true);
            renderView.invalidate();
          }
          // The crop and cloning branches leave any drag open, so it is ended here. The edit
          // branch has already cleared dragging, so onRelease runs at most once per release.
          if (event.getPointerCount() == 1 && editionTouchHandler.dragging) {
            editionTouchHandler.dragging = false;
            renderView.onRelease(event.getX(), event.getY());
          }
        }
        return flag;
      }
      case 1: {
        DropdownView dropdownView = (DropdownView) target;
        if (event.getAction() == 1) {
          long current = System.currentTimeMillis();
          long diff = current - dropdownView.lastTapTime;
          // A release more than 300 ms after the last one, or earlier if the clock moved back,
          // clears doubleTap before onTap runs. So onTap sees true only for a quick second tap,
          // for example releases at 1000 and 1200 ms.
          if (diff < 0 || diff > 300) {
            dropdownView.doubleTap = false;
          }
          dropdownView.onTap();
          dropdownView.doubleTap = true;
          dropdownView.lastTapTime = System.currentTimeMillis();
        }
        // Returning false leaves the event to the view's own handling.
        return false;
      }
      case 2: {
        StickerBaseFragment stickerFragment = (EditionFragment) target;
        Intrinsics.checkNotNullParameter(stickerFragment, "this$0");
        int action = event.getActionMasked();
        // Returning true on ACTION_DOWN lets the view receive the rest of the gesture, including
        // the ACTION_UP that reverses the press animation.
        if (action == 0) {
          MainActivity act = stickerFragment.getMainActivity();
          Intrinsics.checkNotNull(view);
          act.animatePress(view);
          return true;
        }
        if (action == 1) {
          MainActivity act = stickerFragment.getMainActivity();
          Intrinsics.checkNotNull(view);
          act.animateUnpress(view);
          // The click fires only if the release is strictly inside the view. On a 200-pixel-wide
          // view, a release at x 210 or at x 0 unpresses without clicking.
          if (event.getX() > 0.0F && event.getX() < view.getWidth()
              && event.getY() > 0.0F && event.getY() < view.getHeight()) {
            view.performClick();
          }
        }
        return true;
      }
      default: {
        // Same press-and-release behaviour as kind 2, for the image grid fragment.
        StickerBaseFragment stickerFragment = (ImageGridFragment) target;
        Intrinsics.checkNotNullParameter(stickerFragment, "this$0");
        int action = event.getActionMasked();
        if (action == 0) {
          MainActivity act = stickerFragment.getMainActivity();
          Intrinsics.checkNotNull(view);
          act.animatePress(view);
          return true;
        }
        if (action == 1) {
          MainActivity act = stickerFragment.getMainActivity();
          Intrinsics.checkNotNull(view);
          act.animateUnpress(view);
          if (event.getX() > 0.0F && event.getX() < view.getWidth()
              && event.getY() > 0.0F && event.getY() < view.getHeight()) {
            view.performClick();
          }
        }
        return true;
      }
    }
  }
}
