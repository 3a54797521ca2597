/*
 * Main menu whose selected item index picks the next game state. onEnter and onAction both end in
 * onNavigate, and action 1 first flips the sound toggle when the selected item has exactly two
 * values.
 */
package com.garlevel.AcidEffect;

import app.font.Font;
import com.garlevel.util.SoundManager;

public final class MainMenu extends OptionMenu implements CommandHandler {

    public MainMenu(Font font, String t, String m) {
        super(font, ScreenLayout.mainMenuItems, t, m);
        this.setHandler(this);
    }

    public final void onEnter(int selected) {
        this.onNavigate(selected);
    }

    public final void onAction(int action) {
        switch (action) {
        // An item with two values flips its shown value and mute together, then the same index is
        // navigated, so a sound item at index 2 ends there with no state change.
        case 1:
            if (this.options[this.selectedIndex].length == 2) {
                toggleOption();
                SoundManager.getInstance().toggleMute();
            }
            this.onNavigate(this.selectedIndex);
            return;
        }
    }

    /**
     * 0 stops the music and goes to state 10, 1 to 9, 3 to 14, 4 to 6, and 5 destroys the
     * application; 2 and any other index do nothing.
     */
    public final void onNavigate(int selected) {
        switch (selected) {
        case 0:
            SoundManager.getInstance().stopPlayer();
            GameCanvas.setState(10);
            return;
        case 1:
            GameCanvas.setState(9);
            return;
        case 3:
            GameCanvas.setState(14);
            return;
        case 4:
            GameCanvas.setState(6);
            return;
        case 5:
            AcidMidlet.instance.destroyApp(true);
            return;
        case 2:
        default:
            return;
        }
    }
}
