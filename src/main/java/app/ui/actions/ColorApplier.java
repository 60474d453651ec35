/*
 * Applies one picked color to a single editable path, choosing the target by mode. Mode 0 sets the
 * fill color and mode 1 the stroke color. Mode 5 retints an image path and reruns its filters. Any
 * other mode sets the activity's background box and the current project's background color. When
 * the gradient flag is set, the color instead replaces the selected stop of the path's fill or
 * stroke gradient, chosen by the fragment's fillMode. The method returns Unit so the object can be
 * passed as a Kotlin function value.
 */
package app.ui.actions;

import app.bindings.CanvasView;
import app.editor.GradientSpec;
import app.path.EditablePath;
import app.path.ImagePath;
import data.StickerProject;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ColorApplier implements Function1 {
	public final int mode;
	public final int color;
	public final boolean useGradient;
	public final EditionFragment fragment;

	public ColorApplier(int mode, int color, boolean useGradient, EditionFragment fragment) {
		this.mode = mode;
		this.color = color;
		this.useGradient = useGradient;
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object obj) {
		final EditablePath editablePath = (EditablePath) obj;
		final EditionFragment c = this.fragment;
		Intrinsics.checkNotNullParameter(c, "this$0");
		Intrinsics.checkNotNullParameter(editablePath, "it");
		boolean visible = editablePath.visible;
		int mode = this.mode;
		int color;
		// A visible path in mode 1 gets color 0 whatever was picked; every other combination uses
		// the stored color, and this also holds in gradient mode.
		if (visible && mode == 1) {
			color = 0;
		} else {
			color = this.color;
		}
		if (this.useGradient) {
			final int gradientIndex = c.getGradientAdapter().selectedIndex;
			final GradientSpec spec;
			if (c.fillMode) {
				spec = editablePath.fillStyle;
			} else {
				spec = editablePath.strokeStyle;
			}
			Intrinsics.checkNotNull(spec);
			int[] colors = spec.colors;
			// A selected index at or past the number of stops writes nothing, but the shader is
			// still rebuilt.
			if (gradientIndex < colors.length) {
				colors[gradientIndex] = color;
			}
			spec.rebuildShader();
		} else if (mode != 0) {
			if (mode != 1) {
				if (mode != 5) {
					c.getMainActivity().bgBox.fillColor = color;
					final StickerProject projectInfo = c.getMainActivity().currentProject;
					if (projectInfo != null) {
						projectInfo.bgColor = color;
					}
				} else if (editablePath instanceof ImagePath) {
					CanvasView binding = c.binding;
					Intrinsics.checkNotNull(binding);
					// Only picker purpose 5 ties alpha to the image value, e.g. alpha byte 0x80 =
					// 128 gives rint(128 / 255 * 40) = rint(20.08) = 20.
					if (binding.colorPicker.getPurpose() == 5) {
						// Alpha byte mapped back to the image's 0..40 value
						c.setImageAlpha((int) (float) Math.rint((color >> 24 & 0xff) / 255.0F * 40));
					}
					ImagePath imagePath = (ImagePath) editablePath;
					// The tint is stored fully opaque whatever alpha the picked color had, and
					// applyFilters then reprocesses the image with the new tint and the picker's
					// gray-mode flag.
					imagePath.color = color | 0xff000000;
					CanvasView grayBinding = c.binding;
					Intrinsics.checkNotNull(grayBinding);
					imagePath.inverted = grayBinding.colorPicker.getGrayMode();
					c.getMainActivity().applyFilters(imagePath);
				}
			} else {
				editablePath.strokeColor = color;
			}
		} else {
			editablePath.fillColor = color;
		}
		return Unit.INSTANCE;
	}
}
