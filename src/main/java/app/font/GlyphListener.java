package app.font;

/**
 * Callbacks for when a glyph loads and unloads. GlyphTable can register one listener on every
 * glyph.
 */
public abstract interface GlyphListener {
    public abstract void onLoad(Glyph paramGlyph);

    public abstract void onUnload(Glyph paramGlyph);
}
