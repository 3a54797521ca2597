/*
 * Game-over overlay that shows "Challenge Failed" in challenge mode and "Game Over" otherwise,
 * centered on the board. The right soft key rebuilds the level and goes to state 17, a one-pass
 * loading step into play. The left soft key leaves challenge mode and goes to state 13, which
 * returns to the main menu. onAction does the same for commands 1 and 0, except that command 1
 * goes straight to state 2.
 */
package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Graphics;

import app.font.Font;
import com.garlevel.util.GameUtil;

public final class GameOverMenu extends BaseScreen implements CommandHandler {
	public GameOverMenu(Font font, String leftCmd, String rightCmd) {
		super(font, leftCmd, rightCmd);
		setHandler(this);
	}

	protected final void paintContent(Graphics g) {
		if (GameCanvas.challengeMode) {
			font.drawString(g, "Challenge Failed", ScreenLayout.boardLeft
					+ (ScreenLayout.boardWidth >> 1), ScreenLayout.boardTop
					+ (ScreenLayout.boardHeight >> 1), Graphics.HCENTER
					| Graphics.BASELINE);
			return;
		}
		font.drawString(g, "Game Over", ScreenLayout.boardLeft
				+ (ScreenLayout.boardWidth >> 1), ScreenLayout.boardTop
				+ (ScreenLayout.boardHeight >> 1), Graphics.HCENTER
				| Graphics.BASELINE);
	}

	protected final void onGameAction(int keyAction) {
		if (GameUtil.isRightSoftKey(keyAction)) {
			try {
				GameCanvas.getInstance().gameScreen.setupLevel();
				GameCanvas.setState(17);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (GameUtil.isLeftSoftKey(keyAction)) {

			GameCanvas.challengeMode = false;
			GameCanvas.setState(13);

		}

	}

	public final void onEnter(int commandIndex) {

	}

	public final void onAction(int commandAction) {
		if (commandAction == 1) {

			try {
				GameCanvas.getInstance().gameScreen.setupLevel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameCanvas.setState(2);
			return;
		}
		if (commandAction == 0) {

			GameCanvas.challengeMode = false;
			GameCanvas.setState(13);

		}

	}

	public final void onNavigate(int direction) {

	}

}
