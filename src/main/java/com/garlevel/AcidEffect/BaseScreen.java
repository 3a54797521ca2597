package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Graphics;

import app.font.Font;
import com.garlevel.util.GameUtil;
import com.garlevel.util.MessageBox;

/**
 * Base screen that paints content, then either an open dialog or the title and message labels, and
 * routes keys and taps.
 */
public abstract class BaseScreen {
    Font font;
    String title;
    String message;
    protected CommandHandler handler;
    boolean showMessage = true;
    private MessageBox dialog;
    private boolean dialogOpen;

    public BaseScreen(Font font, String t, String m) {
        this.title = t;
        this.message = m;
        this.font = font;
    }

    public final boolean isDialogOpen() {
        return this.dialogOpen;
    }

    /**
     * The dialog is created on first use and reused. This does not open it; callers must call
     * setDialogOpen(true).
     */
    public final void showDialog(String text) {
        if (this.dialog == null) {
            this.dialog = new MessageBox(this);
        }

        this.dialog.show(text);
    }

    public final void setDialogOpen(boolean open) {
        this.dialogOpen = open;
    }

    protected abstract void paintContent(Graphics g);

    protected abstract void onGameAction(int selected);

    /**
     * paintContent runs first so the dialog or labels draw on top of it.
     */
    public final void paint(Graphics g) {
        this.paintContent(g);
        if (this.dialogOpen && this.dialog != null) {
            // While a dialog is open, " Ok" takes the message spot and the title is not drawn.
            GameCanvas.font.drawString(g, " Ok", ScreenLayout.messageX, ScreenLayout.messageY, Graphics.TOP | Graphics.LEFT);
            this.dialog.paint(g);
        } else {
            this.font.setColor(0);
            if (this.title != null) {
                this.font.drawString(g, this.title, ScreenLayout.titleX, ScreenLayout.titleY, Graphics.TOP | Graphics.LEFT);
            }

            if (this.message != null && this.showMessage) {
                this.font.drawString(g, this.message, ScreenLayout.messageX, ScreenLayout.messageY, Graphics.TOP | Graphics.LEFT);
            }

        }
    }

    /**
     * With a dialog open, gameAction goes to the dialog and the right soft key closes it.
     * Otherwise the right soft key gives onAction(1) and the left one onAction(0), both only with a
     * handler and a message; anything else goes to onGameAction.
     */
    public final void handleKey(int keyCode, int gameAction) {
        if (this.dialogOpen && this.dialog != null) {
            this.dialog.setOffset(gameAction);
            if (GameUtil.isRightSoftKey(keyCode)) {
                this.dialogOpen = false;
            }
        } else if (GameUtil.isRightSoftKey(keyCode) && this.handler != null && this.message != null) {
            this.handler.onAction(1);
        } else if (GameUtil.isLeftSoftKey(keyCode) && this.handler != null && this.message != null) {
            this.handler.onAction(0);
        } else {
            this.onGameAction(gameAction);
        }
    }

    public final void onPress(int x, int y) {
        if (this.dialogOpen && this.dialog != null) {
            // The hit box is stringWidth*10 by maxWidth*15 at messageX, messageY, where " Ok" is
            // drawn. A tap there closes the dialog; elsewhere it moves the dialog.
            if (GameUtil.pointInRect(ScreenLayout.messageX, ScreenLayout.messageY, this.font.getStringWidth(this.message) * 10,
                    this.font.getMaxWidth(this.message) * 15, x, y)) {
                this.dialogOpen = false;
            } else {
                this.dialog.setPosition(x, y);
            }
        } else if (this.message == null || !GameUtil.pointInRect(ScreenLayout.messageX, ScreenLayout.messageY,
                this.font.getStringWidth(this.message) * 10, this.font.getMaxWidth(this.message) * 15, x, y) ||
                this.handler == null) {
            // Title hit box is stringWidth<<1 wide. A title tap gives onAction(0), a message tap
            // onAction(1), and anything else goes to onContentPress.
            if (this.title == null || !GameUtil.pointInRect(ScreenLayout.titleX, ScreenLayout.titleY,
                    this.font.getStringWidth(this.title) << 1, this.font.getMaxWidth(this.title) * 15, x, y) ||
                    this.handler == null) {
                this.onContentPress(x, y);
            } else {
                this.handler.onAction(0);
            }
        } else {
            this.handler.onAction(1);
        }

    }

    /**
     * Taps outside the labels are ignored unless a subclass overrides this.
     */
    public void onContentPress(int x, int y) {
    }

    public final void setHandler(CommandHandler handler) {
        this.handler = handler;
    }
}
