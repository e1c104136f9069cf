package utils

import com.commonsware.cwac.cam2.models.Point

/**
 * Orders points from the bottom of the screen up: the larger y first.
 */
class CustomPointComparator : Comparator<Point> {
    override fun compare(first: Point, second: Point): Int = second.y.compareTo(first.y)
}
