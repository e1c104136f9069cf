/*
 * Models a line through two points in slope-intercept form y = a*x + b, with a flag marking
 * vertical lines, which have no slope. getXLine and getYLine solve for one coordinate from the
 * other and also record both in the public x and y fields. copy reuses an existing Line for new
 * endpoints and recomputes the form.
 */
package com.commonsware.cwac.cam2.models;

public class Line {
    public float x, y;
    Point p1,p2;
    public boolean verticalLine = false;
    float a,b;

    public Line()
    {
        p1 = new Point();
        p2 = new Point();
    }

    public Line(float p1_x, float p1_y, float p2_x, float p2_y) {
        p1 = new Point(p1_x, p1_y);
        p2 = new Point(p2_x, p2_y);
        if (p2.x == p1.x) {
            verticalLine = true;
        } else {
            a = (p2.y - p1.y) / (p2.x - p1.x);
            // b is the y-intercept: for (0,1) and (2,5), a = 4/2 = 2 and b = (2*1 - 5*0)/2 = 1.
            b = (p2.x * p1.y - p2.y * p1.x) / (p2.x - p1.x);
        }
    }

    public float getXLine(float y) {
        if (verticalLine) {
            this.y = y;
            x = p1.x;
        } else {
            this.y = y;
            x = (y - b) / a;
        }
        return x;
    }

    public float getYLine(float x) {
        y = a * x + b;
        this.x = x;
        return y;
    }

    public void copy(Point p1_, Point p2_)
    {
        p1.copy(p1_);
        p2.copy(p2_);
        if (p2_.x==p1_.x)
        {
            verticalLine = true;
        }
        else
        {
            // Cleared explicitly because a reused Line may have been vertical before this call.
            verticalLine = false;
            a = (p2_.y-p1_.y)/(p2_.x-p1_.x);
            b = (p2_.x*p1_.y-p2_.y*p1_.x)/(p2_.x-p1_.x);
        }
    }

    public Point getP1() {
        return p1;
    }

    public void setP1(Point p1) {
        this.p1 = p1;
    }

    public Point getP2() {
        return p2;
    }

    public void setP2(Point p2) {
        this.p2 = p2;
    }
}
