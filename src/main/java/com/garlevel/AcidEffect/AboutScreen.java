/*
 * Shows a fixed credits text in a scrolling box under the shared title and message labels.
 * BaseScreen drives it by calling paintContent, onGameAction and onContentPress, and the text box
 * does the drawing, key scrolling, drag and tap handling. The screen is its own handler, so the
 * right soft key or a tap on the message label reaches onAction(1), which switches to state 1.
 */
package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Graphics;

import app.font.Font;
import com.garlevel.util.GameUtil;

public final class AboutScreen extends BaseScreen implements CommandHandler {

    private ScrollText textBox;

    public AboutScreen(Font font, String t, String m) {
        super(font, t, m);
        // The box is sized by helpWidth and helpHeight and takes the down-arrow icon image; each
        // doubled line break gives a blank line between the credit blocks.
        this.textBox = new ScrollText("Acid Effect\n"
           + "Version 1.0 ~ "
           + "2012\n"
           + "Example Studio Inc."
           + "\n"
           + "\n"
           + "INFO www.studio.example\n"
           + "info@studio.example\n"
           + "\n"
           + "PROGRAMMER\n"
           + "Mr. Alan Smith \n"
           + "\n"
           + "ART DIRECTOR\n"
           + "Mr. B.Jones\n"
           + "\n"
           + "QUALITY ASSUR.\n"
           + "Mr. Carl Brown\n"
           + "\n"
           + "C.T.O\n"
           + "Mr. Dan Green",
            font, ScreenLayout.helpWidth, ScreenLayout.helpHeight,
            ScreenLayout.downArrowIcon.getImage(), Graphics.TOP | Graphics.LEFT);
        // BaseScreen's handleKey and onPress check handler for null before calling onAction, so
        // without this the soft keys and label taps would do nothing.
        this.setHandler(this);
    }

    protected final void paintContent(Graphics g) {
        this.textBox.draw(g, ScreenLayout.scrollX, ScreenLayout.scrollY);
    }

    /**
     * Only keys that are not soft keys get here, and they scroll the text.
     */
    protected final void onGameAction(int selected) {
        this.textBox.scrollByKey(selected);
    }

    public final void onDrag(int x, int y) {
        this.textBox.handleDrag(x, y);
    }

    public final void onContentPress(int x, int y) {
        // The message hit box is stringWidth*10 wide and maxWidth*15 tall at messageX, messageY;
        // e.g. a width of 4 gives 40. A tap inside goes back, and one outside scrolls.
        if (GameUtil.pointInRect(ScreenLayout.messageX, ScreenLayout.messageY,
                this.font.getStringWidth(this.message) * 10, this.font.getMaxWidth(this.message) * 15, x, y)) {
            this.onAction(1);
        } else {
            this.textBox.handlePointer(x, y);
        }
    }

    public final void onEnter(int selected) {
    }

    /**
     * Action 0, from the title label or left soft key, is ignored; only action 1 leaves the
     * screen.
     */
    public final void onAction(int action) {
        switch (action) {
        case 0:
        default:
            break;
        case 1:
            GameCanvas.setState(1);
        }

    }

    public final void onNavigate(int selected) {
    }
}
