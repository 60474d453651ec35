/*
 * Performs one of six deferred UI steps on an EditionFragment, chosen by the mode given at
 * construction, so each step can be posted to a view or handler. Modes 0 to 4 set the render zoom
 * to 0.5, reapply the picker's current color, restore the last tool, enable the face-paths button
 * or show the color picker. Mode 4 then posts mode 5 one second later. Mode 5 and any other value
 * scroll the main activity's vertical toolbar to its last item.
 */
package app.ui.actions;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.CanvasView;
import app.editor2.AppUtils;
import binding.ActivityMainBinding;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.fragments.EditionFragment;
import kotlin.jvm.internal.Intrinsics;

public final class EditionRunnable implements Runnable {
	public final int mode;
	public final EditionFragment fragment;

	public EditionRunnable(EditionFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				EditionFragment fragment = this.fragment;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				fragment.getRenderView().setZoom(0.5F);
				return;
			}
			case 1: {
				EditionFragment fragment = this.fragment;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				CanvasView binding = fragment.binding;
				Intrinsics.checkNotNull(binding);
				CanvasView colorBinding = fragment.binding;
				Intrinsics.checkNotNull(colorBinding);
				int currentColor = colorBinding.colorPicker.getCurrentColor();
				// Feeds the picker's own current color back through setColorInternal with false as
				// the second argument.
				binding.colorPicker.setColorInternal(currentColor, false);
				return;
			}
			case 2: {
				EditionFragment fragment = this.fragment;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				// The restore is skipped when the fragment is no longer added by the time the post
				// runs.
				if (fragment.isAdded()) {
					fragment.restoreLastTool();
				}
				return;
			}
			case 3: {
				EditionFragment fragment = this.fragment;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				CanvasView binding = fragment.binding;
				Intrinsics.checkNotNull(binding);
				ImageButton showFacePaths = binding.showFacePaths;
				Intrinsics.checkNotNullExpressionValue(showFacePaths, "showFacePaths");
				AppUtils.enableView(showFacePaths);
				return;
			}
			case 4: {
				EditionFragment fragment = this.fragment;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				fragment.setColorPickerVisible(true);
				View view = fragment.getView();
				// Without a view no follow-up is posted, though the picker has already been made
				// visible.
				if (view != null) {
					view.postDelayed(new EditionRunnable(fragment, 5), 1000L);
				}
				return;
			}
			default: {
				StickerBaseFragment fragment = this.fragment;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				MainActivity mainActivity = fragment.getMainActivity();
				ActivityMainBinding binding = mainActivity.binding;
				if (binding == null) {
					// An unset activity binding throws UninitializedPropertyAccessException here,
					// so the throw null line is never reached.
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					throw null;
				}
				// Last adapter position; an empty toolbar gives -1.
				int index = mainActivity.getToolbarVerAdapter().getItems().size() - 1;
				RecyclerView recyclerView = (RecyclerView) binding.rvToolbarVer;
				// No scroll happens while layout is suppressed; a missing layout manager only logs
				// an error.
				if (!recyclerView.isLayoutSuppressed()) {
					RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
					if (layoutManager == null) {
						Log.e("RecyclerView",
								"Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
					} else {
						recyclerView.smoothScrollToPosition(index);
					}
				}
				return;
			}
		}
	}
}
