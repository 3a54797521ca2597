/*
 * Popup text box. show builds a scroll view sized to the text and must run before paint,
 * setPosition or setOffset, which all use that view; paint centres the view inside a border.
 */
package com.garlevel.util;

import com.garlevel.AcidEffect.BaseScreen;
import com.garlevel.AcidEffect.GameCanvas;
import com.garlevel.AcidEffect.ScreenLayout;
import com.garlevel.AcidEffect.ScrollText;

import javax.microedition.lcdui.Graphics;

public final class MessageBox
{
    private ScrollText textView;
    private int top;

    public MessageBox(BaseScreen screen)
    {
    }

    public final void show(String str)
    {
        // The height cap is three quarters of the canvas, for example 240 on a 320-pixel-high
        // screen; shorter text shrinks it to the content height plus half a line.
        top = 10 + GameCanvas.getInstance().getHeight() * 3 / 4 - 10;

        textView = new ScrollText(str, GameCanvas.font, GameCanvas.getInstance().getWidth() * 3 / 4 - 4, top, null, Graphics.HCENTER);

        if (textView.getContentHeight() < top)
            top = textView.getContentHeight() +  GameCanvas.font.getLineHeight() / 2;

        textView.setHeight(top + GameCanvas.font.getLineHeight());
    }
  
    public final void paint(Graphics g)
    {
        int height = textView.getHeight() + 10;
        int x = (ScreenLayout.deviceWidth - textView.getWidth()) >> 1;
        int y = (ScreenLayout.deviceHeight - height) >> 1;

        // The border reaches 2 pixels past each side and 5 pixels above the text.
        GameCanvas.popupBorder.drawFrame(g, x-2, y -5, textView.getWidth() + 4, textView.getHeight() + 10);
        textView.draw(g, x, y);
    }

    public final void setPosition(int x, int y)
    {
        textView.handlePointer(x, y);
    }

    public final void setOffset(int offset)
    {
        textView.scrollByKey(offset);
    }
}
