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
    Font game;
    String title;
    String message;
    protected CommandHandler handler;
    boolean showMessage = true;
    private MessageBox dialog;
    private boolean dialogOpen;

    public BaseScreen(Font game, String t, String m) {
        this.title = t;
        this.message = m;
        this.game = game;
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

    protected abstract void onTick(int selected);

    /**
     * paintContent runs first so the dialog or labels draw on top of it.
     */
    public final void paint(Graphics g) {
        this.paintContent(g);
        if (this.dialogOpen && this.dialog != null) {
            // While a dialog is open, " Ok" takes the message spot and the title is not drawn.
            GameCanvas.font.drawString(g, " Ok", ScreenLayout.pointerX, ScreenLayout.pointerY, 20);
            this.dialog.paint(g);
        } else {
            this.game.setColor(0);
            if (this.title != null) {
                this.game.drawString(g, this.title, ScreenLayout.titleGap, ScreenLayout.bottomY, 20);
            }

            if (this.message != null && this.showMessage) {
                this.game.drawString(g, this.message, ScreenLayout.pointerX, ScreenLayout.pointerY, 20);
            }

        }
    }

    /**
     * With a dialog open, offsetY goes to the dialog and code B closes it. Otherwise B gives
     * onAction(1) and A gives onAction(0), both only with a handler and a message; anything else
     * goes to onTick.
     */
    public final void handleKey(int key2, int offsetY) {
        if (this.dialogOpen && this.dialog != null) {
            this.dialog.setOffset(offsetY);
            if (GameUtil.isCodeB(key2)) {
                this.dialogOpen = false;
            }
        } else if (GameUtil.isCodeB(key2) && this.handler != null && this.message != null) {
            this.handler.onAction(1);
        } else if (GameUtil.isCodeA(key2) && this.handler != null && this.message != null) {
            this.handler.onAction(0);
        } else {
            this.onTick(offsetY);
        }
    }

    public final void onPointerReleased(int x, int y) {
        if (this.dialogOpen && this.dialog != null) {
            // The hit box is stringWidth*10 by maxWidth*15 at pointerX, pointerY, where " Ok" is
            // drawn. A tap there closes the dialog; elsewhere it moves the dialog.
            if (GameUtil.pointInRect(ScreenLayout.pointerX, ScreenLayout.pointerY, this.game.getStringWidth(this.message) * 10,
                    this.game.getMaxWidth(this.message) * 15, x, y)) {
                this.dialogOpen = false;
            } else {
                this.dialog.setPosition(x, y);
            }
        } else if (this.message == null || !GameUtil.pointInRect(ScreenLayout.pointerX, ScreenLayout.pointerY,
                this.game.getStringWidth(this.message) * 10, this.game.getMaxWidth(this.message) * 15, x, y) ||
                this.handler == null) {
            // Title hit box is stringWidth<<1 wide. A title tap gives onAction(0), a message tap
            // onAction(1), and anything else goes to onPointerMoved.
            if (this.title == null || !GameUtil.pointInRect(ScreenLayout.titleGap, ScreenLayout.bottomY,
                    this.game.getStringWidth(this.title) << 1, this.game.getMaxWidth(this.title) * 15, x, y) ||
                    this.handler == null) {
                this.onPointerMoved(x, y);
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
    public void onPointerMoved(int x, int y) {
    }

    public final void setHandler(CommandHandler handler) {
        this.handler = handler;
    }
}
