/*
 * Draws a vertical menu of option rows and moves a wrapping selection by keys or taps. A
 * one-string row is a plain label. A two-string row is a toggle showing
 * options[i][optionValues[i]], flipped between its two strings. Choosing a toggle row also flips
 * the SoundManager mute. The handler then gets onEnter for keys or onNavigate for taps.
 */
package com.garlevel.AcidEffect;

import app.font.Font;
import com.garlevel.util.GameUtil;
import com.garlevel.util.SoundManager;
import javax.microedition.lcdui.Graphics;

public class OptionMenu extends BaseScreen
{
  protected int selectedIndex = 0;
  private int drawY;
  private int drawX;
  public String[][] options;
  public int[] optionValues;

  public OptionMenu(Font screenFont, String[][] optionRows, String titleText, String messageText)
  {
    super(screenFont, titleText, messageText);
    this.options = optionRows;

    // One value per row, all starting at 0, so each toggle row shows its first string.
    this.optionValues = new int[optionRows.length];

    // Only the first row is checked, since selectedIndex is still 0. A three-string first row
    // starts at value 1.
    if (this.options[this.selectedIndex].length == 3) {
      this.optionValues[this.selectedIndex] += 1;
      if (this.optionValues[this.selectedIndex] >= 3)
        this.optionValues[this.selectedIndex] = 0;
    }
  }

  public final void toggleOption()
  {
    if (this.options[this.selectedIndex].length == 2)
      this.optionValues[this.selectedIndex] = (1 - this.optionValues[this.selectedIndex]);
  }

  protected final void paintContent(Graphics screenGraphics)
  {
    // Rows start at the board's vertical centre, each one lower by its label's max advance plus
    // itemGap. Rows of any length other than one or two are not drawn but still take space.
    this.drawY = (ScreenLayout.boardTop + (ScreenLayout.boardHeight >> 1));
    for (int i = 0; i < this.options.length; i++) {
      if (i == this.selectedIndex)
        this.font.setColor(1);
      else {
        this.font.setColor(0);
      }
      if (this.options[i].length == 1) {
        this.font.drawString(screenGraphics, this.options[i][0], ScreenLayout.boardLeft + (ScreenLayout.boardWidth >> 1), this.drawY, Graphics.HCENTER | Graphics.BASELINE);
      }

      if (this.options[i].length == 2) {
        this.font.drawString(screenGraphics, this.options[i][this.optionValues[i]], ScreenLayout.boardLeft + (ScreenLayout.boardWidth >> 1), this.drawY, Graphics.HCENTER | Graphics.BASELINE);
      }

      this.drawY += this.font.getMaxAdvance(this.options[i][0]) + ScreenLayout.itemGap;
    }
  }

  protected final void onGameAction(int keyAction)
  {
    if (GameUtil.isUp(keyAction))
      this.selectedIndex = (this.selectedIndex > 0 ? this.selectedIndex - 1 : this.options.length - 1);
    if (GameUtil.isDown(keyAction)) {
      this.selectedIndex = (this.selectedIndex < this.options.length - 1 ? this.selectedIndex + 1 : 0);
    }

    if ((GameUtil.isFire(keyAction)) && 
      (this.handler != null)) {
      if (this.options[this.selectedIndex].length == 2) {
        toggleOption();
        SoundManager.getInstance().toggleMute();
      }

      this.handler.onEnter(this.selectedIndex);
    }
  }

  public final void onContentPress(int tapX, int tapY)
  {
    this.drawX = (ScreenLayout.boardWidth >> 1);
    // Tap tests use their own layout. x is half the board width, and the first y is boardTop +
    // boardHeight/2 - boardLeft, i.e. 66 + 247 - 24 = 289 with the defaults. Each box is twice the
    // label's string width by twice its max width, and rows step by the width of 'A' plus itemGap.
    this.drawY = (ScreenLayout.boardTop + (ScreenLayout.boardHeight >> 1) - ScreenLayout.boardLeft);

    int i = 0;
    while (i < this.options.length)
    {
      int m = this.font.getStringWidth(this.options[i][0]) << 1;

      int n = this.font.getMaxWidth(this.options[i][0]) << 1;
      if (GameUtil.pointInRect(this.drawX, this.drawY, m, n, tapX, tapY))
      {
        this.selectedIndex = i;
        if (this.handler != null) {
          if (this.options[this.selectedIndex].length == 2) {
            toggleOption();
            SoundManager.getInstance().toggleMute();
          }

          this.handler.onNavigate(this.selectedIndex);
        }
        break;
      }
      this.drawY += this.font.getGlyphWidth('A') + ScreenLayout.itemGap;

      i++;
    }

    this.font.setColor(0);
  }
}
