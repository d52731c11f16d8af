/*
 * Models one body region as a closed polygon of BodyPoint vertices tagged with a BodyEnum, where
 * the last vertex joins back to the first. check answers whether a point hits the region, and
 * getCenter gives the region's centroid.
 */
package cn.ralvovex.bodyknows.entitys

import android.graphics.PointF

import cn.ralvovex.bodyknows.enums.BodyEnum

class BodyItem(
    enum: BodyEnum,
    points: List<BodyPoint>,
    var isSelf: Boolean = false
) {
    val bodyEnum = enum
    var polygon = points

    /**
     * Casts a ray to the right of point and counts how many edges it crosses, so an odd count
     * means the point is inside; an empty polygon returns false.
     */
    fun check(point: BodyPoint): Boolean {
        val n = polygon.size
        var cross = 0
        for (i in 0 until n) {
            val p1 = polygon[i]
            val p2 = polygon[(i + 1) % n]
            // Skips horizontal edges and edges whose y range misses the point; the range is
            // half-open, so a vertex shared by two edges is counted only once.
            if (p1.y == p2.y || point.y < p1.y.coerceAtMost(p2.y) || point.y >= p1.y.coerceAtLeast(p2.y))
                continue
            // This is where the edge meets the point's horizontal line. A crossing to the right
            // counts, and an exact hit on the edge returns true at once.
            val x = (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x
            if (x > point.x)
                cross++
            else if (x == point.x)
                return true
        }
        return cross % 2 == 1
    }

    fun getCenter(): PointF {
        val n = polygon.size
        var area = 0f
        var cx = 0f
        var cy = 0f
        for (i in 1..n) {
            val x2 = polygon[i % n].x
            val y2 = polygon[i % n].y
            val x1 = polygon[i - 1].x
            val y1 = polygon[i - 1].y
            // This is the signed shoelace term. Because area keeps its sign, dividing by it gives
            // the centroid for either winding; an empty polygon gives 0/0, which is NaN.
            val s = (x2 * y1 - y2 * x1) / 2f
            area += s
            cx += s * (x1 + x2) / 3f
            cy += s * (y1 + y2) / 3f
        }
        return PointF(cx / area, cy / area)
    }
}
