/*
 * Moves a point along a straight line in fixed point with 14 fractional bits. setPath works out
 * per-step increments so that the longer axis moves one pixel per step and the shorter one a
 * fraction of that. advance and moveBy add steps to the accumulated offsets and set the integer x
 * and y to start plus the offset.
 */
package com.garlevel.AcidEffect;

/**
This class is for the movement of projectile
 **/

public final class LinearMover {
    public int startX;
    public int startY;
    private int fixedX;
    private int fixedY;
    public int endX;
    public int endY;
    private int stepX;
    private int stepY;
    public int x;
    public int y;
    private int throttle = 0;

    public final void setPath(int sx, int sy, int tx, int ty) {
        this.fixedX = sx;
        this.startX = sx;
        this.fixedY = sy;
        this.startY = sy;
        this.endX = tx;
        this.endY = ty;
        // E.g. from (0,0) to (10,5): dx 10, dy 5, stepX 16384 (one pixel) and stepY 8192 (half a
        // pixel), so after two steps x is 2 and y is 1.
        int dx = Math.abs(this.endX - this.startX);
        int dy = Math.abs(this.endY - this.startY);
        if (dx >= dy && dx != 0) {
            this.stepX = (dx << 14) / dx;
            this.stepY = (dy << 14) / dx;
        } else if (dy != 0) {
            this.stepX = (dx << 14) / dy;
            this.stepY = (dy << 14) / dy;
        } else {
            if (dx == 0) {
                this.stepX = 0;
            }

            if (dy == 0) {
                this.stepY = 0;
            }
        }

        // Steps are worked out from absolute distances, so the sign is applied here for leftward
        // or upward paths.
        if (this.endX < this.startX) {
            this.stepX = 0 - this.stepX;
        }

        if (this.endY < this.startY) {
            this.stepY = 0 - this.stepY;
        }

        // The throttle restarts, and then the point takes one step, so after setPath it already
        // sits one step along the path.
        this.throttle = 0;

        this.advance(1);
    }

    /**
     * A positive step moves that many steps; a negative n moves one step only on every (|n|+1)th
     * call, e.g. -2 waits two calls and moves on the third. Zero moves nothing but still
     * recomputes x and y.
     */
    public final void advance(int step) {
        if (step < 0) {

            if (this.throttle < Math.abs(step)){
                throttle++;
                return;
            }
            throttle = 0;
        }

        if(step<0)
        {
            step= 1;
        }
        for (int i = 0; i < step; ++i) {
                this.fixedX += this.stepX;
                this.fixedY += this.stepY;
            }

        this.x = this.startX + (this.fixedX >> 14);
        this.y = this.startY + (this.fixedY >> 14);
        
    }

    /**
     * Unlike advance, x and y are updated on every step, and zero or a negative count leaves the
     * point and its position where they are.
     */
    public final void moveBy(int step) {
        for (int i = 0; i < step; ++i) {
            this.fixedX += this.stepX;
            this.fixedY += this.stepY;
            this.x = this.startX + (this.fixedX >> 14);
            this.y = this.startY + (this.fixedY >> 14);
        }
    }
}
