/*
 * Handles touch gestures for two custom views chosen by kind: 0 drives a ColorPicker's thumbs, and
 * any other value drives a RulerDecimal, although onFling acts only for kind 1. On down, the
 * picker hit-tests its thumbs and records which one is held in defaultColor, while the ruler halts
 * its scroller and marks itself dirty. Scroll events then move that thumb or the ruler's scrollX
 * and clamp it to range. A fling hands the ruler to its OverScroller, and a single tap moves a
 * thumb or starts a snap to the tapped tick. Each change is reported to the view's change callback
 * and followed by a redraw.
 */
package app.ui.listeners;




import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.pellania.photostostickers.views.ColorPicker;
import com.pellania.photostostickers.views.RulerDecimal;

import java.util.WeakHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class SwitchGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Decides how target is cast: ColorPicker for 0 and RulerDecimal otherwise. A mismatched view
     * and kind fails with a ClassCastException on the first gesture.
     */
    public final int kind;
    public final View target;

    public SwitchGestureListener(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        int defaultColor;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                ColorPicker colorPicker = (ColorPicker) this.target;
                // Set on every down, so the first onScroll of the gesture is swallowed without
                // moving a thumb.
                colorPicker.wasGray = true;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (colorPicker.grayMode) {
                    // In gray mode the view is split into barScale rows. The hue thumb sits on
                    // the first row boundary and the alpha thumb on the second.
                    float height = colorPicker.getHeight() / colorPicker.barScale;
                    // A thumb is hit when the touch lies within thumbSize of it horizontally and
                    // within min(rowHeight/2, thumbSize) of its row line vertically. For example,
                    // height 300 with barScale 3 and thumbSize 40 gives rows of 100 and a vertical
                    // window of 40, so y=130 can grab the hue thumb on the line at y=100.
                    float f = colorPicker.thumbSize;
                    float min = Math.min(height / 2.0f, f);
                    float abs = Math.abs(x - (colorPicker.padding + colorPicker.hueX));
                    float abs2 = Math.abs(y - height);
                    float abs3 = Math.abs(x - (colorPicker.padding + colorPicker.alphaX));
                    float abs4 = Math.abs(y - (height * 2.0f));
                    if (abs < f && abs2 < min) {
                        // Hit codes are 0 hue, 1 saturation, 2 alpha and -1 nothing. Gray mode
                        // never yields 1 because it has no saturation row.
                        defaultColor = 0;
                    } else {
                        defaultColor = (abs3 < f && abs4 < min) ? 2 : -1;
                    }
                } else {
                    // Colour mode splits the height into quarters and puts the hue, saturation and
                    // alpha thumb lines at one, two and three quarters.
                    float height2 = colorPicker.getHeight() / 4.0f;
                    float f2 = colorPicker.thumbSize;
                    float min2 = Math.min(height2 / 2.0f, f2);
                    float abs5 = Math.abs(x - (colorPicker.padding + colorPicker.hueX));
                    float abs6 = Math.abs(y - height2);
                    float abs7 = Math.abs(x - (colorPicker.padding + colorPicker.saturationX));
                    float abs8 = Math.abs(y - (height2 * 2.0f));
                    float abs9 = Math.abs(x - (colorPicker.padding + colorPicker.alphaX));
                    float abs10 = Math.abs(y - (height2 * 3.0f));
                    if (abs5 < f2 && abs6 < min2) {
                        defaultColor = 0;
                    } else if (abs7 < f2 && abs8 < min2) {
                        defaultColor = 1;
                    } else {
                        defaultColor = (abs9 < f2 && abs10 < min2) ? 2 : -1;
                    }
                }
                // onScroll reads the hit code from defaultColor. sliding is true only when a thumb
                // was hit, and it becomes the down event's return value.
                colorPicker.defaultColor = defaultColor;
                colorPicker.setSliding(defaultColor != -1);
                return colorPicker.getSliding();
            default:
                Intrinsics.checkNotNullParameter(motionEvent, "e");
                RulerDecimal rulerDecimal = (RulerDecimal) this.target;
                // Stopping the scroller halts a running fling where it is. Clearing snapping and
                // flinging drops any animation state, and dirty makes the next onScroll act as the
                // start of a slide.
                OverScroller scroller = rulerDecimal.scroller;
                Intrinsics.checkNotNull(scroller);
                scroller.forceFinished(true);
                rulerDecimal.snapping = false;
                rulerDecimal.flinging = false;
                rulerDecimal.dirty = true;
                // The ruler takes part in gestures only while useAccentColor is set. onFling,
                // onScroll and onSingleTapUp check the same flag and return false without it.
                return rulerDecimal.useAccentColor;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        switch (this.kind) {
            case 0:
            default:
                // Kind 0 and any kind other than 1 fall back to the default fling handling.
                return super.onFling(motionEvent, motionEvent2, f, f2);
            case 1:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) this.target;
                if (!rulerDecimal.useAccentColor) {
                    return false;
                }
                int scrollX = rulerDecimal.scrollX;
                OverScroller scroller = rulerDecimal.scroller;
                Intrinsics.checkNotNull(scroller);
                scroller.forceFinished(true);
                OverScroller scroller2 = rulerDecimal.scroller;
                Intrinsics.checkNotNull(scroller2);
                // The X velocity is negated because scrollX grows as the content moves left,
                // opposite to the finger. Y starts at 0 with a range of 0..0, so only X moves,
                // bounded by minScroll and maxScroll.
                scroller2.fling(scrollX, 0, -(int) f, (int) f2, rulerDecimal.minScroll, rulerDecimal.maxScroll, 0, 0);
                // Marks the motion as scroller-driven. onDown and RulerFractionRunnable clear this
                // flag when they stop the scroller.
                rulerDecimal.flinging = true;
                // Only reads the field, which makes sure the view helper class is initialized.
                rulerDecimal.postInvalidateOnAnimation();
                return true;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                ColorPicker colorPicker = (ColorPicker) this.target;
                // The first scroll after onDown only clears wasGray. Later scroll events move the
                // held thumb.
                if (colorPicker.wasGray) {
                    colorPicker.wasGray = false;
                } else if (colorPicker.getSliding()) {
                    // distanceX is the previous position minus the current one, so its negation is
                    // the finger's movement. The int cast truncates, so a move of less than one
                    // pixel shifts nothing.
                    float f3 = -f;
                    // This is the highest thumb offset inside the padded track. Width 500 and
                    // padding 20 give 459, so hueX 450 dragged right by 20 becomes 470 and is
                    // clamped to 459.
                    int width = ((int) (colorPicker.getWidth() - 2 * colorPicker.padding)) - 1;
                    if (colorPicker.grayMode) {
                        int i = colorPicker.defaultColor;
                        // In gray mode only hue (0) and alpha (2) can move; any other code leaves
                        // the positions unchanged.
                        if (i != 0) {
                            if (i == 2) {
                                int i2 = (int) f3;
                                int i3 = colorPicker.alphaX + i2;
                                colorPicker.alphaX = i3;
                                if (i3 < 0) {
                                    colorPicker.alphaX = 0;
                                } else if (i3 > width) {
                                    colorPicker.alphaX = width;
                                }
                            }
                        } else {
                            int i4 = colorPicker.hueX + ((int) f3);
                            colorPicker.hueX = i4;
                            if (i4 < 0) {
                                colorPicker.hueX = 0;
                            } else if (i4 > width) {
                                colorPicker.hueX = width;
                            }
                        }
                    } else {
                        int i5 = colorPicker.defaultColor;
                        if (i5 != 0) {
                            if (i5 != 1) {
                                if (i5 == 2) {
                                    int i6 = (int) f3;
                                    int i7 = colorPicker.alphaX + i6;
                                    colorPicker.alphaX = i7;
                                    if (i7 < 0) {
                                        colorPicker.alphaX = 0;
                                    } else if (i7 > width) {
                                        colorPicker.alphaX = width;
                                    }
                                }
                            } else {
                                int i8 = colorPicker.saturationX + ((int) f3);
                                colorPicker.saturationX = i8;
                                if (i8 < 0) {
                                    colorPicker.saturationX = 0;
                                } else if (i8 > width) {
                                    colorPicker.saturationX = width;
                                }
                            }
                        } else {
                            int i9 = colorPicker.hueX + ((int) f3);
                            colorPicker.hueX = i9;
                            if (i9 < 0) {
                                colorPicker.hueX = 0;
                            } else if (i9 > width) {
                                colorPicker.hueX = width;
                            }
                            // Only a hue change in colour mode rebuilds the hue gradient, and it
                            // does so before the colour is recomputed from the new positions.
                            colorPicker.buildHueGradient();
                        }
                    }
                    // The colour is derived from the thumb positions, redrawn and then reported
                    // with the purpose, the gradient and TRUE. This happens for every sliding
                    // scroll, even when clamping left the thumb in place.
                    colorPicker.updateColorFromPos();
                    colorPicker.invalidate();
                    Function4 onColorChanged = colorPicker.getOnColorChanged();
                    if (onColorChanged != null) {
                        onColorChanged.invoke(colorPicker.getCurrentColor(), colorPicker.getPurpose(), colorPicker.gradient, Boolean.TRUE);
                    }
                }
                return true;
            default:
                Intrinsics.checkNotNullParameter(motionEvent2, "e2");
                RulerDecimal rulerDecimal = (RulerDecimal) this.target;
                if (!rulerDecimal.useAccentColor) {
                    return false;
                }
                // onDown sets dirty, so this branch runs once per gesture. It fires onSlideStart
                // and re-reports the value under the indicator.
                if (rulerDecimal.dirty) {
                    rulerDecimal.dirty = false;
                    Function0 onSlideStart = rulerDecimal.getOnSlideStart();
                    if (onSlideStart != null) {
                        onSlideStart.invoke();
                    }
                    // The first scroll event after touch down does not move the ruler.
                    float f4 = 0.0f;
                    int i10 = (int) f4;
                    rulerDecimal.scrollX += i10;
                    int i11 = rulerDecimal.scrollX;
                    int i12 = rulerDecimal.minScroll;
                    if (i11 < i12) {
                        rulerDecimal.scrollX = i12;
                    } else {
                        int i13 = rulerDecimal.maxScroll;
                        if (i11 > i13) {
                            rulerDecimal.scrollX = i13;
                        }
                    }
                    // The indicator's tick index is (indicatorWidth/2 + width/2 + scrollX) /
                    // frameSpacing. For example, indicator 4, width 1000, scrollX 300 and spacing
                    // 20 give 802/20 = 40. With step 5 the offset is 200, and startValue 0 with
                    // valueScale 10 reports 20.0.
                    int measuredWidth = ((rulerDecimal.indicatorWidth / 2) + ((rulerDecimal.getMeasuredWidth() / 2) + rulerDecimal.scrollX)) / rulerDecimal.frameSpacing;
                    int i14 = measuredWidth * rulerDecimal.step;
                    // lastValue suppresses repeated callbacks while the indicator stays on the
                    // same tick.
                    if (i14 != rulerDecimal.lastValue) {
                        rulerDecimal.lastValue = i14;
                        Function2 asyncBlock = rulerDecimal.onVisibleValueChanged;
                        if (asyncBlock != null) {
                            asyncBlock.invoke(rulerDecimal, (rulerDecimal.startValue + i14) / rulerDecimal.valueScale);
                        }
                    }
                    rulerDecimal.invalidate();
                } else {
                    // A positive distanceX, from a finger moving left, increases scrollX. The
                    // result is clamped to minScroll..maxScroll before the value is read.
                    rulerDecimal.scrollX += (int) f;
                    int i15 = rulerDecimal.scrollX;
                    int i16 = rulerDecimal.minScroll;
                    if (i15 < i16) {
                        rulerDecimal.scrollX = i16;
                    } else {
                        int i17 = rulerDecimal.maxScroll;
                        if (i15 > i17) {
                            rulerDecimal.scrollX = i17;
                        }
                    }
                    int measuredWidth2 = ((rulerDecimal.indicatorWidth / 2) + ((rulerDecimal.getMeasuredWidth() / 2) + rulerDecimal.scrollX)) / rulerDecimal.frameSpacing;
                    int i18 = measuredWidth2 * rulerDecimal.step;
                    if (i18 != rulerDecimal.lastValue) {
                        rulerDecimal.lastValue = i18;
                        Function2 asyncBlock2 = rulerDecimal.onVisibleValueChanged;
                        if (asyncBlock2 != null) {
                            asyncBlock2.invoke(rulerDecimal, (rulerDecimal.startValue + i18) / rulerDecimal.valueScale);
                        }
                    }
                    rulerDecimal.invalidate();
                }
                return true;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        View view = this.target;
        int i = this.kind;
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        switch (i) {
            case 0:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int i3 = ColorPicker.INITIAL_VALUE;
                ColorPicker colorPicker = (ColorPicker) view;
                // This is the same maximum thumb offset as in onScroll, the track width minus one.
                int width = ((int) (colorPicker.getWidth() - (colorPicker.padding * 2.0f))) - 1;
                if (colorPicker.grayMode) {
                    // Unlike onDown, a tap need not land on the thumb. Only the row line has to be
                    // within min(rowHeight/2, thumbSize) vertically, and the thumb then jumps to x
                    // minus padding.
                    float height = colorPicker.getHeight() / 3.0f;
                    float min = Math.min(height / 2.0f, colorPicker.thumbSize);
                    float abs = Math.abs(y - height);
                    float abs2 = Math.abs(y - (2.0f * height));
                    int i4 = (int) (x - colorPicker.padding);
                    if (abs < min) {
                        colorPicker.hueX = i4;
                    } else if (abs2 < min) {
                        colorPicker.alphaX = i4;
                    }
                } else {
                    float height2 = colorPicker.getHeight() / 4.0f;
                    float min2 = Math.min(height2 / 2.0f, colorPicker.thumbSize);
                    float abs3 = Math.abs(y - height2);
                    float abs4 = Math.abs(y - (2.0f * height2));
                    float abs5 = Math.abs(y - (3.0f * height2));
                    int i5 = (int) (x - colorPicker.padding);
                    if (abs3 < min2) {
                        colorPicker.hueX = i5;
                    } else if (abs4 < min2) {
                        colorPicker.saturationX = i5;
                    } else if (abs5 < min2) {
                        colorPicker.alphaX = i5;
                    }
                }
                // Clamping all three offsets is harmless because at most one changed. A tap left
                // of the track, with x below padding, gives a negative offset that becomes 0.
                int i6 = colorPicker.hueX;
                if (i6 < 0) {
                    colorPicker.hueX = 0;
                } else if (i6 > width) {
                    colorPicker.hueX = width;
                }
                int i7 = colorPicker.saturationX;
                if (i7 < 0) {
                    colorPicker.saturationX = 0;
                } else if (i7 > width) {
                    colorPicker.saturationX = width;
                }
                int i8 = colorPicker.alphaX;
                if (i8 < 0) {
                    colorPicker.alphaX = 0;
                } else if (i8 > width) {
                    colorPicker.alphaX = width;
                }
                // As in onScroll, the colour is recomputed, redrawn and reported. The tap is
                // consumed whether or not a row was hit.
                colorPicker.updateColorFromPos();
                colorPicker.invalidate();
                Function4 onColorChanged = colorPicker.getOnColorChanged();
                if (onColorChanged != null) {
                    onColorChanged.invoke(colorPicker.getCurrentColor(), colorPicker.getPurpose(), colorPicker.gradient, Boolean.TRUE);
                    return true;
                }
                return true;
            default:
                RulerDecimal rulerDecimal = (RulerDecimal) view;
                if (!rulerDecimal.useAccentColor) {
                    return false;
                }
                float x2 = motionEvent.getX();
                int halfWidth = rulerDecimal.getMeasuredWidth() / 2;
                // The tapped tick comes from the content position under the finger. Indicator 4, x
                // 130, scrollX 300 and spacing 20 give 432/20 = tick 21.
                float position = rulerDecimal.indicatorWidth / 2.0f + x2 + rulerDecimal.scrollX;
                int frameSpacing = rulerDecimal.frameSpacing;
                int index = (int) (position / frameSpacing);
                // Taps before the first tick or past the last one, (maxValue - startValue)/step,
                // are ignored but still consumed.
                int i9 = (rulerDecimal.maxValue - rulerDecimal.startValue) / rulerDecimal.step;
                if (index >= 0 && index <= i9) {
                    // halfWidth and getMeasuredWidth()/2 are the same int, so snapX is index ×
                    // frameSpacing: 420 in the example. The value is then (2 + 420)/20 × step,
                    // which is 105 for step 5.
                    int snapX = (rulerDecimal.getMeasuredWidth() / 2) + ((index * frameSpacing) - halfWidth);
                    int i10 = ((rulerDecimal.indicatorWidth / 2) + snapX) / rulerDecimal.frameSpacing * rulerDecimal.step;
                    Function0 onSlideStart = rulerDecimal.onSlideStart;
                    if (onSlideStart != null) {
                        onSlideStart.invoke();
                    }
                    int valueToScrollX = rulerDecimal.valueToScrollX(i10);
                    // Stores the snap state: it starts at the current scrollX, scrollDelta holds
                    // that start minus the tick's target scroll position, and snapStartTime is the
                    // starting time.
                    rulerDecimal.scrollDelta = (rulerDecimal.scrollStart = rulerDecimal.scrollX) - valueToScrollX;
                    rulerDecimal.snapping = true;
                    rulerDecimal.snapStartTime = System.currentTimeMillis();
                    rulerDecimal.invalidate();
                    // The new value is reported at tap time, before the snap has finished.
                    if (i10 != rulerDecimal.lastValue) {
                        rulerDecimal.lastValue = i10;
                        Function2 asyncBlock = rulerDecimal.onVisibleValueChanged;
                        if (asyncBlock != null) {
                            asyncBlock.invoke(rulerDecimal, (rulerDecimal.startValue + i10) / rulerDecimal.valueScale);
                        }
                    }
                }
                return true;
        }
    }
}
