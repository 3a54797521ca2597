package com.garlevel.AcidEffect;

import app.font.Glyph;

public final class Projectile {
    public LinearMover path =  new LinearMover();

    public Projectile(int tx, int ty) {
        // Aims from the cannon at hintX, hintY to the tap, then steps shotSpeed times so it first
        // appears ahead of the start.
        path.setPath(ScreenLayout.hintX, ScreenLayout.hintY,  tx, ty);
        this.path.moveBy(ScreenLayout.shotSpeed);
        new Glyph(PlayScreen.cannonSprites, 1);
    }
}
