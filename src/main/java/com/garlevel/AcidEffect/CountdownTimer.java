/*
 * Tracks the seconds left in a level and how much of the bar is filled, paints both, and ends the
 * level when time runs out or the bar reaches its target. PlayScreen calls tick on each unpaused
 * frame, which counts timeLeft down once a second and reads the bar width from CellGrid; paint
 * then draws the bar, the target arrow and three digits and checks the loss and win conditions.
 * percent, targetWidth and timeLeft are static and shared with PlayScreen's level setup and dialog
 * text, so updateTarget must run after percent changes.
 */
package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Graphics;

import com.garlevel.util.SoundManager;

public final class CountdownTimer {
    /**
     * Filled bar width in pixels, refreshed from CellGrid on every tick and reset to 0 when a
     * level ends.
     */
    private int fillWidth;
    public static int percent = 50;
    private static int targetWidth;
    public static int timeLeft;
    /**
     * Time of the last decrement, in milliseconds.
     */
    private long lastTick;
    private int digit = 0;

    public final void startTimer(int seconds) {
        timeLeft = seconds;
        this.lastTick = System.currentTimeMillis();
    }

    public static void updateTarget() {
        // Multiplies before dividing, e.g. barWidth 200 at 60% gives 120. barWidth*percent
        // must fit in an int.
        targetWidth = ScreenLayout.barWidth * percent / 100;
    }
    
    public static void setPercent (int p)
    {
        percent = p;
    }

    /**
     * Stores the lowest decimal digit in digit and returns n/10, e.g. 47 leaves 7 and returns 4.
     * For 0, digit is 0.
     */
    private int takeDigit(int n) {
        this.digit = n % 10;
        n /= 10;

        return n;
    }

    public final void paint(Graphics g) {
        g.setColor(0xff00);
        g.drawImage(ScreenLayout.topBackground.getImage(), 0, 0, Graphics.LEFT|Graphics.TOP);
        g.fillRect(ScreenLayout.barX, ScreenLayout.barY, this.fillWidth, ScreenLayout.barHeight);
        int timeToRender = timeLeft;
        // States 8 and 4 are the timeout states set below; in them the digits read 000 and no
        // target arrow is drawn.
        if(GameCanvas.getState() == 8 || GameCanvas.getState() == 4 ){
             GameCanvas.smallFont.drawString(g, "0", ScreenLayout.unitsX, ScreenLayout.digitsY, Graphics.TOP|Graphics.LEFT);
             GameCanvas.smallFont.drawString(g, "0", ScreenLayout.tensX, ScreenLayout.digitsY, Graphics.TOP|Graphics.LEFT);
             GameCanvas.smallFont.drawString(g, "0", ScreenLayout.hundredsX, ScreenLayout.digitsY, Graphics.TOP|Graphics.LEFT);
        }else{
            g.drawImage(ScreenLayout.arrowImage.getImage(), (ScreenLayout.boardLeft>>1)+targetWidth,  ScreenLayout.barY+ScreenLayout.barHeight,  Graphics.TOP|Graphics.LEFT);
                // For timeLeft 47, unitsX shows 7, tensX shows 4 and hundredsX shows 0. Below 10 the
                // middle place is drawn as "0".
                timeToRender = this.takeDigit(timeToRender);
                GameCanvas.smallFont.drawString(g, "" + this.digit, ScreenLayout.unitsX, ScreenLayout.digitsY, Graphics.TOP|Graphics.LEFT);
                timeToRender = this.takeDigit(timeToRender);
                if (timeLeft < 10) {
                    GameCanvas.smallFont.drawString(g, "0", ScreenLayout.tensX, ScreenLayout.digitsY, Graphics.TOP | Graphics.LEFT);
                } else {
                    GameCanvas.smallFont.drawString(g, "" + this.digit, ScreenLayout.tensX, ScreenLayout.digitsY, Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.smallFont.drawString(g, "" + timeToRender, ScreenLayout.hundredsX, ScreenLayout.digitsY, Graphics.TOP|Graphics.LEFT);
        }


        // Loss: time reached zero before the bar got to the target. Challenge mode goes to state
        // 8; otherwise the timer restarts at 100 seconds and state 4 follows.
        if (this.fillWidth < targetWidth && timeLeft == 0) {
            if (GameCanvas.challengeMode) {
                 GameCanvas.setState(8);
                 this.fillWidth = 0;
                 return;
            } else {
                this.fillWidth = 0;
                this.startTimer(100);
                GameCanvas.setState(4);
            }
        }

        // Win: the bar reached the target while time is not negative. Sound 5 plays, the result
        // screen records the carousel's stage, and challenge mode goes to state 7 after putting
        // every enemy in state 2, while normal mode goes to state 3.
        if (this.fillWidth >= targetWidth && timeLeft >= 0) {
            SoundManager.getInstance().stopPlayer();
            SoundManager.getInstance().playSound(5);

            if (GameCanvas.challengeMode) {
                GameCanvas.getInstance().getResultScreen().updateState();
                GameCanvas.setState(7);
                for (int i = 0; i < PlayScreen.getInstance().enemies.size(); i++) {
                    Bug q = (Bug)PlayScreen.getInstance().enemies.elementAt(i);
                    q.setState(2);
                }
                this.fillWidth = 0;
                return;
            } else {
                this.fillWidth = 0;
                GameCanvas.getInstance().getResultScreen().updateState();
                GameCanvas.setState(3);
            }
        }

    }

    public final void tick() {
        // Only one second is taken per call even if more time has passed, since lastTick is reset
        // to now; e.g. a 2.5 second gap still takes off 1.
        if (System.currentTimeMillis() - this.lastTick > 1000L) {
            --timeLeft;
            this.lastTick = System.currentTimeMillis();
        }


         this.fillWidth = CellGrid.getOccupiedBarWidth();
    }
}
