package app.font;

import javax.microedition.lcdui.Graphics;

/**
 * One playing animation of a FontData. Each paint draws the current frame, then steps on: the
 * listener hears onFrameChange at each step to another frame, and onAnimationEnd on each paint
 * once a play that does not loop has reached its end.
 */
public final class Glyph {
	private FontData data;
	private int anim;
	private int frame;
	private GlyphListener listener;

	public Glyph(FontData data, int anim) {
		this.data = data;
		this.anim = anim;
	}

	public final void setListener(GlyphListener listener) {
		this.listener = listener;
	}

	public final void play() {
		frame = 0;
	}

	public final int getFrame() {
		return frame;
	}

	public final void paint(Graphics g, int x, int y, int flags, boolean loop) {
		data.drawGlyph(g, anim, frame, x, y, flags);
		int next = frame + 1;
		if (next >= data.getFrameCount(anim)) {
			if (!loop) {
				if (listener != null) {
					listener.onAnimationEnd(this);
				}
				return;
			}
			next = 0;
		}
		if (next != frame) {
			frame = next;
			if (listener != null) {
				listener.onFrameChange(this);
			}
		}
	}

	/**
	 * True when the current frame's rect, placed at x, y, overlaps rect (x, y, w, h).
	 */
	public final boolean collides(int x, int y, int[] rect) {
		int[] own = new int[4];
		data.getFrameRectAt(data.getFrameId(anim, frame), x, y, own);
		return own[0] < rect[0] + rect[2] && rect[0] < own[0] + own[2]
				&& own[1] < rect[1] + rect[3] && rect[1] < own[1] + own[3];
	}
}
