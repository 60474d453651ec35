/*
 * Zero-argument callbacks for the edition screen. Mode 0 starts a gradient cut for the tapped
 * action id; it first creates and selects a freehand shape when the overlay is not active, then
 * applies the gradient through EditionCallback mode 9 and may show a help dialog. Any other mode
 * asks the activity for image read permission, passing resId along.
 */
package app.ui.actions;

import android.os.Build;

import app.editor.CutterState;
import app.editor2.AppUtils;
import app.path.FreehandShape;

import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionAction implements Function0 {
    public final int mode;
    public final int resId;
    public final EditionFragment fragment;

    public PermissionAction(EditionFragment fragment, int resId, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.resId = resId;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        EditionFragment fragment = this.fragment;
        int id = this.resId;
        switch (mode) {
            case 0:
                return applyGradientAction(id, fragment, unit);
            default:
                return requestImagePermission(id, fragment, unit);
        }
    }

    private Unit applyGradientAction(int i, EditionFragment editionFragment, Unit unit) {
        Intrinsics.checkNotNullParameter(editionFragment, "this$0");
        // Start a new shape unless the overlay is already active
        if (!(editionFragment.getMainActivity().overlayLayer != null && editionFragment.getMainActivity().overlayLayer.active)) {
            editionFragment.centerPreview();
            FreehandShape freehandShape = new FreehandShape();
            freehandShape.clipOutline = true;
            editionFragment.selectPath(freehandShape, true, true);
        }
        // The luminance action maps to 0, the radial action to 1 and every other id to 2 before
        // EditionCallback mode 9 receives it.
        EditionCallback editionCallback = new EditionCallback(editionFragment, 9);
        if (i == R.id.luminance_gradient_action) {
            editionCallback.invoke(0);
        } else if (i == R.id.radial_gradient_action) {
            editionCallback.invoke(1);
        } else {
            editionCallback.invoke(2);
        }
        editionFragment.getCanvasController().updateSelection(false, 0.0F, true);
        // The help dialog appears while the "sth" preference is true, which is the default when it
        // was never written. Its drawable follows the overlay mode: 0 gives swipe left, 1 gives
        // swipe down, and null or any other value gives scale. Confirming runs EditionAction mode
        // 14.
        if (AppUtils.getBooleanPref(editionFragment.getMainActivity(), "sth", true)) {
            CutterState cutterState = editionFragment.getMainActivity().overlayLayer;
            Integer overlayMode = cutterState != null ? cutterState.mode : null;
            editionFragment.showConfirmDialog(R.string.manual_wizard, R.string.drag_the_guides, overlayMode != null && overlayMode.intValue() == 0 ? R.drawable.swipe_to_left_anim : (overlayMode != null && overlayMode.intValue() == 1) ? R.drawable.swipe_down_anim : R.drawable.scale_anim, new EditionAction(editionFragment, 14));
        }
        editionFragment.getCanvasView().invalidate();
        MainActivity.setAdsReady(editionFragment.getMainActivity());
        return unit;
    }

    private Unit requestImagePermission(int i, StickerBaseFragment baseFragment, Unit unit) {
        Intrinsics.checkNotNullParameter(baseFragment, "this$0");
        MainActivity mainActivity = baseFragment.getMainActivity();
        // API 33 and later request READ_MEDIA_IMAGES and older versions READ_EXTERNAL_STORAGE; on
        // API 32, for example, the storage permission is requested.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
        mainActivity.requestPermission(i, permission);
        return unit;
    }
}
