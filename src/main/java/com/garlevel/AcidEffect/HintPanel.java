/*
 * Runs the aiming cannon drawn at hintX, hintY. While idle, update() swings frameIndex across the
 * frames of group 1. A screen press or FIRE launches a Projectile from the current frame's
 * rectangle origin, offset by hintX and hintY, unless three projectiles are already out. It then
 * plays sound 1, sets used and plays hintSprite. The end of hintSprite clears used, which restarts
 * the swing and allows the next shot.
 */
package com.garlevel.AcidEffect;

import app.font.FontData;
import app.font.Glyph;
import app.font.GlyphListener;
import com.garlevel.util.GameUtil;
import com.garlevel.util.SoundManager;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * While unused, it ping-pongs through the frames of group 1. A press fires from the current frame
 * and locks the panel until hintSprite's onAnimationEnd re-arms it.
 */
public final class HintPanel
  implements GlyphListener
{
  private FontData font;
  private int frameCount;
  private int frameIndex = 0;
  private PlayScreen game;
  private boolean movingForward = true;
  private int[] aimRect = new int[4];
  /**
   * Set by every shot attempt, even when the projectile limit blocks the shot. While set, it
   * blocks firing and freezes frameIndex.
   */
  private boolean used = false;
  private Glyph hintSprite;

  public HintPanel(FontData cannonData, PlayScreen playScreen) {
    this.game = playScreen;
    this.font = cannonData;
    this.frameCount = cannonData.getFrameCount(1);

    this.hintSprite = new Glyph(cannonData, 0);
    this.hintSprite.setListener(this);
  }

  public final void paint(Graphics screenGraphics)
  {
    // Frame 20 is drawn first as the base, with the current aiming frame over it.
    this.font.drawFrame(screenGraphics, 20, ScreenLayout.hintX, ScreenLayout.hintY, 0);
    this.font.drawFrame(screenGraphics, this.font.getFrameId(1, this.frameIndex), ScreenLayout.hintX, ScreenLayout.hintY, 0);

    if (this.used)
      this.hintSprite.paint(screenGraphics, ScreenLayout.hintX, ScreenLayout.hintY, 0, false);
  }

  public final void update()
  {
    if (this.used) {
      return;
    }
    // Trace with 5 frames: 0,1,2,3,4,3,2,1,0,1. Each end frame lasts one tick, since the direction
    // flips and steps in the same call.
    if ((this.frameIndex >= this.frameCount - 1) || (!this.movingForward)) {
      this.movingForward = false;
    }
    else {
      this.frameIndex += 1; return;
    }
    if (!this.movingForward) {
      this.frameIndex -= 1;

      if (this.frameIndex <= 0)
        this.movingForward = true;
    }
  }

  public final void onPointerPressed(int tapX, int tapY)
  {
    // The test covers the whole device screen, so any press inside it fires.
    if (GameUtil.pointInRect(0, 0, ScreenLayout.deviceWidth, ScreenLayout.deviceHeight, tapX, tapY))
    {
      if (this.used) {
        return;
      }
      int i = this.font.getFrameId(1, this.frameIndex);

      this.font.getFrameRect(i, this.aimRect);
      if (this.game.projectiles.size() < 3)
      {
        this.game.addProjectile(new Projectile(this.aimRect[0] + ScreenLayout.hintX, this.aimRect[1] + ScreenLayout.hintY));

        SoundManager.getInstance().playSound(1);
      }
      this.used = true;
      this.hintSprite.play();
    }
  }

  public final void onKeyPressed(int keyAction) {
    switch (keyAction)
    {
    // Fire follows the same firing path as a pointer press.
    case Canvas.FIRE:
      if (this.used) {
        return;
      }
      int i = this.font.getFrameId(1, this.frameIndex);
      this.font.getFrameRect(i, this.aimRect);
      if (this.game.projectiles.size() < 3)
      {
        this.game.addProjectile(new Projectile(this.aimRect[0] + ScreenLayout.hintX, this.aimRect[1] + ScreenLayout.hintY));

        SoundManager.getInstance().playSound(1);
      }
      this.used = true;
      this.hintSprite.play();
    }
  }

  public final void onAnimationEnd(Glyph sender)
  {
    this.used = false;
  }

  public final void onFrameChange(Glyph sender)
  {
  }
}
