package com.brirovio.yuyu.surface_animation.base;

import android.graphics.Bitmap;

/**
 * One thing on the animation surface: its bitmap with the top-left corner at x, y, scaled and
 * rotated about its pivot, with an alpha of 0 to 255.
 */
public class Sprite {

    /**
     * Told by a sprite that plays frame sequences each time one ends.
     */
    public interface SpriteListener {
        void onSequenceEnd(int state);
    }

    protected float x;
    protected float y;
    protected int width;
    protected int height;
    protected int alpha = 255;
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    protected float rotation;
    protected float pivotX;
    protected float pivotY;
    protected Bitmap bitmap;
    protected SpriteListener listener;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setListener(SpriteListener listener) {
        this.listener = listener;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void moveY(float dy) {
        y += dy;
    }

    /**
     * The top edge, that is y.
     */
    public float getTop() {
        return y;
    }

    /**
     * The width set, else that of the bitmap.
     */
    public int getWidth() {
        measure();
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The height set, else that of the bitmap.
     */
    public int getHeight() {
        measure();
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * A sprite given no size takes its bitmap's the first time it is asked.
     */
    private void measure() {
        if (width == 0 && height == 0) {
            Bitmap b = getBitmap();
            if (b != null) {
                width = b.getWidth();
                height = b.getHeight();
            }
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }
}
