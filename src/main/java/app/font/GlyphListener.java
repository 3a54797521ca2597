package app.font;

/**
 * Callbacks for when a glyph's play reaches its end and when it steps to another frame.
 * GlyphTable can register one listener on every glyph.
 */
public abstract interface GlyphListener {
    public abstract void onAnimationEnd(Glyph sender);

    public abstract void onFrameChange(Glyph sender);
}
