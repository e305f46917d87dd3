package com.brirovio.yuyu.surface_animation.base;

/**
 * A string, such as a bow string, drawn from its position in one colour as a number of straight
 * segments.
 */
public class Rope extends Sprite {

    private int color;
    private int segments;

    public Rope(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSegments(int segments) {
        this.segments = segments;
    }
}
