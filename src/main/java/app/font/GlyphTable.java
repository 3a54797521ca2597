/*
 * Creates one Glyph for each glyph in the FontData, kept by index. addListener registers the same
 * listener on every one of them.
 */
package app.font;

public final class GlyphTable {
    private Glyph[] glyphs;

    public GlyphTable(FontData data) {
        this.glyphs = new Glyph[data.getGlyphCount()];
        for (int i = 0; i < this.glyphs.length; ++i) {
            this.glyphs[i] = new Glyph(data, i);
        }
    }

    public final Glyph getGlyph(int index) {
        return this.glyphs[index];
    }

    public final void addListener(GlyphListener listener) {
        for (int i = 0; i < this.glyphs.length; ++i) {
            this.glyphs[i].setListener(listener);
        }
    }
}
