/*
 * Value object holding a selection's initial rectangle, current rectangle and rotation, with
 * equality and hashing over all three.
 */
package app.editor;

import android.graphics.RectF;

import java.util.Objects;

public final class SelectorState {
  public final RectF iniRect;

  public final RectF currRect;
  public float rotation;

  public SelectorState(float rotation, RectF iniRectF, RectF currRectF) {
    // The rectangles are stored as passed, not copied, so later changes to a caller's RectF change
    // this state's equality and hash.
    this.iniRect = iniRectF;
    this.currRect = currRectF;
    this.rotation = rotation;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof SelectorState)) {
      return false;
    } else {
      RectF otherIniRect = ((SelectorState)other).iniRect;
      SelectorState otherState = (SelectorState)other;
      if (!Objects.equals(this.iniRect, otherIniRect)) {
        return false;
      } else if (!Objects.equals(this.currRect, otherState.currRect)) {
        return false;
      } else {
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the floatToIntBits used in hashCode.
        return Float.compare(this.rotation, otherState.rotation) == 0;
      }
    }
  }

  @Override
  public final int hashCode() {
    int result = this.iniRect.hashCode();
    result = result * 31 + this.currRect.hashCode();
    return result * 31 + Float.floatToIntBits(this.rotation);
  }

  @Override
  public final String toString() {
    float currentRotation = this.rotation;
    return "Selector(iniRectF=" + this.iniRect + ", currRectF=" + this.currRect + ", rotation=" + currentRotation + ")";
  }
}
