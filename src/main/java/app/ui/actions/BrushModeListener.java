/*
 * Maps the checked button of the brush-mode radio group to a type code on the fragment's active
 * color set: draw gives 1, erase gives 2 and flood gives 3. It then redraws the render view.
 */
package app.ui.actions;

import android.widget.RadioGroup;

import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.jvm.internal.Intrinsics;

public final class BrushModeListener implements RadioGroup.OnCheckedChangeListener {
	public final EditionFragment fragment;

	public BrushModeListener(EditionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		final EditionFragment fragment = this.fragment;
		Intrinsics.checkNotNullParameter(fragment, "this$0");
		if (i == R.id.radioDraw) {
			fragment.getActiveColorSet().setType(1);
		} else if (i == R.id.radioErase) {
			fragment.getActiveColorSet().setType(2);
		} else if (i == R.id.radioFlood) {
			fragment.getActiveColorSet().setType(3);
		}
		// The redraw runs for every checked id, including ids outside the three handled ones,
		// which leave the type unchanged.
		fragment.getRenderView().invalidate();
	}
}
