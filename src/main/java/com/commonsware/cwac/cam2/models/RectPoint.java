/*
 * Point placed at the midpoint of a segment, with the segment's angle in degrees taken from the
 * arctangent of its slope. refresh recomputes both for new endpoints. copy takes only the
 * coordinates and leaves the angle as it was.
 */
package com.commonsware.cwac.cam2.models;

public class RectPoint extends Point {
    public float angleRotation;

    public RectPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public RectPoint(float p1_x, float p1_y, float p2_x, float p2_y) {
        // For endpoints (0,0) and (2,2), the centre is (1,1) and atan(1) gives 45 degrees.
        this.x = (p1_x + p2_x) / 2;
        this.y = (p1_y + p2_y) / 2;
        angleRotation = (float) Math.toDegrees((Math.atan((p2_y - p1_y) / (p2_x - p1_x))));
    }
    public void refresh (float p1_x, float p1_y, float p2_x, float p2_y) {
        this.x = (p1_x + p2_x) / 2;
        this.y = (p1_y + p2_y) / 2;
        angleRotation = (float) Math.toDegrees((Math.atan((p2_y - p1_y) / (p2_x - p1_x))));
    }

    @Override
    public void copy(Point p)
    {
        x = p.x;
        y = p.y;
    }
}
