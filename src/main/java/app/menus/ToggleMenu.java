/*
 * Draws a centred popup list built from options, where a one-entry row is a plain label and a
 * two-entry row is a toggle showing the entry chosen by selections. Up and down move the
 * highlight. Fire or a tap on a toggle row flips its text and toggles mute together; on a plain
 * row it calls handler.onNavigate, which maps rows 0 and 2 to screen changes. paintContent stores
 * each row's text position, and onContentPress hit-tests against those positions, so taps rely on
 * an earlier paint.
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

public final class ToggleMenu extends BaseScreen implements CommandHandler {

    private int selected = 0;

    /**
     * Per-row index into options[i], either 0 or 1. It stays 0 for plain rows.
     */
    private int[] selections;

    private String[][] options;

    private Font font;

    private int textX;

    private int textY;

    /**
     * Text x in column 0 and y in column 1 for each row, as written by paintContent. Other columns
     * are not used.
     */
    private int[][] positions;

    public ToggleMenu(Font font, String[][] options) {
        super(font, null, "Select");
        this.font = font;
        this.options = options;
        selections = new int[this.options.length];
        positions = new int[this.options.length][this.options.length];
        setHandler(this);
    }

    protected final void paintContent(Graphics g) {
        int listHeight = options.length * (font.getLineHeight() + 2);
        int panelWidth = ScreenLayout.deviceWidth * 3 / 4;
        // Panel height is the list height plus two corner-image heights plus 8 pixels.
        int panelHeight = listHeight + (ScreenLayout.popLeftTop.getImage().getHeight() * 2 + 8);
        int panelX = ScreenLayout.deviceWidth - panelWidth >> 1;
        int panelY = ScreenLayout.deviceHeight - panelHeight >> 1;
        GameCanvas.popupBorder.drawFrame(g, panelX, panelY, panelWidth, panelHeight);
        // Centres the rows using the glyph width of 'A' as the row height and 5 pixels between
        // rows. For example, 3 rows with a width of 10 make a 40-pixel block.
        textY = panelY
                + (panelHeight - (font.getGlyphWidth('A') * options.length + 5
                        * (options.length - 1)) >> 1);
        for (int i = 0; i < options.length; ++i) {
            textX = panelX + (panelWidth - font.getStringWidth(options[i][0]) >> 1);
            if (i == selected) {
                font.setColor(1);
            } else {
                font.setColor(0);
            }
            if (options[i].length == 1) {
                font.drawString(g, options[i][0], textX, textY, Graphics.TOP | Graphics.LEFT);
            }
            if (options[i].length == 2) {
                // A toggle row shows the entry chosen by selections, so its text and centring
                // follow the current state.
                font.drawString(g, options[i][selections[i]], textX, textY, Graphics.TOP | Graphics.LEFT);
            }
            positions[i][0] = textX;
            positions[i][1] = textY;
            textY += font.getGlyphWidth('A') + 5;
        }
    }

    public final void onGameAction(int opt) {
        if (GameUtil.isUp(opt) && selected > 0) {
            selected--;
        }
        if (GameUtil.isDown(opt) && selected < options.length - 1) {
            selected++;
        }
        if (GameUtil.isFire(opt)) {
            // Flipping the text and toggling mute happen together, which keeps the label in step
            // with the sound state.
            if (options[selected].length == 2) {
                toggleSelected();
                SoundManager.getInstance().toggleMute();
            } else if (handler != null) {
                handler.onNavigate(selected);
            }
        }
    }

    private void toggleSelected() {
        if (options[selected].length == 2) {
            // 1 - x swaps 0 and 1. Plain rows are left alone.
            selections[selected] = 1 - selections[selected];
        }
    }

    /**
     * Sets row 1 from outside: true shows entry 0 and false shows entry 1. Row 1 must therefore be
     * a two-entry row.
     */
    public final void setToggle(boolean set) {
        if (set) {
            selections[1] = 0;
        } else {
            selections[1] = 1;
        }
    }

    public final void onContentPress(int x,int y) {
        for (int i = 0; i < options.length; i++) {
            // The hit box is the shown text's width with the glyph width of 'A' as its height. A
            // toggle hit returns at once, while a plain-row hit keeps scanning the remaining rows.
            if (GameUtil.pointInRect(positions[i][0], positions[i][1],
                    font.getStringWidth(options[i][selections[i]]),
                    font.getGlyphWidth('A'), x, y)) {
                selected = i;
                if (options[selected].length == 2) {
                    toggleSelected();
                    SoundManager.getInstance().toggleMute();
                    return;
                } else {
                    if (handler != null) {
                        handler.onNavigate(selected);
                    }
                }
            }
        }
    }

    public final void onEnter(int state) {
    }

    public final void onAction(int index) {
        // Only index 1 acts, by activating the highlighted row; other indexes are ignored.
        if (index == 1) {
            onNavigate(selected);
        }
    }

    /**
     * Row indices are fixed here. Case 1 flips the shown text and the mute together.
     */
    public final void onNavigate(int index) {
        switch (index) {
            case 0:
                // Stops the player and re-enables sound slots before switching to state 2.
                SoundManager.getInstance().stopPlayer();
                SoundManager.getInstance().enableSound(2, true);
                SoundManager.getInstance().enableSound(3, true);
                SoundManager.getInstance().enableSound(1, true);
                SoundManager.getInstance().enableSound(2, true);
                SoundManager.getInstance().enableSound(5, true);
                GameCanvas.setState(2);
                break;
            case 1:
                toggleSelected();
                SoundManager.getInstance().toggleMute();
                break;
            case 2:
                // Clears challengeMode before switching to state 13, so the next screen is not in
                // challenge mode.
                GameCanvas.challengeMode=false;
                SoundManager.getInstance().enableSound(0, true);
                SoundManager.getInstance().enableSound(4, true);
                GameCanvas.setState(13);
                break;
        }
    }
}
