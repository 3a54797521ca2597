/*
 * Scrollable block of wrapped text drawn inside a fixed box. The text is wrapped to the width
 * once. When the lines are taller than the box, arrow strips are reserved at top and bottom, and
 * the text scrolls by an offset between 0 and -maxScroll. draw records where the box was drawn,
 * and handlePointer and handleDrag use that position for hit tests, so draw must run before
 * pointer input has any effect. Keys and arrow taps move by the width of 'a'; drags move by the
 * pointer's vertical change.
 */
package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.font.Font;
import app.font.LineWrapper;
import com.garlevel.util.GameUtil;

public final class ScrollText {

	private String[] lines;
	private Font font;

	private int width;
	private int height;
	/**
	 * Height left for text after the arrow strips; equal to height when the text is not
	 * scrollable.
	 */
	private int viewHeight;
	private int contentHeight;
	/**
	 * Zero or negative, the distance the lines are shifted up; -maxScroll shows the last line.
	 */
	private int scrollOffset;
	private int maxScroll;
	private boolean scrollable;
	private int alignment;
	private Image arrowImage;
	private int drawX;
	private int drawY;
	private int lastY;
	private int arrowOffset;

	public ScrollText(String wrappedText, Font baseFont, int width, int height,
			Image arrowImage, int alignment) {
		this.font = baseFont;
		this.lines = new LineWrapper(font, wrappedText, width).wrap(wrappedText, width);
		this.height = height;
		this.contentHeight = this.lines.length * baseFont.getLineHeight();
		this.alignment = alignment;
		if (height < contentHeight) {
			scrollable = true;
			arrowOffset = arrowImage.getHeight() + 2;
			// Each strip is the arrow height plus 2 px, and only the local height shrinks while
			// the field keeps the full box; e.g. height 100 and an 8 px arrow leave 80, so 12
			// lines of 10 px give maxScroll 40.
			height -= (arrowImage.getHeight() << 1) + 4;
		}

		this.width = width;
		this.viewHeight = height;
		this.arrowImage = arrowImage;
		this.maxScroll = contentHeight - height;

		if (this.scrollable) {
			// A scrolling box keeps a single horizontal anchor, HCENTER taking precedence over
			// RIGHT and RIGHT over LEFT; the vertical bits are dropped.
			if ((alignment & Graphics.LEFT) != 0) {
				alignment = Graphics.LEFT;
			}
			if ((alignment & Graphics.RIGHT) != 0) {
				alignment = Graphics.RIGHT;
			}
			if ((alignment & Graphics.HCENTER) != 0) {
				alignment = Graphics.HCENTER;
			}
			this.alignment = alignment;
		}

	}

	public final void setHeight(int viewHeight) {
		this.height = viewHeight;
		if (viewHeight < contentHeight) {
			scrollable = true;
			arrowOffset = arrowImage.getHeight() + 2;
			viewHeight -= (arrowImage.getHeight() << 1) + 4;
		} else {
			scrollable = false;
			arrowOffset = 0;
		}
		this.viewHeight = viewHeight;
		this.maxScroll = contentHeight - viewHeight;
		// The offset is kept within the new range, and at 0 when the text fits.
		this.scrollOffset = Math.min(0, Math.max(this.scrollOffset, -this.maxScroll));
	}

	public final void draw(Graphics g, int x, int y) {
		drawX = x;
		drawY = y;
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		if (scrollable) {
			if (scrollOffset < 0) {
				// The up arrow is the image rotated 180 degrees and shows only while there is text
				// above.
				g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(),
						arrowImage.getHeight(), Sprite.TRANS_ROT180, x
								+ ((width - arrowImage.getWidth()) >> 1), y,
						0);
			}
			if (scrollOffset > -maxScroll) {
				g.drawImage(arrowImage, x
						+ ((width - arrowImage.getWidth()) >> 1), y + height
						- arrowImage.getHeight(), 0);
			}
		}

		// Clipping to the text area between the strips and then shifting by the offset cuts off
		// lines outside the window; both are undone afterwards so the caller's Graphics is left as
		// it was.
		g.setClip(x, y + arrowOffset, this.width, this.viewHeight);

		g.translate(0, this.scrollOffset);

		font.drawStrings(g, this.lines, x, y + arrowOffset, this.width, this.viewHeight,
				alignment);

		g.translate(0, -this.scrollOffset);
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);

	}

	public final int getWidth() {
		return width;
	}

	public final int getContentHeight() {
		return contentHeight;
	}

	public final  int getHeight() {
		return height;
	}

	public final void scrollByKey(int keyCode) {
		if (!scrollable) {
			return;
		}
		if (GameUtil.isUp(keyCode) && scrollOffset < 0) {
			// One step is the width of the glyph 'a', stopping at either end of the range.
			scrollOffset = Math.min(0, scrollOffset + font.getGlyphWidth('a'));
			return;
		}
		if (GameUtil.isDown(keyCode) && scrollOffset > -maxScroll) {
			scrollOffset = Math.max(-maxScroll, scrollOffset - font.getGlyphWidth('a'));
		}

	}

	public final void handlePointer(int x, int y) {
		if (!scrollable) {
			return;
		}
		// The press position seeds lastY so that the first drag step is measured from here.
		this.lastY = y;
		if (GameUtil.pointInRect(drawX, drawY, width, arrowImage.getHeight(),
				x, y)) {

			scrollByKey(Canvas.UP);
		}
		if (GameUtil.pointInRect(drawX, drawY + height - arrowImage.getHeight(),
				width, arrowImage.getHeight(), x, y)) {

			scrollByKey(Canvas.DOWN);
		}
	}

	public final void handleDrag(int x, int y) {
		int dy;
		if (!scrollable) {
			return;
		}
		dy = y - lastY;
		lastY = y;
		// Drag moves count anywhere inside the whole box, arrow strips included; dragging down
		// raises the offset toward 0, e.g. -30 with a 10 px drag becomes -20.
		if (GameUtil.pointInRect(drawX, drawY, width, height, x, y)) {
			scrollOffset += dy;
			if (scrollOffset < -maxScroll) {
				scrollOffset = -maxScroll;
			} else if (scrollOffset > 0) {
				scrollOffset = 0;
			}

		}

	}

}
