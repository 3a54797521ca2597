package com.garlevel.AcidEffect;

/**
 * Screen callbacks. In the shown screens onAction gets 1 from the message label or the right soft
 * key and 0 from the title label or the left soft key.
 */
public interface CommandHandler {
    void onEnter(int index);
    void onAction(int index);
    void onNavigate(int index);
}
