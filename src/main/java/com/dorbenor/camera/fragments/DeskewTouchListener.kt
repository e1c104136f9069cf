/*
 * Handles drag gestures on the deskew surface, moving either a single corner point or an edge
 * handle of the four-corner shape held in RotateAndCropPageFragment. On ACTION_DOWN it picks the
 * nearest point and records where both that point and the finger started. For an edge handle it
 * also captures the edge's two end corners and keeps only the snap lines nearly parallel to that
 * edge. ACTION_MOVE applies the finger offset to the recorded start, then either hands the point
 * to the surface or calls moveRect, which slides both end corners along their neighbouring sides,
 * or onto a nearby snap line, while keeping them inside the canvas margins. Because MOVE reads the
 * state that DOWN sets, a gesture must begin with ACTION_DOWN.
 */
package com.dorbenor.camera.fragments

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.commonsware.cwac.cam2.models.Line
import com.commonsware.cwac.cam2.models.Point
import com.commonsware.cwac.cam2.models.RectPoint
import com.commonsware.cwac.cam2.models.SnappingLines
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sin
import kotlin.math.tan

@SuppressLint("ClickableViewAccessibility")
class DeskewTouchListener(
        private val surface: RotateAndCropPageFragment.DeskewSurface,
        private val fragment: RotateAndCropPageFragment
) : View.OnTouchListener {
    /**
     * Position of the grabbed point at ACTION_DOWN; each MOVE adds the finger offset to this, not
     * to the point's latest position.
     */
    var pointStartX = 0F
    var pointStartY = 0F
    /**
     * Finger position at ACTION_DOWN, used as the origin of the drag offset.
     */
    var startX = 0F
    var startY = 0F
    /**
     * Snap lines chosen at ACTION_DOWN as nearly parallel to the dragged edge; closestLine
     * searches only these.
     */
    var snapLines: SnappingLines = SnappingLines()
    /**
     * Set at ACTION_DOWN from the corners at the two ends of the dragged edge; moveRect uses them
     * as the edge's starting corners while the drag lasts.
     */
    val tempPoint1 = Point()
    val tempPoint2 = Point()
    val tempLine = Line()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // isTouchable is nullable, so this throws if it was never set; when it is false, every
        // event is ignored but still consumed.
        if (surface.isTouchable!!) {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    val endX = event.x
                    val endY = event.y
                    // Example: point at (200,100) with the finger down at (210,105); the finger is
                    // now at (210,85), so the new position is (200,80).
                    val newX = endX - startX + pointStartX
                    val newY = endY - startY + pointStartY
                    // Null when no point has been grabbed, in which case the move is ignored.
                    fragment.targetPoint?.let {
                        if(it is RectPoint) {
                            moveRect(it, newX, newY)
                        } else {
                            surface.movePoint(it, newX, newY, 1f)
                        }
                        surface.showChanges()
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    // targetPoint is shared with the fragment; the !! calls below assume
                    // determineClosestPoint returns a point.
                    fragment.targetPoint = surface.determineClosestPoint(event.x, event.y)
                    pointStartX = fragment.targetPoint!!.x
                    pointStartY = fragment.targetPoint!!.y
                    startX = event.x
                    startY = event.y
                    // For the rect points, we define the two points around along the edge we want to move.
                    // Then we will compute the intersect of two lines.
                    if(fragment.targetPoint is RectPoint) {
                        // If the grabbed RectPoint matches none of the four edge handles,
                        // tempPoint1 and tempPoint2 keep their values from an earlier gesture.
                        when (fragment.targetPoint) {
                            fragment.rect_top -> {
                                tempPoint1.copy(fragment.point_top_left)
                                tempPoint2.copy(fragment.point_top_right)
                            }
                            fragment.rect_bottom -> {
                                tempPoint1.copy(fragment.point_bottom_right)
                                tempPoint2.copy(fragment.point_bottom_left)
                            }
                            fragment.rect_left -> {
                                tempPoint1.copy(fragment.point_bottom_left)
                                tempPoint2.copy(fragment.point_top_left)
                            }
                            fragment.rect_right -> {
                                tempPoint1.copy(fragment.point_top_right)
                                tempPoint2.copy(fragment.point_bottom_right)
                            }
                        }
                        tempLine.copy(tempPoint1, tempPoint2)
                        snapLines = filterSnapLines(tempLine, fragment.snapLinesResult)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // hide the magnifier
                    fragment.binding.magnifier.visibility = View.GONE
                    // re-set point
                    surface.refreshPointsOrder()
                    surface.showChanges()
                    // Set only after release, once the shape has been reordered and redrawn.
                    surface.isTouched = true
                }
            }
        }

        // Always true, so the view keeps delivering MOVE and UP events for the gesture.
        return true
    }

    /**
     * Builds a new set holding only the lines within 25 degrees of parallel to rectLine, in either
     * direction. Example: for a horizontal edge, lines at 10 or 170 degrees are kept and a line at
     * 90 degrees is dropped.
     */
    fun filterSnapLines(rectLine: Line, snapLinesResult: SnappingLines) : SnappingLines {
        val snapLines = SnappingLines()
        for(line in snapLinesResult.lines) {
            val angle = angleBetweenLines(rectLine, line!!)
            // The freedom of the angle that the snap line can rotate will influence the performance.
            // The larger angle tolerance means that when we confirm the last rectangle, we have to run
            // more filters on more snap lines.
            if(angle < 25f || angle > 155f)
                snapLines.lines.add(line)
        }
        return snapLines
    }

    /**
     * Gives the angle from l1's direction to l2's, folded into [0,180) so that reversed lines
     * count as parallel. Example: l1 pointing right and l2 pointing left give about 180.1 degrees
     * with the 3.14 factor, which folds to about 0.1.
     */
    fun angleBetweenLines(l1: Line, l2: Line): Float {
        val a1 = Math.atan2(l1.p2.y.toDouble() - l1.p1.y, l1.p2.x.toDouble() - l1.p1.x)
        val a2 = Math.atan2(l2.p2.y.toDouble() - l2.p1.y, l2.p2.x.toDouble() - l2.p1.x)
        var a = (a2 - a1) * 180 / 3.14
        if (a < 0) {
            a += 360
        }
        return a.toFloat() % 180
    }

    /**
     * For the top and bottom handles, measures the vertical gap at the handle's x to each snap
     * line; for the left and right handles, the horizontal gap at the handle's y. Example: a
     * handle at (100,50) and lines crossing x=100 at y=55 and y=40 give gaps of 5 and 10, so the
     * first line is picked.
     */
    fun closestLine(rectPoint: Point): Line? {
        if(snapLines.lines.size == 0)
            return null
        var line: Line? = null
        // -1 marks an axis that was not measured.
        var minY = -1F
        var minX = -1F
        if(rectPoint === fragment.rect_top || rectPoint === fragment.rect_bottom) {
            line = snapLines.lines[0]
            minY = abs(line.getYLine(rectPoint.x) - rectPoint.y)
            for (l in snapLines.lines) {
                val yLine = l.getYLine(rectPoint.x)
                val dist = abs(yLine - rectPoint.y)
                // Because of the <= test, ties go to the later line in the list.
                if (dist <= minY) {
                    minY = dist
                    line = l
                }
            }
        }
        if(rectPoint === fragment.rect_right || rectPoint === fragment.rect_left) {
            line = snapLines.lines[0]
            minX = abs(line.getXLine(rectPoint.y) - rectPoint.x)
            for (l in snapLines.lines) {
                val xLine = l.getXLine(rectPoint.y)
                val dist = abs(xLine - rectPoint.x)
                if (dist <= minX) {
                    minX = dist
                    line = l
                }
            }
        }
        // The minimum is checked by comparing the dist among all snap lines,
        // so we expect the following rule when we have one tilt of the rect.
        // And this make sure that we won't mistakely select the bottom line
        // as we move the rect upward and vice versa.
        return if(((minY < fragment.thresholdForSnap && minY != -1F) ||
                        (minX < fragment.thresholdForSnap && minX != -1F))) {
            // Returned only when the smallest gap is under fragment.thresholdForSnap. A handle
            // that is none of the four edge handles leaves both gaps at -1 and gets null.
            line
        } else {
            null
        }
    }

    /**
     * The handle follows the finger freely, while the two corners of its edge are moved so that
     * their neighbouring sides keep their direction.
     */
    fun moveRect(targetPoint: Point, newX: Float, newY: Float) {
        // Positive when the finger has moved up or left of the start position.
        var dx = pointStartX - newX
        var dy = pointStartY - newY
        targetPoint.y = newY
        targetPoint.x = newX
        val line = closestLine(targetPoint)
        if(targetPoint == fragment.rect_top) {
            if(line != null) {
                // When snapping, dy becomes the distance from the start to the snap line at newX.
                dy = pointStartY - line.getYLine(newX)
            }
            // Uses the bearing of the left side from bottom_left to tempPoint1. Example: for a
            // vertical side the bearing is 270, so deg1 is -90 degrees, tan is huge, and the
            // corner moves straight up by dy with almost no x shift.
            val angle1 = pointPairToBearingDegrees(fragment.point_bottom_left!!, tempPoint1)
            // rotate it by 180 degree
            val deg1 = (180 - angle1) * Math.PI / 180
            val target1 = Point((tempPoint1.x + dy / tan(deg1)).toFloat(), tempPoint1.y - dy)

            val angle2 = pointPairToBearingDegrees(tempPoint2, fragment.point_bottom_right!!)
            val deg2 = (180 - angle2) * Math.PI / 180

            // We draw triangle from tempPoint2 to target2 for the right line.
            val target2 = Point((tempPoint2.x + dy / tan(deg2)).toFloat(), tempPoint2.y - dy)

            // snap line
            if (line != null) {
                // When snapped, the slid targets are not used: each top corner drops vertically
                // onto the line at its own x and is then clamped along that line.
                fragment.point_top_left!!.y = line.getYLine(fragment.point_top_left!!.x)
                fragment.point_top_right!!.y = line.getYLine(fragment.point_top_right!!.x)

                correctOutOfBoundary(fragment.point_top_left!!, line)
                correctOutOfBoundary(fragment.point_top_right!!, line)
            } else {
                // Each target is applied only if it is inside the margins; otherwise that corner
                // stays where it was.
                if(!isOutOfBoundary(target1)) {
                    fragment.point_top_left = target1
                }
                if(!isOutOfBoundary(target2)) {
                    fragment.point_top_right = target2
                }
            }
        }
        else if(targetPoint == fragment.rect_bottom) {
            if(line != null) {
                dy = pointStartY - line.getYLine(newX)
            }
            // For the bottom edge, tempPoint1 is the bottom-right corner sliding along the right
            // side, and tempPoint2 is the bottom-left corner sliding along the left side.
            val angle1 = pointPairToBearingDegrees(tempPoint1, fragment.point_top_right!!)
            // rotate it by 180 degree
            val deg1 = (180 - angle1) * Math.PI / 180
            val target1 = Point((tempPoint1.x + dy / tan(deg1)).toFloat(), tempPoint1.y - dy)

            val angle2 = pointPairToBearingDegrees(tempPoint2, fragment.point_top_left!!)
            val deg2 = (180 - angle2) * Math.PI / 180

            // We draw triangle from tempPoint2 to target2 for the left line.
            val target2 = Point((tempPoint2.x + dy / tan(deg2)).toFloat(), tempPoint2.y - dy)

            // snap line
            if (line != null) {
                fragment.point_bottom_left!!.y = line.getYLine(fragment.point_bottom_left!!.x)
                fragment.point_bottom_right!!.y = line.getYLine(fragment.point_bottom_right!!.x)

                correctOutOfBoundary(fragment.point_bottom_left!!, line)
                correctOutOfBoundary(fragment.point_bottom_right!!, line)
            } else {
                if(!isOutOfBoundary(target1)) {
                    fragment.point_bottom_right = target1
                }
                if(!isOutOfBoundary(target2)) {
                    fragment.point_bottom_left = target2
                }
            }
        }
        else if(targetPoint == fragment.rect_right) {
            if(line != null) {
                // This is the horizontal version of the top and bottom cases, with dx becoming the
                // distance to the snap line at newY.
                dx = pointStartX - line.getXLine(newY)
            }
            // Slides top_right along the top side, using the sine relation between dx and the
            // side's slope. Example: for a top side from (100,100) to (400,100) the bearing is
            // 360, deg1 is -270, sin(-360 degrees) is 0, so y is unchanged and x becomes 400 - dx.
            val angle1 = pointPairToBearingDegrees(fragment.point_top_left!!, tempPoint1)
            val deg1 = 90 - angle1
            val target1 = Point(tempPoint1.x - dx,
                    (tempPoint1.y + sin(-(90 - deg1) * Math.PI / 180) * (dx / sin(deg1 * Math.PI / 180))).toFloat())

            val angle2 = pointPairToBearingDegrees(fragment.point_bottom_left!!, tempPoint2)
            val deg2 = angle2 - 270
            val target2 = Point(tempPoint2.x - dx,
                    (tempPoint2.y + sin(((90 - deg2) * Math.PI) / 180) * (dx / sin(deg2 * Math.PI / 180))).toFloat())

            // snap line
            if (line != null) {
                // When snapped, each right corner moves horizontally onto the line at its own y.
                fragment.point_bottom_right!!.x = line.getXLine(fragment.point_bottom_right!!.y)
                fragment.point_top_right!!.x = line.getXLine(fragment.point_top_right!!.y)

                correctOutOfBoundary(fragment.point_bottom_right!!, line)
                correctOutOfBoundary(fragment.point_top_right!!, line)
            } else {
                if(!isOutOfBoundary(target1)) {
                    fragment.point_top_right = target1
                }

                if(!isOutOfBoundary(target2)) {
                    fragment.point_bottom_right = target2
                }
            }
        }
        else if(targetPoint == fragment.rect_left) {
            if(line != null) {
                dx = pointStartX - line.getXLine(newY)
            }
            // The left edge mirrors the right edge: the bearings are taken from the opposite
            // right-hand corners and shifted so that the same sine formula applies.
            val angle1 = 270 - pointPairToBearingDegrees(fragment.point_bottom_right!!, tempPoint1)
            val deg1 = angle1
            val target1 = Point(tempPoint1.x - dx,
                    (tempPoint1.y + sin(-(90 - deg1) * Math.PI / 180) * (dx / sin(deg1 * Math.PI / 180))).toFloat())

            val angle2 = pointPairToBearingDegrees(fragment.point_top_right!!, tempPoint2) - 90
            val deg2 = angle2
            val target2 = Point(tempPoint2.x - dx,
                    (tempPoint2.y + sin(((90 - deg2) * Math.PI) / 180) * (dx / sin(deg2 * Math.PI / 180))).toFloat())

            // snap line
            if (line != null) {
                fragment.point_bottom_left!!.x = line.getXLine(fragment.point_bottom_left!!.y)
                fragment.point_top_left!!.x = line.getXLine(fragment.point_top_left!!.y)

                correctOutOfBoundary(fragment.point_bottom_left!!, line)
                correctOutOfBoundary(fragment.point_top_left!!, line)
            } else {
                if(!isOutOfBoundary(target1)) {
                    fragment.point_bottom_left = target1
                }

                if(!isOutOfBoundary(target2)) {
                    fragment.point_top_left = target2
                }
            }
        }
    }

    /**
     * True when p lies outside the area inset from each canvas edge by bitmapWidthCentralizer
     * horizontally and bitmapHeightCentralizer vertically.
     */
    fun isOutOfBoundary(p : Point) : Boolean {
        return p.x < surface.bitmapWidthCentralizer ||
                p.x > surface.mCanvasWidth - surface.bitmapWidthCentralizer ||
                p.y < surface.bitmapHeightCentralizer ||
                p.y > surface.mCanvasHeight - surface.bitmapHeightCentralizer
    }

    /**
     * Clamps p into that area while keeping it on snapLine. Example: with a left margin of 20, a
     * point at x=10 moves to x=20 and takes the line's y there. The x check runs first, so a later
     * y clamp can move x again.
     */
    fun correctOutOfBoundary(p : Point, snapLine: Line) {
        if(p.x < surface.bitmapWidthCentralizer) {
            p.y = snapLine.getYLine(surface.bitmapWidthCentralizer)
            p.x = surface.bitmapWidthCentralizer
        }
        else if(p.x > surface.mCanvasWidth - surface.bitmapWidthCentralizer) {
            p.y = snapLine.getYLine(surface.mCanvasWidth - surface.bitmapWidthCentralizer)
            p.x = surface.mCanvasWidth - surface.bitmapWidthCentralizer
        }

        if(p.y < surface.bitmapHeightCentralizer) {
            p.x = snapLine.getXLine(surface.bitmapHeightCentralizer)
            p.y = surface.bitmapHeightCentralizer
        }
        else if(p.y > surface.mCanvasHeight - surface.bitmapHeightCentralizer) {
            p.x = snapLine.getXLine(surface.mCanvasHeight - surface.bitmapHeightCentralizer)
            p.y = surface.mCanvasHeight - surface.bitmapHeightCentralizer
        }
    }

    /**
     * Gives the direction from startingPoint to endingPoint in degrees, in the range (0,360] with
     * y pointing down. So 90 means downward, 270 means upward, and a vector pointing exactly right
     * gives 360 rather than 0.
     */
    fun pointPairToBearingDegrees(startingPoint: Point, endingPoint: Point): Double {
        val newPoint = Point(endingPoint.x - startingPoint.x, endingPoint.y - startingPoint.y)

        val result = atan2(newPoint.y.toDouble(), newPoint.x.toDouble()) * (180 / PI)
        return if(result > 0) result else 360.0 + result
    }
}
