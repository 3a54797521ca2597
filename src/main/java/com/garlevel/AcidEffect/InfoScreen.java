/*
 * Screen that shows the current room's name centred at the top and lets the dress manager draw the
 * board and advance on each paint. An action resets the frame or returns to state 15, and any
 * navigation returns to state 15.
 */
package com.garlevel.AcidEffect;

import app.font.Font;

import javax.microedition.lcdui.Graphics;

public final class InfoScreen extends BaseScreen implements CommandHandler {
	  protected final void paintContent(Graphics graphics) {
		    // The horizontal centre is half the device width, for example 120 on a 240-pixel
		    // screen.
		    font.drawString(graphics, ScreenLayout.roomNames[GameCanvas.getInstance().dressManager.getCurrentRoom()], ScreenLayout.deviceWidth >> 1, ScreenLayout.hudSpacing, Graphics.HCENTER);
		    GameCanvas.getInstance().dressManager.drawAndAdvance(graphics, ScreenLayout.boardLeft, ScreenLayout.boardTop);
		  }

		  protected final void onGameAction(int delta) {
		  }

		  public final void onEnter(int from) {
		  }

		  public final void onAction(int action) {
		    // Action 1 returns to state 15 with the challenge grid selection reset to its first entry;
		    // action 0 goes to the cell grid.
		    if (action == 1) {
		      GameCanvas.setState(15);
		      GameCanvas.getInstance().challengeGrid.selected = 0;
		    }
		    if (action == 0)
		    {
		      GameCanvas.getInstance().dressManager.resetFrame(0);
		    }
		  }

		  public final void onNavigate(int direction) {
			  GameCanvas.setState(15);
		  }

		  public InfoScreen(Font font, String title, String text)
		  {
		    super(font, title, text);
		    // Registers itself so that the base screen routes commands to onAction.
		    setHandler(this);
		  }

}
