package com.garlevel.AcidEffect;

import app.font.Font;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the selected room's name centred at the top, above the cell grid.
 */
public final class InfoScreen extends BaseScreen implements CommandHandler {
	  protected final void paintContent(Graphics graphics) {
		    game.drawString(graphics, ScreenLayout.roomNames[GameCanvas.getInstance().cellGrid.getCurrentRoom()], ScreenLayout.deviceWidth >> 1, ScreenLayout.hudSpacing, 1);
		    GameCanvas.getInstance().cellGrid.drawAndAdvance(graphics, ScreenLayout.boardLeft, ScreenLayout.boardTop);
		  }

		  protected final void onTick(int delta) {
		  }

		  public final void onEnter(int from) {
		  }

		  public final void onAction(int action) {
		    // Action 1 returns to state 15 with the back-menu selection reset to its first entry;
		    // action 0 goes to the cell grid.
		    if (action == 1) {
		      GameCanvas.setState(15);
		      GameCanvas.getInstance().backSelectMenu.selected = 0;
		    }
		    if (action == 0)
		    {
		      GameCanvas.getInstance().cellGrid.resetFrame(0);
		    }
		  }

		  /**
		   * Every direction leads back to state 15.
		   */
		  public final void onNavigate(int direction) {
			  GameCanvas.setState(15);
		  }

		  public InfoScreen(Font font, String title, String text)
		  {
		    super(font, title, text);
		    setHandler(this);
		  }

}
