/*
 * One Kotlin function object whose behaviour is fixed by the mode passed at construction; every
 * mode acts on the same EditionFragment and its MainActivity. Modes cover showing detected
 * subjects, marking key paths, launching sticker rendering, restoring backup styles, loading emoji
 * stickers, folding image blur into a color's alpha, pasting paths as new undoable layers,
 * flipping the selection, setting the cutter corner mode and starting face detection. Any other
 * mode handles the gray-mode and gradient buttons. Mode 0 wires its dialog's selection to a mode 2
 * instance, and the button handler calls a mode 5 instance to adjust colors. Every mode returns
 * Unit except mode 5, which returns the adjusted int.
 */
package app.ui.actions;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bindings.CanvasView;
import app.dialogs.StickerListFragment;
import app.edition.history.AddPathCommand;
import app.edition.history.PathCommand;
import app.edition.history.ResizeTask;
import app.edition.history.TaskGroup;
import app.editor.CutterState;
import app.editor.CounterAdapter;
import app.editor.GradientSpec;
import app.editor.CanvasSelectionState;
import app.editor.SelectorState;
import app.editor2.AppUtils;
import app.editor2.ExpandAnimatorListener;
import app.editor2.StickerRenderer;
import app.path.EditablePath;
import app.path.ImagePath;
import com.pellania.photostostickers.MainActivity;
import com.pellania.photostostickers.R;
import com.pellania.photostostickers.fragments.EditionFragment;
import com.pellania.photostostickers.vac.RenderView;
import com.pellania.photostostickers.views.ColorPicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class EditionCallback implements Function1 {
	/**
	 * Chooses the branch of invoke; values 0 to 10 have their own branch and every other value
	 * falls to the view-click handler.
	 */
	public final int mode;
	public final EditionFragment fragment;

	public EditionCallback(EditionFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final Object invoke(Object obj) {
		Unit unit = Unit.INSTANCE;
		EditionFragment fragment = this.fragment;
		switch (this.mode) {
			case 0: {
				// Hides the wait overlay, then either publishes the subjects in the static
				// MainActivity.savedStates and opens a cancelable list dialog whose selection goes
				// to mode 2, or shows a toast when the list is null or empty.
				List subjects = (List) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				MainActivity activity = fragment.getMainActivity();
				List pending = MainActivity.pendingSubjects;
				activity.hidePleaseWait(false);
				Collection collection = (Collection) subjects;
				if (collection != null && !collection.isEmpty()) {
					MainActivity.savedStates = subjects;
					StickerListFragment listFrag = new StickerListFragment();
					listFrag.setCancelable(true);
					listFrag.selectionListener = new EditionCallback(fragment, 2);
					listFrag.show(fragment.getMainActivity().getSupportFragmentManager(), "SubjectsDialog");
				} else {
					StickerRenderer.showTopToast(2132017628, fragment.getMainActivity());
				}
				// The redraw happens in both outcomes.
				fragment.getRenderView().invalidate();
				return unit;
			}

			case 1: {
				// Uses only the first path; an empty list throws IndexOutOfBoundsException at
				// get(0).
				List paths = (List) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(paths, "paths");
				EditablePath singlePath = (EditablePath) paths.get(0);
				// strokeSteps -1 is the no-group value that the group renumbering in mode 7 skips.
				singlePath.strokeSteps = -1;
				singlePath.selectable = false;
				singlePath.clipOutline = true;
				// Refits the path's points to the view points of the unit corners (0,0) and (1,1)
				// before it is handed on.
				singlePath.onPointsChanged(fragment.getViewPoint(0.0F, 0.0F), fragment.getViewPoint(1.0F, 1.0F));
				// SelectKeyPathAction gets index 0 and runs only through the fragment's limit
				// check.
				fragment.runAfterLimitCheck(new SelectKeyPathAction(0, fragment, singlePath));
				return unit;
			}

			case 2: {
				// The int is the index chosen in the subject dialog; the render coroutine runs on
				// the fragment's lifecycle scope, so it is cancelled when that lifecycle is
				// destroyed.
				int intValue = (Integer) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StickerRenderContinuation(fragment, intValue, true, null));
				return unit;
			}

			case 3: {
				// Reverts only one side of the path, fill or stroke by fillMode: the gradient
				// comes from backupStyle and the color from lastIndex.
				EditablePath editablePath = (EditablePath) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(editablePath, "it");
				boolean fillMode = fragment.fillMode;
				if (fillMode) {
					editablePath.fillStyle = editablePath.backupStyle;
				} else {
					editablePath.strokeStyle = editablePath.backupStyle;
				}
				if (fillMode) {
					editablePath.fillColor = editablePath.lastIndex;
				} else {
					editablePath.strokeColor = editablePath.lastIndex;
				}
				return unit;
			}

			case 4: {
				// The wait overlay is shown first; launchWhenCreated holds StickerListUpdater back
				// until the fragment is at least CREATED.
				List emojis = (List) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(emojis, "emojis");
				MainActivity activity = fragment.getMainActivity();
				List pending = MainActivity.pendingSubjects;
				activity.showPleaseWait(null, null);
				LifecycleOwnerKt.getLifecycleScope(fragment).launchWhenCreated(new StickerListUpdater(fragment, emojis, null));
				return unit;
			}

			case 5: {
				// Used by the gray-mode button below to rebuild a picker color; without an image
				// primary path or with another picker purpose the int comes back unchanged.
				int intValue = (Integer) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				EditablePath primaryPath = fragment.getPrimaryPath();
				if (primaryPath instanceof ImagePath) {
					CanvasView binding = fragment.binding;
					Intrinsics.checkNotNull(binding);
					if (binding.colorPicker.getPurpose() == 5) {
						// Alpha byte comes from the image's 0..40 value
						intValue = intValue & 0xffffff
								| (int) (float) Math.rint(((ImagePath) primaryPath).blur / 40.0F * 255) << 24;
					}
				}
				// Worked example: blur 20 gives rint(20 / 40 * 255) = rint(127.5) = 128, so the
				// result is the input's low 24 bits with alpha 0x80.
				return intValue;
			}

			case 6: {
				// Same as mode 1 but for the second path, with index 1 and no refit of its points;
				// the list must hold at least two paths.
				List paths = (List) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(paths, "paths");
				EditablePath editablePath2 = (EditablePath) paths.get(1);
				editablePath2.strokeSteps = -1;
				editablePath2.selectable = false;
				editablePath2.clipOutline = true;
				fragment.runAfterLimitCheck(new SelectKeyPathAction(1, fragment, editablePath2));
				return unit;
			}

			case 7: {
				// Pastes the given paths as a new layer group. The paths are grouped and briefly
				// added to the activity so the selection can be measured, the selector is fitted
				// to a unit-wide view box, the selection is copied into selectedLayers, the
				// temporary paths are removed, and the copies are inserted as undoable layers.
				List paths = (List) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(paths, "paths");
				MainActivity activity = fragment.getMainActivity();
				ArrayList flatList = new ArrayList<>();
				Iterable pathIterable = (Iterable) paths;
				// Each path's children are listed before the path itself, so assignNewGroup
				// receives the whole hierarchy.
				for (EditablePath path : (Iterable<EditablePath>) pathIterable) {
					for (EditablePath child : (ArrayList<EditablePath>) path.children) {
						flatList.add(child);
					}
					flatList.add(path);
				}
				activity.assignNewGroup(flatList);
				// Only the top-level paths enter the activity's list; children stay under their
				// parents.
				fragment.getMainActivity().paths.addAll((Collection) paths);
				fragment.getSelectedPaths().clear();
				for (EditablePath path : (Iterable<EditablePath>) pathIterable) {
					for (EditablePath child : (ArrayList<EditablePath>) path.children) {
						fragment.getSelectedPaths().add(child);
					}
					fragment.getSelectedPaths().add(path);
				}
				fragment.getCanvasController().updateSelection(true, 0.0F, true);
				// The ratio keeps the selection's aspect, e.g. a 200 x 100 selection gives 0.5, so
				// the target box runs from view point (0,0) to (1,0.5).
				float ratio = fragment.getCanvasController().resizeState.currRect.height() / fragment.getCanvasController().resizeState.currRect.width();
				PointF p = fragment.getViewPoint(0.0F, 0.0F);
				PointF p2 = fragment.getViewPoint(1.0F, ratio);
				float x = p.x;
				float y = p.y;
				float x1 = p2.x;
				float y1 = p2.y;
				RectF viewRect = new RectF(x, y, x1, y1);
				// The render view's selection state takes that box and the canvas controller's
				// rotation, and each of its selected paths is re-transformed to match.
				CanvasSelectionState renderController = fragment.getRenderView().getCa();
				float rotation = fragment.getCanvasController().resizeState.rotation;
				renderController.getClass();
				SelectorState renderState = renderController.resizeState;
				renderState.currRect.set(viewRect);
				renderState.rotation = rotation;
				for (EditablePath path : (ArrayList<EditablePath>) renderController.selectedPaths) {
					renderController.updatePathTransform(path);
				}
				CanvasSelectionState controller = fragment.getCanvasController();
				MainActivity controllerActivity = controller.activity;
				ArrayList oldLayers = controllerActivity.selectedLayers;
				// Empties the previous copy buffer, clearing each old layer before the list itself
				// is cleared.
				for (EditablePath layer : (ArrayList<EditablePath>) oldLayers) {
					layer.clearAll();
				}
				oldLayers.clear();
				controllerActivity.projectLoader = null;
				EditablePath pendingLayer = controllerActivity.pendingLayer;
				ArrayList selectedLayers = controllerActivity.selectedLayers;
				// With a pending layer, only a copy of it is buffered, taking its parent's style
				// when it has a parent, and projectLoader stays null; otherwise the current
				// selection is cloned and its selector saved in projectLoader.
				if (pendingLayer != null) {
					EditablePath copy = pendingLayer.createCopy(true);
					if (copy.hasParent()) {
						EditablePath currentPending = controllerActivity.pendingLayer;
						Intrinsics.checkNotNull(currentPending);
						EditablePath parentPath = currentPending.parentPath;
						Intrinsics.checkNotNull(parentPath);
						CanvasSelectionState.copyPathStyle(parentPath, copy);
					}
					selectedLayers.add(copy);
					controllerActivity.projectLoader = null;
				} else {
					ArrayList copiedSelection = controller.clonePaths(controller.isTransforming);
					selectedLayers.addAll(copiedSelection);
					copiedSelection.clear();
					boolean transforming = controller.isTransforming;
					SelectorState selector = controller.resizeState;
					if (!transforming) {
						// -2048 is the no-rotation marker; at paste time it makes the code
						// reselect the copies and read the selector back rather than scale them.
						selector.rotation = -2048.0F;
					}
					Intrinsics.checkNotNullParameter(selector, "selector");
					RectF iniRect = selector.iniRect;
					// The rects are copied so later changes to the live selector do not alter the
					// saved state.
					RectF iniCopy = new RectF(iniRect);
					RectF currRect = selector.currRect;
					RectF currCopy = new RectF(currRect);
					float selectorRotation = selector.rotation;
					controllerActivity.projectLoader = new SelectorState(selectorRotation, iniCopy, currCopy);
				}
				// Removes the temporary paths again; children that were never added at top level
				// are simply not found.
				for (EditablePath path : (ArrayList<EditablePath>) fragment.getSelectedPaths()) {
					fragment.getMainActivity().paths.remove(path);
				}
				CanvasSelectionState item = fragment.getCanvasController();
				MainActivity owner = item.activity;
				// Pastes fresh copies of the buffer, so selectedLayers itself is left as it is.
				if (owner.selectedLayers.size() > 0) {
					ArrayList copies = new ArrayList<>();
					for (EditablePath layer : (ArrayList<EditablePath>) owner.selectedLayers) {
						copies.add(layer.createCopy(true));
					}
					// highlighted is cleared first because the renumbering below uses it as a done
					// flag.
					for (EditablePath copy : (ArrayList<EditablePath>) copies) {
						copy.setHighlighted(false);
					}
					// Give every copied group a fresh group id
					int groupId = owner.maxGroupId() + 1;
					// Example: copies with strokeSteps 3, 3, 5, -1 and a max group id of 7 become
					// 8, 8, 9, -1. highlighted marks copies already renumbered, so each old group is
					// handled once; this method leaves it true.
					for (EditablePath copy : (ArrayList<EditablePath>) copies) {
						int oldGroup = copy.strokeSteps;
						if (oldGroup != -1 && !copy.highlighted) {
							for (EditablePath other : (ArrayList<EditablePath>) copies) {
								if (other.strokeSteps == oldGroup && !other.highlighted) {
									other.strokeSteps = groupId;
									other.highlighted = true;
								}
							}
							groupId++;
						}
					}
					for (EditablePath copy : (ArrayList<EditablePath>) copies) {
						copy.setHighlighted(false);
					}
					ArrayList pLayers = new ArrayList<>();
					EditablePath lastAdded = null;
					// Copies go under the pending layer's top-level ancestor when a pending layer
					// exists; there each copy flips to the opposite of the parent's reversed flag
					// and its own children become siblings. Without a pending layer each copy is
					// added at top level. Each insertion is recorded as an AddPathCommand.
					for (EditablePath p3 : (ArrayList<EditablePath>) copies) {
						EditablePath parentPath = owner.pendingLayer;
						if (parentPath != null) {
							EditablePath grandParent = parentPath.parentPath;
							if (grandParent != null) {
								Intrinsics.checkNotNull(grandParent);
								parentPath = grandParent;
							}
							// reversed is set before rebuildPath so the rebuilt outline uses the
							// new flag.
							p3.reversed = !parentPath.reversed;
							EditablePath.rebuildPath(p3, false, 7);
							p3.parentPath = parentPath;
							ArrayList siblings = parentPath.children;
							siblings.add(p3);
							ArrayList ownChildren = p3.children;
							for (EditablePath child : (ArrayList<EditablePath>) ownChildren) {
								child.parentPath = parentPath;
								siblings.add(child);
							}
							// Children were moved into the parent's list, so the copy's own list
							// is emptied to keep each child in one place.
							ownChildren.clear();
							pLayers.add(new AddPathCommand(owner, p3, siblings));
							lastAdded = p3;
							continue;
						}
						p3.parentPath = null;
						ArrayList topLayers = owner.paths;
						topLayers.add(p3);
						pLayers.add(new AddPathCommand(owner, p3, topLayers));
					}
					// With a saved selector, all commands are pushed as one ResizeTask carrying
					// the final rects and rotation; without one they go in a plain TaskGroup.
					SelectorState projectLoad = owner.projectLoader;
					if (projectLoad != null) {
						ArrayList flatCopies = new ArrayList<>();
						for (EditablePath copy : (ArrayList<EditablePath>) copies) {
							for (EditablePath child : (ArrayList<EditablePath>) copy.children) {
								flatCopies.add(child);
							}
							flatCopies.add(copy);
						}
						float loadRotation = projectLoad.rotation;
						ArrayList selectedPaths = item.selectedPaths;
						RectF loadCurrRect = projectLoad.currRect;
						RectF loadIniRect = projectLoad.iniRect;
						// The marker case reselects the flattened copies and copies the new
						// selector into projectLoad; otherwise the copies are scaled from the
						// saved initial rect to the current one and shown mid-resize.
						if (loadRotation == -2048.0F) {
							selectedPaths.clear();
							selectedPaths.addAll(flatCopies);
							item.updateSelection(true, 0.0F, true);
							SelectorState resizeState = item.resizeState;
							// loadIniRect and loadCurrRect are projectLoad's own rects, so these
							// writes reach the ResizeTask built below.
							loadIniRect.set(resizeState.iniRect);
							loadCurrRect.set(resizeState.currRect);
							projectLoad.rotation = resizeState.rotation;
						} else {
							CanvasSelectionState.scalePaths(flatCopies, loadIniRect, loadCurrRect, loadRotation);
							item.startResize(flatCopies, loadIniRect, loadCurrRect, projectLoad.rotation);
						}
						item.isGroupSelected = CanvasSelectionState.isSingleGroup(selectedPaths);
						AddPathCommand[] addCommands = (AddPathCommand[]) pLayers.toArray(new AddPathCommand[0]);
						float taskRotation = projectLoad.rotation;
						RectF taskIniRect = projectLoad.iniRect;
						RectF taskCurrRect = projectLoad.currRect;
						MainActivity taskActivity = item.activity;
						owner.pushTask(new ResizeTask(taskActivity, addCommands, taskIniRect, taskCurrRect, taskRotation), false);
					} else {
						PathCommand[] pathCommands = (PathCommand[]) pLayers.toArray(new PathCommand[0]);
						owner.pushTask(new TaskGroup(pathCommands), false);
					}
					// pendingLayer ends as the last copy placed under a parent, or null when every
					// copy went to the top level.
					owner.pendingLayer = lastAdded;
					item.renderView.invalidate();
				}
				// The toolbar refresh runs whether or not anything was pasted.
				fragment.updateToolbarState();
				MainActivity.setAdsReady(fragment.getMainActivity());
				return unit;
			}

			case 8: {
				// The int is the pressed button's id: flipRightBtn flips with true, flipLeftBtn
				// with false, and any other id only refreshes the toolbar and redraws.
				int intValue = (Integer) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				RenderView renderView = fragment.getRenderView();
				if (intValue == R.id.flipRightBtn) {
					renderView.getCa().flip(true);
				} else if (intValue == R.id.flipLeftBtn) {
					renderView.getCa().flip(false);
				}
				renderView.getFragment().updateToolbarState();
				MainActivity.setAdsReady(renderView.getActivity());
				renderView.invalidate();
				return unit;
			}

			case 9: {
				// The cutter overlay must already exist, since checkNotNull throws on null; the
				// chosen mode is also saved as the "corner" int preference.
				int intValue4 = (Integer) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				CutterState overlayLayer = fragment.getMainActivity().overlayLayer;
				Intrinsics.checkNotNull(overlayLayer);
				overlayLayer.setMode(intValue4);
				AppUtils.setIntPref(fragment.getMainActivity(), "corner", intValue4);
				return unit;
			}

			case 10: {
				// matrixValues is reset on every call; detection starts only when the first
				// selected path is an image.
				int intValue3 = (Integer) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				AppUtils.matrixValues = null;
				Object first;
				ImagePath imagePath;
				if (!fragment.getSelectedPaths().isEmpty() && (first = fragment.getSelectedPaths().get(0)) instanceof ImagePath) {
					imagePath = (ImagePath) first;
				} else {
					imagePath = null;
				}
				if (imagePath != null) {
					MainActivity activity = fragment.getMainActivity();
					List pending = MainActivity.pendingSubjects;
					activity.showPleaseWait(null, null);
					Bitmap bitmap = imagePath.bitmap;
					Intrinsics.checkNotNull(bitmap);
					// The wait overlay is already showing; the callback receives the image path
					// and the int passed to this mode.
					fragment.detectFaces(bitmap, new PackActionCallback(fragment, imagePath, intValue3, 0));
				}
				return unit;
			}

			default: {
				// Handles clicks by view id: the gray-mode button toggles the picker between gray
				// and color mode, the gradient button toggles gradient editing on the primary
				// path, and other ids do nothing.
				View view = (View) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				Intrinsics.checkNotNullParameter(view, "it");
				int id = view.getId();
				if (id == R.id.btnGrayMode) {
					// Mode 5 keeps an image's blur in the starting color's alpha when the picker
					// purpose is 5.
					EditionCallback alphaAdjuster = new EditionCallback(fragment, 5);
					CanvasView binding = fragment.binding;
					Intrinsics.checkNotNull(binding);
					boolean grayMode = binding.colorPicker.getGrayMode();
					float markerSize = 4.0F;
					// Each direction starts from its own fixed color, sets the picker fields
					// directly, then notifies onColorChanged with the last argument true.
					if (grayMode) {
						CanvasView pickerBinding = fragment.binding;
						Intrinsics.checkNotNull(pickerBinding);
						int color = ((Number) alphaAdjuster.invoke(-16711681)).intValue();
						ColorPicker colorPicker = pickerBinding.colorPicker;
						colorPicker.grayMode = false;
						colorPicker.currentColor = color;
						colorPicker.updatePositions();
						colorPicker.buildHueGradient();
						// barScale reads the grayMode just set, so it becomes 4 here and 3 in the
						// branch that turns gray mode on.
						colorPicker.barScale = colorPicker.grayMode ? 3.0F : markerSize;
						colorPicker.invalidate();
						Function4 listener = colorPicker.onColorChanged;
						if (listener != null) {
							listener.invoke(colorPicker.currentColor, colorPicker.purpose, colorPicker.gradient, Boolean.TRUE);
						}
					} else {
						CanvasView pickerBinding = fragment.binding;
						Intrinsics.checkNotNull(pickerBinding);
						int color = ((Number) alphaAdjuster.invoke(-8355712)).intValue();
						ColorPicker colorPicker = pickerBinding.colorPicker;
						colorPicker.grayMode = true;
						colorPicker.currentColor = color;
						colorPicker.updatePositions();
						colorPicker.buildHueGradient();
						colorPicker.barScale = colorPicker.grayMode ? 3.0F : markerSize;
						colorPicker.invalidate();
						Function4 listener = colorPicker.onColorChanged;
						if (listener != null) {
							listener.invoke(colorPicker.currentColor, colorPicker.purpose, colorPicker.gradient, Boolean.TRUE);
						}
					}
					fragment.updateGrayModeIcon();
				} else if (id == R.id.btnGradient) {
					CanvasView binding = fragment.binding;
					Intrinsics.checkNotNull(binding);
					// With gradient mode on, the current gradient is saved in colorSelection and
					// cleared from the path for the picker's purpose. Gradient mode is then turned
					// off, the gradient panel collapsed and the solid color's alpha reapplied.
					if (binding.colorPicker.gradient) {
						fragment.getCanvasController().isDirty = false;
						EditablePath primaryPath = fragment.getPrimaryPath();
						CanvasView purposeBinding = fragment.binding;
						Intrinsics.checkNotNull(purposeBinding);
						GradientSpec spec;
						// Purpose 2 keeps the background box's spec by reference, while path
						// gradients are copied; a path with no gradient leaves colorSelection
						// null.
						if (purposeBinding.colorPicker.getPurpose() == 2) {
							spec = fragment.getMainActivity().bgBox.fillStyle;
							Intrinsics.checkNotNull(spec);
						} else if (fragment.fillMode) {
							GradientSpec pathSpec = primaryPath.fillStyle;
							if (pathSpec != null) {
								spec = pathSpec.copySpec();
							} else {
								spec = null;
							}
						} else {
							GradientSpec pathSpec = primaryPath.strokeStyle;
							if (pathSpec != null) {
								spec = pathSpec.copySpec();
							} else {
								spec = null;
							}
						}
						fragment.colorSelection = spec;
						CanvasView targetBinding = fragment.binding;
						Intrinsics.checkNotNull(targetBinding);
						int purpose = targetBinding.colorPicker.getPurpose();
						// Purpose 1 clears strokeStyle; every other purpose clears fillStyle.
						if (purpose != 0) {
							if (purpose != 1) {
								primaryPath.fillStyle = null;
							} else {
								primaryPath.strokeStyle = null;
							}
						} else {
							primaryPath.fillStyle = null;
						}
						fragment.applyColorToSelection(null);
						CanvasView pickerBinding = fragment.binding;
						Intrinsics.checkNotNull(pickerBinding);
						pickerBinding.colorPicker.setGradient(false);
						MainActivity activity = fragment.getMainActivity();
						CanvasView contBinding = fragment.binding;
						Intrinsics.checkNotNull(contBinding);
						ConstraintLayout gradientCont = contBinding.gradientCont;
						Intrinsics.checkNotNullExpressionValue(gradientCont, "gradientCont");
						activity.hideViewCollapsing(gradientCont);
						CanvasView alphaBinding = fragment.binding;
						Intrinsics.checkNotNull(alphaBinding);
						int alphaPurpose = alphaBinding.colorPicker.getPurpose();
						CanvasView colorBinding = fragment.binding;
						Intrinsics.checkNotNull(colorBinding);
						fragment.applyPathAlpha(alphaPurpose, colorBinding.colorPicker.getCurrentColor(), false);
					} else {
						// With gradient mode off, the gradient saved by the last switch-off is
						// reused, or a new spec is made when there is none. It is assigned to the
						// path by the same purpose rule, and the gradient panel expands over 250
						// ms.
						fragment.getCanvasController().isDirty = true;
						EditablePath path = fragment.getPrimaryPath();
						GradientSpec spec = fragment.colorSelection;
						if (spec == null) {
							spec = new GradientSpec(1);
						}
						CanvasView purposeBinding = fragment.binding;
						Intrinsics.checkNotNull(purposeBinding);
						int purpose = purposeBinding.colorPicker.getPurpose();
						if (purpose != 0) {
							if (purpose != 1) {
								path.fillStyle = spec;
							} else {
								path.strokeStyle = spec;
							}
						} else {
							path.fillStyle = spec;
						}
						fragment.applyColorToSelection(spec);
						CounterAdapter gradientAdapter = fragment.getGradientAdapter();
						// The adapter shows one entry per color stop and restarts at stop 0, the
						// index ColorApplier writes into while gradients are on.
						gradientAdapter.count = spec.colors.length;
						gradientAdapter.selectedIndex = 0;
						gradientAdapter.notifyDataSetChanged();
						fragment.selectGradientType(spec);
						CanvasView pickerBinding = fragment.binding;
						Intrinsics.checkNotNull(pickerBinding);
						pickerBinding.colorPicker.setGradient(true);
						fragment.getMainActivity();
						CanvasView contBinding = fragment.binding;
						Intrinsics.checkNotNull(contBinding);
						ConstraintLayout gradientCont = contBinding.gradientCont;
						Intrinsics.checkNotNullExpressionValue(gradientCont, "gradientCont");
						int dimensionPixelSize = fragment.getResources().getDimensionPixelSize(2131165392);
						ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
						animator.setDuration(250);
						animator.addUpdateListener(new ExpandAnimatorListener(gradientCont, dimensionPixelSize, 1));
						animator.start();
						AppUtils.enableView(gradientCont);
						CanvasView hexBinding = fragment.binding;
						Intrinsics.checkNotNull(hexBinding);
						// Stop 0 fills the hex field and drives the alpha, matching the adapter's
						// selected index.
						String hex = AppUtils.intToHex(spec.colors[0]);
						hexBinding.hexInput.setText(hex);
						CanvasView alphaBinding = fragment.binding;
						Intrinsics.checkNotNull(alphaBinding);
						fragment.applyPathAlpha(alphaBinding.colorPicker.getPurpose(), spec.colors[0], true);
					}
					// The picker icon is refreshed after either branch.
					fragment.updateColorPickerIcon();
				}
				return unit;
			}
		}
	}
}
