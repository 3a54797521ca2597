/*
 * Draws a framed box from eight images and a fill colour. The edge images are tiled between the
 * corners under a clip so that partial tiles stop short of the corner areas; then the caller's
 * clip is put back, the inside is filled, and the four corners are drawn last on top. The
 * constructor takes the images in clockwise order starting at the top-left corner.
 */
package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NinePatchBorder {
    private Image cornerTopLeft;
    private Image cornerTopRight;
    private Image cornerBottomLeft;
    private Image cornerBottomRight;
    private Image edgeTop;
    private Image edgeLeft;
    private Image edgeRight;
    private Image edgeBottom;
    private int fillColor;

    public NinePatchBorder(Image ctl, Image et, Image ctr, Image er, Image cbr, Image eb, Image cbl, Image el, int fc) {
        this.cornerTopLeft = ctl;
        this.cornerTopRight = ctr;
        this.cornerBottomLeft = cbl;
        this.cornerBottomRight = cbr;
        this.edgeTop = et;
        this.edgeLeft = el;
        this.edgeRight = er;
        this.edgeBottom = eb;
        this.fillColor = fc;
    }

    public final void drawFrame(Graphics g, int bx, int by, int width, int height) {
        // The caller's clip is saved here and restored before the fill and corners.
        int storedClipX = g.getClipX();
        int storedClipY = g.getClipY();
        int storedClipWidth = g.getClipWidth();
        int storedClipHeight = g.getClipHeight();
        int startX = bx + this.cornerTopLeft.getWidth();
        int endX = bx + width - this.cornerTopRight.getWidth();
        // The clip width takes off twice the top-right corner width, so this expects both top
        // corners to be the same width; e.g. bx 0, width 100 and 8-pixel corners clip x to 8
        // through 92.
        g.setClip(startX, by, width - (this.cornerTopRight.getWidth() << 1), height);

        int startY;
        int endY;
        // startY serves as the x cursor for the top edge here.
        for(startY = startX; startY < endX; startY += this.edgeTop.getWidth()) {
            g.drawImage(this.edgeTop, startY, by, 0);
        }

        // The variables are reused: endX becomes the bottom edge's x cursor and startY its end.
        endX = bx + this.cornerBottomLeft.getWidth();
        startY = bx + width - this.cornerBottomRight.getWidth();

        for(; endX < startY; endX += this.edgeBottom.getWidth()) {
            g.drawImage(this.edgeBottom, endX, by + height - this.edgeBottom.getHeight(), 0);
        }

        startY = by + this.cornerTopLeft.getHeight();
        endY = by + height - this.cornerBottomLeft.getHeight();
        // This clip takes off twice the bottom-left corner height, so it expects corners of equal
        // height.
        g.setClip(bx, startY, width, height - (this.cornerBottomLeft.getHeight() << 1));

        for(; startY < endY; startY += this.edgeLeft.getHeight()) {
            g.drawImage(this.edgeLeft, bx, startY, 0);
        }

        startY = by + this.cornerTopRight.getHeight();
        endY = by + height - this.cornerBottomRight.getHeight();

        for(; startY < endY; startY += this.edgeRight.getHeight()) {
            g.drawImage(this.edgeRight, bx + width - this.edgeRight.getWidth(), startY, 0);
        }

        // Restoring the clip first lets the fill and corners draw over the whole box.
        g.setClip(storedClipX, storedClipY, storedClipWidth, storedClipHeight);
        g.setColor(this.fillColor);
        // The fill covers the inside of the corners; e.g. a 100 by 60 box with 8-pixel corners
        // fills 84 by 44 at (bx + 8, by + 8).
        g.fillRect(bx + this.cornerTopLeft.getWidth(), by + this.cornerTopLeft.getHeight(), width -
                this.cornerTopLeft.getWidth() - this.cornerTopRight.getWidth(), height - this.cornerTopLeft.getHeight() -
                this.cornerBottomLeft.getHeight());
        // Corners come last so they cover the ends of the tiled edges.
        g.drawImage(this.cornerTopLeft, bx, by, 0);
        g.drawImage(this.cornerTopRight, bx + width - this.cornerTopRight.getWidth(), by, 0);
        g.drawImage(this.cornerBottomLeft, bx, by + height - this.cornerBottomLeft.getHeight(), 0);
        g.drawImage(this.cornerBottomRight, bx + width - this.cornerBottomRight.getWidth(), by + height - this.cornerBottomRight.getHeight(), 0);
    }
}
