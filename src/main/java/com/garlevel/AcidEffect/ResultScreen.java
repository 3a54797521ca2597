/*
 * Shows the outcome of a level, drawing a full bar and a centred banner when no bugs remain, and
 * sends the soft keys and label taps on to the next state. CountdownTimer calls updateState on a
 * win before changing state, which stores the level carousel's stage for onAction to use. setTexts
 * replaces the title and message shown by BaseScreen.
 */
package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Graphics;

import app.font.Font;

public final class ResultScreen extends BaseScreen implements CommandHandler {

    private int stage;

    public ResultScreen(Font font, String t, String m) {
        super(font, t, m);
        this.setHandler(this);
    }

    public final void setTexts(String t, String msg) {
        this.message = msg;
        this.title = t;
    }

    protected final void paintContent(Graphics g) {
        if (PlayScreen.getInstance().enemies.isEmpty()) {
            // The bar is filled across its whole width, whatever the level reached.
            g.fillRect(ScreenLayout.barX, ScreenLayout.barY, ScreenLayout.barWidth,
                    ScreenLayout.barHeight);
            // With challengeMode set the banner reads "Level Up", otherwise "You Win".
            if (GameCanvas.challengeMode) {
                font.drawString(g,"Level Up", ScreenLayout.boardLeft + (ScreenLayout.boardWidth >> 1),
                    ScreenLayout.boardTop + (ScreenLayout.boardHeight >> 1), Graphics.HCENTER | Graphics.BASELINE);
            } else {
                font.drawString(g, "You Win", ScreenLayout.boardLeft + (ScreenLayout.boardWidth >> 1),
                    ScreenLayout.boardTop + (ScreenLayout.boardHeight >> 1), Graphics.HCENTER | Graphics.BASELINE);
            }
        }
    }

    protected final void onGameAction(int selected) {
    }

    public final void updateState() {
        // stage is taken from the level carousel's advanceLevel(). A value of 2 hides the bottom message,
        // and 0 or 1 choose the next state in onAction.
        this.stage = GameCanvas.getInstance().levelCarousel.advanceLevel();
        // showMessage false only hides the message label when painting.
        this.showMessage = this.stage != 2;
    }

    public final void onEnter(int selected) {
    }

    /**
     * Action 1 in normal mode loads the next level and goes to state 17, and if nextLevel throws,
     * the trace is printed and the state stays. In challenge mode stage 0 goes to 16, stage 1 to
     * 15, and any other stage does nothing. Action 0 goes to state 13.
     */
    public final void onAction(int action) {
        if (action == 1) {
            if (!GameCanvas.challengeMode) {
                try {
                    GameCanvas.getInstance().gameScreen.nextLevel();
                    GameCanvas.setState(17);
                    return;
                } catch (Exception e) {e.printStackTrace();}
            } else if (this.stage == 0) {
                GameCanvas.setState(16);
                return;
            } else if (this.stage == 1) {
                GameCanvas.setState(15);
                return;
            }
        } else if (action == 0) {
            GameCanvas.setState(13);
        }

    }

    public final void onNavigate(int selected) {
    }
}
