/*
 * Draws the current room's challenges as a grid of numbered cells, followed by one extra cell at
 * index count that shows the gallery icon. Each paint recomputes the static unlockedCount and the
 * grid origin. onGameAction and onContentPress read those values, so input relies on at least one
 * earlier paint. Keys move selected by row and column, and fire or a tap goes through
 * handler.onNavigate. For an unlocked challenge, onNavigate sets the current set's frame index and
 * switches to state 10; for the extra cell it switches to state 19. setCount must be called first,
 * because count stays 0 until then and no challenge cells are drawn.
 */
package app.menus;

import com.garlevel.AcidEffect.BaseScreen;
import com.garlevel.AcidEffect.CommandHandler;
import com.garlevel.AcidEffect.GameCanvas;
import com.garlevel.AcidEffect.ScreenLayout;
import com.garlevel.util.GameUtil;
import com.garlevel.util.SoundManager;

import app.font.Font;

import javax.microedition.lcdui.Graphics;

public final class ChallengeGrid extends BaseScreen implements CommandHandler {

    /**
     * Highlighted cell, kept in 0..count, where count means the extra gallery cell.
     * LevelCarousel.advanceLevel also writes it after a level.
     */
    public int selected = 0;

    private Font font;

    /**
     * Written by paintContent. gridLeft and gridTop are the top-left of cell 0 and are reused by
     * onContentPress for hit tests; rowY is only a drawing cursor.
     */
    private int gridLeft, gridTop, centerX, rowY;

    private int count;

    /**
     * Static and shared by every instance. Cells whose index is at most this value count as open
     * for navigation.
     */
    public static int unlockedCount;

    public ChallengeGrid(Font font, int levels, String leftCommand, String rightCommand) {
        super(font, leftCommand, rightCommand);
        this.font = font;
        count = 0;
        // Registers this object as its own handler, so handler.onNavigate in the input methods
        // runs this class's onNavigate.
        setHandler(this);
    }

    public final void setCount(int count) {
        this.count = count;
    }

    protected final void paintContent(Graphics g) {
        // Rooms before the newest opened room (unlockedRooms - 1) show every challenge unlocked. The
        // newest room unlocks only up to unlockedChallenges.
        if (GameCanvas.getInstance().dressManager.getCurrentRoom() < ScreenLayout.unlockedRooms - 1) {
            unlockedCount = count;
        } else {
            unlockedCount=ScreenLayout.unlockedChallenges;
        }
        // The title baseline sits at the vertical middle of the board, and the grid hangs below
        // it.
        rowY = ScreenLayout.boardTop + (ScreenLayout.boardHeight >> 1);
        centerX = ScreenLayout.boardLeft + (ScreenLayout.boardWidth >> 1);
        GameCanvas.font.drawString(g, "Challenges", centerX, rowY,
                Graphics.BASELINE | Graphics.HCENTER);
        rowY += ScreenLayout.boardLeft;
        gridTop = rowY;
        // gridLeft is a quarter of the board width minus boardLeft. For example, boardWidth 200
        // and boardLeft 10 give 40.
        gridLeft = (ScreenLayout.boardWidth >> 2) - ScreenLayout.boardLeft;

        // Draws stripeCount horizontal rules, stripeGap apart, starting one gap below the grid
        // top.
        for (int i = 0; i < ScreenLayout.stripeCount; i++) {
            rowY += ScreenLayout.stripeGap;
            g.drawLine(ScreenLayout.boardLeft, rowY, ScreenLayout.boardLeft
                    + ScreenLayout.boardWidth, rowY);
        }

        for (int i = 0; i < count; i++) {
            // There are cellsPerRow cells per row at a pitch of cellPitch pixels. With cellsPerRow 4,
            // cell 5 sits in column 1, row 1.
            int x = gridLeft
                    + (i % ScreenLayout.cellsPerRow) * ScreenLayout.cellPitch;
            int y = gridTop
                    + (i / ScreenLayout.cellsPerRow) * ScreenLayout.cellPitch;

            // The open icon uses <=, so with unlockedCount 2 the cells 0, 1 and 2 all draw open.
            if (i <= unlockedCount) {
                g.drawImage(ScreenLayout.openCellIcon.getImage(), x, y,
                        Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(ScreenLayout.lockedCellIcon.getImage(), x, y,
                        Graphics.LEFT | Graphics.TOP);
            }

            // Draws the 1-based number at the cell's centre, moved up and left by the HUD margins
            // and bottom-aligned on that point.
            font
                    .drawString(
                            g,
                            ""
                                    + (i + 1),
                            x
                                    - ScreenLayout.hudMarginX
                                    + (ScreenLayout.cellPitch >> 1),
                            y
                                    - ScreenLayout.hudMarginY
                                    + (ScreenLayout.cellPitch >> 1),
                            Graphics.BOTTOM | Graphics.HCENTER);


            if (i == selected) {
                g.drawImage(ScreenLayout.selectedCellIcon.getImage(), x, y,
                        Graphics.LEFT | Graphics.TOP);
            }

            // Stars use a strict <, so with unlockedCount 2 only cells 0 and 1 show stars. The
            // star count comes from levelData[room][i], and each star is placed its own width plus
            // starGap to the right of the one before.
            if (i < unlockedCount) {
                int stars = x + ScreenLayout.starOffsetX;
                int ys = y + ScreenLayout.starOffsetY;
                int room = GameCanvas.getInstance().dressManager
                        .getCurrentRoom();

                for (int s = 0; s < GameCanvas.levelData[room][i]; s++) {
                    g.drawImage(ScreenLayout.challengeStar.getImage(),
                            stars, ys, Graphics.LEFT | Graphics.TOP);
                    stars += ScreenLayout.challengeStar.getImage()
                            .getWidth()
                            + ScreenLayout.starGap;
                }

            }
            // After the last challenge, the gallery icon goes in slot count. With cellsPerRow 4
            // and count 8, that is column 0 of row 2.
            if (i == count - 1) {
                x = gridLeft
                        + ((i + 1) % ScreenLayout.cellsPerRow)
                        * ScreenLayout.cellPitch;
                y = gridTop
                        + ((i + 1) / ScreenLayout.cellsPerRow)
                        * ScreenLayout.cellPitch;

                g.drawImage(ScreenLayout.galleryIcon.getImage(), x, y,
                        Graphics.LEFT | Graphics.TOP);

            }
        }
        // The loop only covers indexes 0..count-1, so the selection frame for the extra cell has
        // to be drawn here.
        if (selected == count) {
            g
                    .drawImage(
                            ScreenLayout.selectedCellIcon.getImage(),
                            gridLeft
                                    + (count % ScreenLayout.cellsPerRow)
                                    * ScreenLayout.cellPitch,
                            gridTop
                                    + (count / ScreenLayout.cellsPerRow)
                                    * ScreenLayout.cellPitch,
                            Graphics.LEFT | Graphics.TOP);
        }
    }

    protected final void onGameAction(int opt) {
        // Splits selected into row i and column j. j may reach cellsPerRow, which wraps to the first
        // cell of the next row when recombined. With cellsPerRow 4, moving right from 3 gives 0*4 + 4
        // = 4.
        int i = selected / ScreenLayout.cellsPerRow;
        int j = selected % ScreenLayout.cellsPerRow;
        if (GameUtil.isUp(opt) && i > 0) {
            i--;
        }
        // Row movement stops at 0 and at lastRow. Column movement lets j reach cellsPerRow, and
        // the clamp below keeps the result within count.
        if (GameUtil.isDown(opt) && i < ScreenLayout.lastRow) {
            i++;
        }
        if (GameUtil.isRight(opt) && j < ScreenLayout.cellsPerRow) {
            j++;
        }
        if (GameUtil.isLeft(opt) && j > 0) {
            j--;
        }
        // Fire acts on selected before this call's move is applied. Cells above unlockedCount and
        // below count play sound 4 and do not navigate.
        if (GameUtil.isFire(opt)) {
            if (selected <= unlockedCount)
                handler.onNavigate(selected);
            else if (selected == count)
                handler.onNavigate(selected);
            if (selected > unlockedCount && selected < (count))
                SoundManager.getInstance().playSound(4);

        }
        selected = i * ScreenLayout.cellsPerRow + j;
        // Keeps the selection no further than the extra cell. For example, with count 8, moving
        // down from 6 gives 10, which is cut back to 8.
        if (selected > count) {
            selected = count;
        }
    }

    public final void onContentPress(int x,int y) {
        // Each cell is a square hit box of side cellPitch. A tap on an open cell selects it and
        // navigates, and a tap on a locked challenge plays sound 4.
        for (int i = 0; i < count; i++) {
            int cellX = gridLeft
                    + (i % ScreenLayout.cellsPerRow) * ScreenLayout.cellPitch;
            int cellY = gridTop
                    + (i / ScreenLayout.cellsPerRow) * ScreenLayout.cellPitch;
            if (GameUtil.pointInRect(cellX, cellY,
                    ScreenLayout.cellPitch, ScreenLayout.cellPitch, x,
                    y)) {
                if (i <= unlockedCount) {
                    selected = i;
                    handler.onNavigate(selected);
                }
            }

            if (GameUtil.pointInRect(cellX, cellY,
                    ScreenLayout.cellPitch, ScreenLayout.cellPitch, x,
                    y)) {
                if (i > unlockedCount&&i<(count)) {
                SoundManager.getInstance().playSound(4);
            }

            }
            
        }

        // The extra cell at index count is always enterable by tap, regardless of unlockedCount.
        if (GameUtil
                .pointInRect(gridLeft
                        + (count % ScreenLayout.cellsPerRow)
                        * ScreenLayout.cellPitch, gridTop
                        + (count / ScreenLayout.cellsPerRow)
                        * ScreenLayout.cellPitch, ScreenLayout.cellPitch,
                        ScreenLayout.cellPitch, x, y)) {

            selected = count;
            handler.onNavigate(selected);
        }
    }

    public final void onEnter(int state) {
    }

    /**
     * Index 0 switches to state 9. Index 1 opens the current selection just as fire would.
     */
    public final void onAction(int index) {
        switch (index) {
            case 0:
                GameCanvas.setState(9);
                break;
            case 1:
                onNavigate(selected);
                break;
        }
    }

    public final void onNavigate(int index) {
        selected = index;
        // Locked challenge indexes fall through both branches, so they leave only selected
        // changed.
        if (selected == count) {
            GameCanvas.setState(19);
        } else {
            if (selected <= unlockedCount) {
                GameCanvas.getInstance().dressManager.getCurrentSet().setFrameIndex(
                        selected);
                GameCanvas.setState(10);
            }
        }
    }
}
