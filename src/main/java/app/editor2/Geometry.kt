@file:JvmName("GeometryKt")

package app.editor2

import android.graphics.PointF
import android.graphics.RectF

// Kotlin receivers for the point and rect helpers of AppUtils, as CanvasSelectionState calls them.

val RectF.center: PointF get() = AppUtils.centerOf(this)

fun RectF.centerInto(outPointF: PointF) = AppUtils.getCenter(this, outPointF)

fun resetRect(rectF: RectF) = AppUtils.resetRect(rectF)

/** Rotates this point in place about (pivotX, pivotY); see AppUtils.rotatePoint for the sense. */
fun PointF.rotate(pivotX: Float, pivotY: Float, angle: Float) = AppUtils.rotatePoint(this, pivotX, pivotY, angle)

/** Writes this point, rotated about (pivotX, pivotY), into outPointF; this point is unchanged. */
fun PointF.rotateTo(outPointF: PointF, pivotX: Float, pivotY: Float, angle: Float) =
    AppUtils.rotatePointTo(this, outPointF, pivotX, pivotY, angle)
