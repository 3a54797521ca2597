/*
 * Runs the game board. On each frame in which it is neither paused nor showing a dialog, it spawns
 * bugs when none are left, updates the bugs, moves the shots and tests them against the bugs, then
 * updates the cannon and the countdown; painting of background, room picture, pixel overlay, bugs,
 * shots, cannon and timer happens on every frame either way. start loads the sprite sets and
 * creates the grid, cannon and timer, and must run before painting; reset releases them again.
 * nextLevel picks a new room picture and calls setupLevel, which sets the goal, opens the intro
 * dialog and clears bugs, shots, cells and the buffer.
 */
package com.garlevel.AcidEffect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.font.Font;
import app.font.FontData;
import app.dress.DressPartSet;
import com.garlevel.util.GameUtil;
import com.garlevel.util.SoundManager;

public final class PlayScreen extends BaseScreen implements CommandHandler {

    public static FontData bugSprites = new FontData();
    public static FontData cannonSprites = new FontData();
    public static FontData blastSprites = new FontData();
    public static FontData bombSprites = new FontData();
    /**
     * Board-sized pixel overlay drawn over the room picture; start allocates it and reset sets it
     * to null.
     */
    public int[] pixelBuffer;
    public static int bugsMade = 0;
    Vector projectiles = new Vector();
    public Vector enemies = new Vector();
    /**
     * Created afresh by every call to start.
     */
    public static CellGrid bugSpawner;

    private HintPanel cannon;
    private CountdownTimer countdown;
    private static PlayScreen instance;
    private boolean paused = false;

    public PlayScreen(Font font) {
        // No title and the label "Pause", so a tap on that label or the right soft key gives
        // onAction(1).
        super(font, null, "Pause");
        this.setHandler(this);
        // getInstance returns the most recently constructed screen.
        instance = this;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public static PlayScreen getInstance() {
        return instance;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Taps that miss the Pause label go to the cannon.
     */
    public final void onContentPress(int x, int y) {
        this.cannon.onPointerPressed(x, y);
    }

    protected final void paintContent(Graphics g) {
        // While paused or showing a dialog nothing moves, but the frame below is still painted.
        if (!this.paused && !this.isDialogOpen()) {
            if (this.enemies.isEmpty()) {
                // randomInt is called again on each loop test, so the number of bugs made varies
                // from pass to pass.
                for (int i = 0; i < GameUtil.randomInt(1, 3); ++i) {
                    this.addEnemy(new Bug(this));
                }
            }

            Bug q;
            int e;
            for (e = 0; e < this.enemies.size(); ++e) {
                q = (Bug) this.enemies.elementAt(e);
                q.update();
            }

            shots:
            for (e = 0; e < this.projectiles.size(); ++e) {
                Projectile j = (Projectile) this.projectiles.elementAt(e);
                Vector list = this.projectiles;
                Vector enemyList = this.enemies;
                // Projectiles outside the rectangle from the board origin with device size are
                // removed. A removed projectile hits nothing more, and e steps back so the next
                // one, now at e, is not skipped.
                if (!GameUtil.
                        pointInRect(ScreenLayout.boardLeft, ScreenLayout.boardTop, ScreenLayout.deviceWidth,
                                ScreenLayout.deviceHeight, j.path.x, j.path.y)) {
                    list.removeElement(j);
                    --e;
                    continue;
                }

                // The shot's hit box is cannon frame 19 placed at the projectile. On a hit, sound
                // 3 plays for a bug with spawned set and sound 2 for any other, the bug goes to
                // state 2, and the shot is removed without advancing.
                for (int k = 0; k < enemyList.size(); ++k) {
                    q = (Bug) enemyList.elementAt(k);

                    for (int s = 0; s < bugSprites.getFrameCount(17); ++s) {
                        int[] shotRect = new int[4];
                        cannonSprites.getFrameRectAt(19, j.path.x, j.path.y, shotRect);
                        if (q.currentSprite() != null &&
                                q.currentSprite().collides(q.position.x, q.position.y, shotRect)) {
                            if (q.spawned) {
                                SoundManager.getInstance().playSound(3);
                            } else {
                                SoundManager.getInstance().playSound(2);
                            }

                            q.setState(2);
                            list.removeElement(j);
                            --e;
                            // Moves on to the next projectile, so one shot hits at most one bug.
                            continue shots;
                        }
                    }
                }

                // shotSpeed is passed to LinearMover.advance, so a negative value slows the
                // projectile instead of speeding it.
                j.path.advance(ScreenLayout.shotSpeed);
            }

            this.cannon.update();
            this.countdown.tick();
        }

        g.drawImage(ScreenLayout.playBackground.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
        // The background is drawn once at x 0 and again mirrored at x equal to its width, so the
        // two copies together cover twice the image width.
        g.drawRegion(ScreenLayout.playBackground.getImage(), 0, 0, ScreenLayout.playBackground.getImage().getWidth(),
                ScreenLayout.playBackground.getImage().getHeight(), Sprite.TRANS_MIRROR, ScreenLayout.playBackground.getImage().getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        GameCanvas.getInstance().dressManager.drawCurrent(g, ScreenLayout.boardLeft, ScreenLayout.boardTop);
        g.drawImage(ScreenLayout.topBackground.getImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
        // processAlpha is true, so pixels with zero alpha let the cell grid show through. Drawn as
        // an image, since MicroEmulator's drawRGB copies the pixels without blending them.
        g.drawImage(Image.createRGBImage(this.pixelBuffer, ScreenLayout.boardWidth,
                ScreenLayout.boardHeight, true), ScreenLayout.boardLeft, ScreenLayout.boardTop, Graphics.TOP | Graphics.LEFT);

        int index;
        for (index = 0; index < this.enemies.size(); ++index) {
            Bug bug = (Bug) this.enemies.elementAt(index);
            bug.paint(g);
        }

        // Shots are drawn with cannon frame 19, the same frame used for their hit box.
        for (index = 0; index < this.projectiles.size(); ++index) {
            Projectile projectile = (Projectile) this.projectiles.elementAt(index);
            cannonSprites.drawFrame(g, 19, projectile.path.x, projectile.path.y, 0);
        }

        this.cannon.paint(g);
        this.countdown.paint(g);
    }

    /**
     * Keys other than the handled soft keys steer the cannon.
     */
    protected final void onGameAction(int selected) {
        this.cannon.onKeyPressed(selected);
    }

    public final void addEnemy(Bug b) {
        this.enemies.addElement(b);
    }

    public final void addProjectile(Projectile p) {
        this.projectiles.addElement(p);
    }

    /**
     * After this the sprite data and buffer are gone, so start must run again before the screen is
     * painted.
     */
    public final void reset() {
        this.pixelBuffer = null;
        bombSprites.clear();
        bugSprites.clear();
        cannonSprites.clear();
        blastSprites.clear();
        GameCanvas.getInstance().dressManager.unloadAll();
    }

    public final void start() {
        bugSpawner = new CellGrid(this);
        // One int per board pixel, row by row.
        this.pixelBuffer = new int[ScreenLayout.boardWidth * ScreenLayout.boardHeight];

        for (int i = 0; i < this.pixelBuffer.length; ++i) {
            // Same fill value that setupLevel writes, so the first level and every later one begin
            // with a uniform overlay.
            this.pixelBuffer[i] = -11183527;
        }

        // The sprite sets are loaded before the cannon is built, since the cannon takes
        // cannonSprites.
        bombSprites.setData(FontData.readFile("/bomb01.GT"), true);
        bugSprites.setData(FontData.readFile("/bugs32.GT"), true);
        cannonSprites.setData(FontData.readFile("/canon_big.GT"), true);
        blastSprites.setData(FontData.readFile("/bugblast.GT"), true);
        GameCanvas.getInstance().dressManager.playCurrent();

        for (int j = 0; j < GameUtil.randomInt(1, 3); ++j) {
            this.addEnemy(new Bug(this));
        }

        // The countdown must exist before setupLevel, which starts it.
        this.cannon = new HintPanel(cannonSprites, this);
        this.countdown = new CountdownTimer();
        this.setupLevel();
    }

    public final void nextLevel() {
        // Picks a set index in 0..unlockedRooms and redraws it within roomIcons when it falls outside.
        // The frame is 0..3, or 0..unlockedChallenges on the last level.
        CountdownTimer.setPercent(GameUtil.randomInt(50, 70));
        // The current set is unloaded before a new one is chosen and played.
        GameCanvas.getInstance().dressManager.unloadAll();
        int j = GameUtil.randomInt(0, ScreenLayout.unlockedRooms);

        if (j >= ScreenLayout.roomIcons.length) {
            j = GameUtil.randomInt(0, ScreenLayout.roomIcons.length - 1);
        }
        DressPartSet p = (DressPartSet) GameCanvas.getInstance().dressManager.getSets().elementAt(j);
        int frame = GameUtil.randomInt(0, 3);

        // getCurrentRoom still gives the previous room here, because the new set is only made
        // current below.
        if (GameCanvas.getInstance().dressManager.getCurrentRoom() == ScreenLayout.unlockedRooms - 1) {
            frame = GameUtil.randomInt(0,  ScreenLayout.unlockedChallenges);
        }


        p.setFrameIndex(frame);
        // setupLevel reads getCurrentRoom, so the new set must be current before it runs.
        GameCanvas.getInstance().dressManager.setCurrentSet(j);
        GameCanvas.getInstance().dressManager.playCurrent();
        this.setupLevel();
    }

    public final void setupLevel() {
        DressPartSet roomSet = (DressPartSet) GameCanvas.getInstance().dressManager.
                getSets().elementAt(GameCanvas.getInstance().dressManager.getCurrentRoom());
        // 100 seconds by default; challenge mode replaces this below.
        this.countdown.startTimer(100);

        // States 8 and 4 are the timeout states; in them the percent is not redrawn and the dialog
        // is not opened.
        if (GameCanvas.getState() != 8 && GameCanvas.getState() != 4) {
            CountdownTimer.setPercent(GameUtil.randomInt(50, 70));
        }

        // In challenge mode roomTargets sets the percent and roomSeconds the timer, both indexed by
        // level and frame. They replace the defaults set above.
        if (GameCanvas.challengeMode) {
            CountdownTimer.setPercent(ScreenLayout.roomTargets[GameCanvas.getInstance().dressManager.
                    getCurrentRoom()][roomSet.getFrameIndex()]);

            this.countdown.startTimer(ScreenLayout.roomSeconds[GameCanvas.getInstance().dressManager.
                    getCurrentRoom()][roomSet.getFrameIndex()]);
        }

        // The dialog text reads percent and timeLeft, so it must come after the challenge values
        // are set.
        if (GameCanvas.challengeMode) {
            this.showDialog("\nReveal the " + CountdownTimer.percent +
                    "% image within " + CountdownTimer.timeLeft + " second to unlock new image.");
        } else {
            this.showDialog("\n Reveal the " + CountdownTimer.percent +
                    "% image within " + CountdownTimer.timeLeft + " second to win.");
        }

        if (GameCanvas.getState() != 8 && GameCanvas.getState() != 4) {
            this.setDialogOpen(true);
        }

        // Worked out after percent is final; e.g. barWidth 200 at 60 gives 120.
        CountdownTimer.updateTarget();
        int i;
        // With enemies empty, the next unpaused frame spawns fresh bugs in paintContent.
        if (!this.enemies.isEmpty()) {
            this.enemies.removeAllElements();
        }

        if (!this.projectiles.isEmpty()) {
            this.projectiles.removeAllElements();
        }

        CellGrid.resetCells();

        for (i = 0; i < instance.pixelBuffer.length; ++i) {
            instance.pixelBuffer[i] = -11183527;
        }
    }

    public final void onEnter(int selected) {
    }

    /**
     * Action 0, from the left soft key, is ignored; action 1 goes to state 11.
     */
    public final void onAction(int action) {
        if (action == 1) {
            GameCanvas.setState(11);
        }

    }

    public final void onNavigate(int selected) {
    }
}
