package app.ui.actions;

import android.widget.RadioGroup;

import app.checks.NullChecks;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;

public final class BrushModeListener implements RadioGroup.OnCheckedChangeListener {
	public final EditionFragment fragment;

	public BrushModeListener(EditionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		final EditionFragment fragment = this.fragment;
		NullChecks.checkNotNullParameter(fragment, "this$0");
		// Draw, erase and flood map to modes 1, 2 and 3. Other ids keep the current mode but still
		// redraw.
		if (i == R.id.radioDraw) {
			fragment.getActiveColorSet().setMode(1);
		} else if (i == R.id.radioErase) {
			fragment.getActiveColorSet().setMode(2);
		} else if (i == R.id.radioFlood) {
			fragment.getActiveColorSet().setMode(3);
		}
		fragment.getRenderView().invalidate();
	}
}
