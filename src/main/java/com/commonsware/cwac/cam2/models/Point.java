package com.commonsware.cwac.cam2.models;

/**
 * A mutable point in view or image pixels.
 */
public class Point {
    public float x, y;
    /**
     * Which corner this is, for points that are corners of a page: 0 top right, 1 bottom right,
     * 2 bottom left, 3 top left.
     */
    public int index;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(float x, float y, int index) {
        this(x, y);
        this.index = index;
    }

    public void copy(Point p) {
        x = p.x;
        y = p.y;
    }
}
