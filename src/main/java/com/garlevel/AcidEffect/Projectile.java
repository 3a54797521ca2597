package com.garlevel.AcidEffect;

import app.font.Glyph;

public final class Projectile {
    public LinearMover path =  new LinearMover();

    public Projectile(int tx, int ty) {
        // Aims from the hint position at the tap, then steps lineHeight times so it first appears
        // ahead of the start.
        path.setPath(ScreenLayout.hintX, ScreenLayout.hintY,  tx, ty);
        this.path.moveBy(ScreenLayout.lineHeight);
        new Glyph(PlayScreen.cannonSprites, 1);
    }
}
