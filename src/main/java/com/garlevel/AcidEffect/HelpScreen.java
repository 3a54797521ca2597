package com.garlevel.AcidEffect;

import app.font.Font;
import com.garlevel.util.GameUtil;
import javax.microedition.lcdui.Graphics;

/**
 * Shows scrolling help text. Keys and drags scroll it, and a press on the pointer area leaves the
 * screen.
 */
public final class HelpScreen extends BaseScreen
  implements CommandHandler
{
  private ScrollText helpCard;

  public HelpScreen(Font paramFontData, String paramString1, String paramString2)
  {
    super(paramFontData, paramString1, paramString2);
    this.helpCard = new ScrollText("Press Fire/Touch screen to shoot bug and reveal the image. Reveal the maximum image to unlock more images in challenge mode.Shoot the shiny bug to kill the neighboring bugs automatically.", paramFontData, ScreenLayout.helpWidth, ScreenLayout.helpHeight, ScreenLayout.downArrowIcon.getImage(), 20);

    setHandler(this);
  }

  protected final void paintContent(Graphics paramGraphics)
  {
    this.helpCard.draw(paramGraphics, ScreenLayout.scrollX, ScreenLayout.scrollY);
  }

  protected final void onTick(int paramInt)
  {
    this.helpCard.scrollByKey(paramInt);
  }

  public final void onPointerDragged(int paramInt1, int paramInt2)
  {
    this.helpCard.handleDrag(paramInt1, paramInt2);
  }

  public final void onPointerMoved(int paramInt1, int paramInt2)
  {
    // A pointer inside the area at pointerX/pointerY acts as action 1 and is not passed on to the
    // text.
    if (GameUtil.pointInRect(ScreenLayout.pointerX, ScreenLayout.pointerY, this.game.getStringWidth(this.message) * 10, this.game.getMaxWidth(this.message) * 15, paramInt1, paramInt2))
    {
      onAction(1);
      return;
    }
    this.helpCard.handlePointer(paramInt1, paramInt2);
  }

  public final void onEnter(int paramInt)
  {
  }

  public final void onAction(int paramInt)
  {
    // Only action 1 is handled; it switches the canvas to state 1.
    switch (paramInt)
    {
    default:
      return;
    case 1:
    }
    GameCanvas.setState(1);
  }

  public final void onNavigate(int paramInt)
  {
  }
}
