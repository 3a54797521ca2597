package com.garlevel.AcidEffect;

/**
 * Screen callbacks. In the shown screens onAction gets 1 from the message label or key B and 0
 * from the title label or key A.
 */
public interface CommandHandler {
    void onEnter(int index);
    void onAction(int index);
    void onNavigate(int index);
}
