package app.font;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite and font data read from a .GT file. Modules are regions of the palette images, frames
 * place modules at offsets from an anchor (a frame's rect is their bounding box), and animations
 * list frame ids. Layout, big-endian: short height; short modules, each short x, y, w, h; short
 * frames, each short advance, byte parts, each part short module, dx, dy; short animations, each
 * short count and that many short frame ids; byte palettes, each int length and a PNG.
 */
public final class FontData {
	/** Frames in each animation. */
	public int[] counts;
	/** Frame id of the i-th frame of each animation. */
	public int[][] indexMap;
	/** Width of each frame's rect. */
	public int[] widths;
	/** Pen advance of each frame, for text. */
	public int[] advances;
	/** Line height, for text. */
	public int height;

	private short[][] modules;
	private short[][] frameParts;
	private int[][] frameRects;
	private Image[] palettes;
	private int color;

	public final void setData(byte[] data, boolean createImages) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			height = in.readShort();
			modules = new short[in.readShort()][4];
			for (int i = 0; i < modules.length; i++) {
				for (int j = 0; j < 4; j++) {
					modules[i][j] = in.readShort();
				}
			}
			int frameCount = in.readShort();
			frameParts = new short[frameCount][];
			frameRects = new int[frameCount][4];
			widths = new int[frameCount];
			advances = new int[frameCount];
			for (int f = 0; f < frameCount; f++) {
				advances[f] = in.readShort();
				frameParts[f] = new short[in.readByte() * 3];
				int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
				for (int p = 0; p < frameParts[f].length; p += 3) {
					short[] m = modules[frameParts[f][p] = in.readShort()];
					int dx = frameParts[f][p + 1] = in.readShort();
					int dy = frameParts[f][p + 2] = in.readShort();
					left = Math.min(left, dx);
					top = Math.min(top, dy);
					right = Math.max(right, dx + m[2]);
					bottom = Math.max(bottom, dy + m[3]);
				}
				if (frameParts[f].length > 0) {
					frameRects[f] = new int[] { left, top, right - left, bottom - top };
				}
				widths[f] = frameRects[f][2];
			}
			counts = new int[in.readShort()];
			indexMap = new int[counts.length][];
			for (int a = 0; a < counts.length; a++) {
				indexMap[a] = new int[counts[a] = in.readShort()];
				for (int i = 0; i < counts[a]; i++) {
					indexMap[a][i] = in.readShort();
				}
			}
			palettes = new Image[in.readByte()];
			for (int i = 0; createImages && i < palettes.length; i++) {
				byte[] png = new byte[in.readInt()];
				in.readFully(png);
				palettes[i] = Image.createImage(png, 0, png.length);
			}
		} catch (IOException e) {
			throw new RuntimeException("Bad .GT data: " + e);
		}
	}

	/**
	 * The whole resource, e.g. readFile("/font.GT").
	 */
	public static byte[] readFile(String name) {
		try {
			InputStream in = FontData.class.getResourceAsStream(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException("Cannot read " + name + ": " + e);
		}
	}

	/**
	 * Frees the tables and images; setData must run again before the next use.
	 */
	public final void clear() {
		counts = null;
		indexMap = null;
		widths = null;
		advances = null;
		modules = null;
		frameParts = null;
		frameRects = null;
		palettes = null;
	}

	/**
	 * Picks the palette the next draws use; a palette the data lacks falls back to the first.
	 */
	public final void setColor(int color) {
		this.color = color;
	}

	public final int getGlyphCount() {
		return counts.length;
	}

	public final int getFrameCount(int anim) {
		return counts[anim];
	}

	public final int getFrameId(int anim, int index) {
		return indexMap[anim][index];
	}

	public final void drawGlyph(Graphics g, int anim, int index, int x, int y, int flags) {
		drawFrame(g, indexMap[anim][index], x, y, flags);
	}

	/**
	 * Draws each module of the frame at the anchor plus its offset; flags is the Sprite transform
	 * given to each module.
	 */
	public final void drawFrame(Graphics g, int frameId, int x, int y, int flags) {
		Image image = palettes[color < palettes.length ? color : 0];
		short[] parts = frameParts[frameId];
		for (int p = 0; p < parts.length; p += 3) {
			short[] m = modules[parts[p]];
			g.drawRegion(image, m[0], m[1], m[2], m[3], flags, x + parts[p + 1], y + parts[p + 2],
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * x, y, w, h of the frame's rect, from the anchor.
	 */
	public final void getFrameRect(int frameId, int[] rect) {
		System.arraycopy(frameRects[frameId], 0, rect, 0, 4);
	}

	public final void getFrameRectAt(int frameId, int x, int y, int[] rect) {
		getFrameRect(frameId, rect);
		rect[0] += x;
		rect[1] += y;
	}
}
