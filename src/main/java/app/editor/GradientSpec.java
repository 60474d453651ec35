/*
 * Models a colour gradient as a type, parallel stop and colour arrays, and a start and end point
 * in unit coordinates, and turns it into an Android Shader. rebuildShader builds the shader in
 * that unit space and resets its local matrix; applyTransform then maps it onto a destination
 * rectangle. Any change that rebuilds the shader therefore needs applyTransform called again.
 * toString and parse share one colon-separated text form, and computeStopPoints projects the stops
 * to positions with the same scale and offset that applyTransform uses.
 */
package app.editor;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import app.editor2.AppUtils;
import kotlin.text.StringsKt;

public final class GradientSpec {
  /**
   * Stop offsets along the gradient, paired index by index with colors; both default to three
   * entries, with stops 0, 0.5 and 1.
   */
  public float[] stops;
  public int[] colors;
  /**
   * 1 is linear, 3 is sweep, and 2 or any other value is radial, as chosen in rebuildShader.
   */
  public int gradientType;
  public Shader shader;
  public final Matrix matrix;

  /**
   * Each flag lets setType recentre the start point once: the first time the type becomes 2
   * (startUnset) or 3 (centerUnset). Later switches keep the point as the user left it.
   */
  public boolean startUnset;
  public boolean centerUnset;

  /**
   * Unit coordinates, 0..1 across the gradient's box; radial and sweep gradients use it as their
   * centre.
   */
  public PointF startPoint;

  /**
   * Used only by linear and radial gradients: as the end of the line, or to set the radius as its
   * distance from startPoint.
   */
  public PointF endPoint;

  public GradientSpec(int type) {
    this.gradientType = type;
    this.startPoint = new PointF();
    this.endPoint = new PointF();
    this.stops = new float[3];
    this.colors = new int[3];
    this.matrix = new Matrix();
    this.startUnset = true;
    this.centerUnset = true;
    this.stops[0] = 0.0f;
    this.stops[1] = 0.5f;
    this.stops[2] = 1.0f;
    this.colors[0] = -65536;
    this.colors[1] = -16711936;
    this.colors[2] = -16776961;
    // A linear gradient runs from the left middle to the right middle; other types start at the
    // centre, which makes the default radial radius 0.5.
    this.startPoint = this.gradientType == 1 ? new PointF(0.0F, 0.5F) : new PointF(0.5F, 0.5F);
    this.endPoint = new PointF(1.0f, 0.5f);
    this.rebuildShader();
  }

  public final void setType(int type) {
    this.gradientType = type;
    PointF start = this.startPoint;
    switch (type) {
      case 2:
        // Example: a spec made as type 1, with start (0, 0.5), switched to 2 moves its start to
        // (0.5, 0.5); switching to 1 and back to 2 then leaves the start where it was.
        if (this.startUnset) {
          this.startUnset = false;
          start.set(0.5f, 0.5f);
        }
        break;
      case 3:
        if (this.centerUnset) {
          this.centerUnset = false;
          start.set(0.5f, 0.5f);
        }
    }

    this.rebuildShader();
  }

  public final GradientSpec copySpec() {
    // The constructor's defaults are overwritten field by field. The arrays are copied, so the
    // copy's stops and colours are independent, and the recentring flags keep the constructor's
    // value of true.
    GradientSpec spec = new GradientSpec(this.gradientType);
    spec.gradientType = this.gradientType;
    spec.stops = Arrays.copyOf(this.stops, this.stops.length);
    spec.colors = Arrays.copyOf(this.colors, this.colors.length);
    spec.startPoint.set(this.startPoint);
    spec.endPoint.set(this.endPoint);
    spec.rebuildShader();
    return spec;
  }

  public final void mirror(boolean horizontal) {
    float x = this.startPoint.x;
    float y = this.startPoint.y;
    float ex = this.endPoint.x;
    float ey = this.endPoint.y;
    if (horizontal) {
      // 0.5f - x + 0.5f is 1 - x, a reflection about the box's centre line: x 0.2 becomes 0.8.
      // Both points move, so the gradient's direction flips too.
      this.startPoint.set(0.5f - x + 0.5f, y);
      this.endPoint.set(0.5f - ex + 0.5f, ey);
    } else {
      this.startPoint.set(x, 0.5f - y + 0.5f);
      this.endPoint.set(ex, 0.5f - ey + 0.5f);
    }

    this.rebuildShader();
  }

  /**
   * Returns x,y pairs, one per stop, in destination coordinates. The points are first scaled by
   * uRectF's size and passed to AppUtils.rotatePoint with uRectF's centre and currRotation. Each
   * point is then offset by uRectF's left and top, multiplied by the shorter side of dstRectF and
   * offset by dstRectF's corner.
   */
  public final float[] computeStopPoints(float currRotation, RectF dstRectF, RectF uRectF) {
    float shorter = Math.min(dstRectF.width(), dstRectF.height());
    PointF start = new PointF(this.startPoint.x * uRectF.width(), this.startPoint.y * uRectF.height());
    PointF end = new PointF(this.endPoint.x * uRectF.width(), this.endPoint.y * uRectF.height());
    PointF center = new PointF(uRectF.width() / 2.0f, uRectF.height() / 2.0f);
    AppUtils.rotatePoint(start, center.x, center.y, currRotation);
    AppUtils.rotatePoint(end, center.x, center.y, currRotation);
    // With two stops the loop below is skipped; with one stop the end point overwrites the start
    // point in the same two slots.
    int size = this.stops.length;
    float[] pts = new float[size * 2];
    float startAngle = (float)Math.atan2(end.y - start.y, end.x - start.x);
    float length = (float)Math.hypot(end.x - start.x, end.y - start.y);

    // Start stop point (0) - Corresponding to stop 0
    pts[0] = dstRectF.left + (uRectF.left + start.x) * shorter;
    pts[1] = dstRectF.top + (uRectF.top + start.y) * shorter;

    // End stop point (size-1) - Corresponding to last stop
    pts[size * 2 - 2] = dstRectF.left + (uRectF.left + end.x) * shorter;
    pts[size * 2 - 1] = dstRectF.top + (uRectF.top + end.y) * shorter;

    // Middle stop points - Corresponding to stops 1 through size-2
    for (int i = 1; i < size - 1; i++) {
      // Inner stops are spaced along the rotated start-to-end line by their stop value: start
      // (0,0), end (10,0) and stop 0.5 give (5,0) before the final mapping. The first and last
      // points use start and end directly, whatever stops[0] and the last stop hold.
      float pointDistance = this.stops[i] * length;
      float stopX = start.x + pointDistance * ((float)Math.cos(startAngle));
      float stopY = start.y + pointDistance * ((float)Math.sin(startAngle));
      pts[i * 2] = dstRectF.left + (uRectF.left + stopX) * shorter;
      pts[i * 2 + 1] = dstRectF.top + (uRectF.top + stopY) * shorter;
    }

    return pts;
  }

  /**
   * Reads the form written by toString: type:start:end:[stops]:[colours]. Fewer than five parts, a
   * non-numeric value or malformed JSON throws, and any fields set before the failure stay
   * changed.
   */
  public final void parse(String string) throws JSONException {
    List parts = StringsKt.split(string, new String[]{":"}, false, 0);
    this.gradientType = Integer.parseInt((String)parts.get(0));
    PointF start = AppUtils.stringToPoint((String)parts.get(1));
    this.startPoint.set(start);
    this.endPoint.set(AppUtils.stringToPoint((String)parts.get(2)));
    JSONArray stopsJson = new JSONArray((String)parts.get(3));
    int length = stopsJson.length();
    float[] stopValues = new float[length];

    for(int i = 0; i < length; ++i) {
      // Values are read as strings and then parsed, so both JSON numbers and quoted numbers are
      // accepted.
      String value = stopsJson.getString(i);
      stopValues[i] = Float.parseFloat(value);
    }

    // stops and colors are not matched against each other here; rebuildShader receives whatever
    // lengths were parsed.
    this.stops = stopValues;
    JSONArray colorsJson = new JSONArray((String)parts.get(4));
    int size = colorsJson.length();
    int[] colorValues = new int[size];

    for(int i = 0; i < size; ++i) {
      String value = colorsJson.getString(i);
      colorValues[i] = Integer.parseInt(value);
    }

    this.colors = colorValues;
    this.rebuildShader();
  }

  @Override
  public final boolean equals(Object other) {
    // Two specs are equal when the type, every stop, every colour and both points match; the built
    // shader and the matrix are ignored. Stops are compared with !=, so a NaN stop never matches.
    if (other != null && other instanceof GradientSpec) {
      int type = this.gradientType;
      GradientSpec otherSpec = (GradientSpec)other;
      if (type != otherSpec.gradientType) {
        return false;
      } else if (this.stops.length != otherSpec.stops.length) {
        return false;
      } else {
        int count = this.stops.length;

        for(int i = 0; i < count; ++i) {
          if (this.stops[i] != otherSpec.stops[i]) {
            return false;
          }
        }

        if (this.colors.length != otherSpec.colors.length) {
          return false;
        } else {
          count = this.colors.length;

          for(int i = 0; i < count; ++i) {
            if (this.colors[i] != otherSpec.colors[i]) {
              return false;
            }
          }

          if (!Objects.equals(this.startPoint, otherSpec.startPoint)) {
            return false;
          } else {
            return Objects.equals(this.endPoint, otherSpec.endPoint);
          }
        }
      }
    } else {
      return false;
    }
  }

  public final void rebuildShader() {
    if (this.shader != null) {
      this.shader.setLocalMatrix((Matrix)null);
    }
    float updatedRadius;
    switch (this.gradientType) {
      case 1:
        updatedRadius = this.startPoint.x;
        float startY = this.startPoint.y;
        float endX = this.endPoint.x;
        float endY = this.endPoint.y;
        this.shader = new LinearGradient(updatedRadius, startY, endX, endY, this.colors, this.stops, Shader.TileMode.CLAMP);
        break;
      case 2:
      default:
        // The radius is the start-to-end distance: start (0.5,0.5) and end (1,0.5) give 0.5. Equal
        // points would give 0, which RadialGradient rejects, so 0.0001 is used instead.
        float dx = this.startPoint.x - this.endPoint.x;
        float dy = this.startPoint.y - this.endPoint.y;
        updatedRadius = (float)Math.hypot(dx, dy);
        float radius = updatedRadius <= 0.0f ? 0.0001f : updatedRadius;
        this.shader = new RadialGradient(this.startPoint.x, this.startPoint.y, radius, this.colors, this.stops, Shader.TileMode.CLAMP);
        break;
      case 3:
        // A sweep gradient uses only the start point, as its centre, so endPoint has no effect for
        // this type.
        this.shader = new SweepGradient(this.startPoint.x, this.startPoint.y, this.colors, this.stops);
    }

    // The matrix is reset to identity, so after every rebuild the shader sits in unit coordinates
    // until applyTransform maps it again.
    this.matrix.reset();
    Shader current = this.shader;
    current.setLocalMatrix(this.matrix);
  }

  /**
   * Scales the unit box to uRectF's size times the shorter side of dstRectF, then shifts it by
   * uRectF's offset (also in shorter-side units) plus dstRectF's corner. It then rotates by
   * rotation, converted to degrees and negated, about iniX, iniY in the same units. Example:
   * dstRectF 200 by 100 at the origin with uRectF (0,0,1,1) maps the unit box to a 100 pixel
   * square at the origin.
   */
  public final void applyTransform(RectF dstRectF, RectF uRectF, float iniX, float iniY, float rotation) {
    this.matrix.reset();
    float shorter = Math.min(dstRectF.width(), dstRectF.height());
    this.matrix.setScale(shorter * uRectF.width(), shorter * uRectF.height());
    this.matrix.postTranslate( shorter * uRectF.left + dstRectF.left,   shorter * uRectF.top + dstRectF.top);
    float iniPosX = dstRectF.left + iniX * shorter;
    float iniPosY = dstRectF.top + iniY * shorter;
    this.matrix.postRotate(-AppUtils.radiansToDegrees(rotation), iniPosX, iniPosY);
    Shader current = this.shader;
    if (current != null) {
      current.setLocalMatrix(this.matrix);
    }

  }

  @Override
  public final String toString() {
    // JSONArray.put throws JSONException for a NaN or infinite stop, and the catch rethrows it
    // unchanged through sneakyThrow.
    try {
      String start = AppUtils.pointToString(this.startPoint);
      String end = AppUtils.pointToString(this.endPoint);
      JSONArray stopsArray = new JSONArray();
      for (float stop : this.stops) {
        stopsArray.put(stop);
      }
      JSONArray colorsArray = new JSONArray();
      for (int color : this.colors) {
        colorsArray.put(color);
      }
      // Fields are joined with ':' in the order parse reads them. Each float stop is widened to
      // double before printing, and Float.parseFloat in parse turns it back into the same float.
      return new StringBuilder().append(this.gradientType).append(":").append(start).append(":").append(end).append(":")
          .append(stopsArray.toString()).append(":").append(colorsArray).toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions (such as JSONException) without wrapping them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
