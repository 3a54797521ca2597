/*
 * Shows the fixed help text in a ScrollText box and returns to GameCanvas state 1 on action 1.
 * Keys scroll the box, and drags and presses go to it. A press on the message area is the
 * exception: it counts as action 1.
 */
package com.garlevel.AcidEffect;

import app.font.Font;
import com.garlevel.util.GameUtil;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends BaseScreen
  implements CommandHandler
{
  private ScrollText helpCard;

  public HelpScreen(Font screenFont, String titleText, String messageText)
  {
    super(screenFont, titleText, messageText);
    this.helpCard = new ScrollText("Press Fire/Touch screen to shoot bug and reveal the image. Reveal the maximum image to unlock more images in challenge mode.Shoot the shiny bug to kill the neighboring bugs automatically.", screenFont, ScreenLayout.helpWidth, ScreenLayout.helpHeight, ScreenLayout.downArrowIcon.getImage(), Graphics.TOP | Graphics.LEFT);

    // The screen serves as its own CommandHandler, so the command methods below receive its
    // events.
    setHandler(this);
  }

  protected final void paintContent(Graphics screenGraphics)
  {
    this.helpCard.draw(screenGraphics, ScreenLayout.scrollX, ScreenLayout.scrollY);
  }

  protected final void onGameAction(int keyAction)
  {
    this.helpCard.scrollByKey(keyAction);
  }

  public final void onDrag(int tapX, int tapY)
  {
    this.helpCard.handleDrag(tapX, tapY);
  }

  public final void onContentPress(int tapX, int tapY)
  {
    // A pointer inside the area at messageX/messageY acts as action 1 and is not passed on to the
    // text.
    if (GameUtil.pointInRect(ScreenLayout.messageX, ScreenLayout.messageY, this.font.getStringWidth(this.message) * 10, this.font.getMaxWidth(this.message) * 15, tapX, tapY))
    {
      onAction(1);
      return;
    }
    this.helpCard.handlePointer(tapX, tapY);
  }

  public final void onEnter(int commandIndex)
  {
  }

  public final void onAction(int commandIndex)
  {
    // Only command 1 falls through to setState(1). Any other value returns with no effect.
    switch (commandIndex)
    {
    default:
      return;
    case 1:
    }
    GameCanvas.setState(1);
  }

  public final void onNavigate(int commandIndex)
  {
  }
}
