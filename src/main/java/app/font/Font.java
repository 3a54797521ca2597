package app.font;

import javax.microedition.lcdui.Graphics;

/**
 * A class that encapsulates a FontData, and interfaces directly with the
 * FontRenderer.
 * 
 */
public final class Font {
	private int color;
    FontData data;

    public String chars = "";
    public int spaceWidth = 0;
    public int lineHeight = 0;
    public  static int counter =0; 
    /**
     * Caps the number of lines drawLines can take and sizes its shared width buffer. More than 140
     * lines raise an exception inside drawLines.
     */
    static int maxChars = 140;
    /**
     * Constructor for Font
     * @param fontBin - The font binary data
     * @param fontChars - The characters in the order they appear in the given font
     * @param alphaBlend - Not used
     */
    public Font(byte[] fontBin,String fontChars, boolean alphaBlend) {
        data = new FontData();
        data.setData(fontBin, true);
        
        chars = fontChars;
        
        //width for the space character
        spaceWidth = data.advances[0];
        //height of a line of text
        lineHeight = data.height;
    }
   
    public final void setColor(int color) {
    	this.color = color;
    }

    /**
     * For null or blank text this returns the line height instead of a width.
     */
    public final int getMaxWidth(String text) {
        if((text!=null)&&(text.trim().length()!=0)){
            return (FontRenderer.measureMax(this, text));
        }
        return lineHeight;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    public final int getGlyphWidth(char c) {
        return FontRenderer.glyphWidth(this, c);
    }

    public final int getCharAdvance(char c) {
        return FontRenderer.charAdvance(this, c);
    }

    /**
     * Characters missing from the font each add -1, and null text throws.
     */
    public final int getStringWidth(String text) {
      int offset=0;
      for (int i=0;i<text.length();i++){
        offset+=FontRenderer.charAdvance(this, text.charAt(i));
      }
        return offset;
    }
    
    public final int getMaxAdvance(String text) {
      return FontRenderer.measureMaxAdvance(this, text);
    }

    /**
     * The color is pushed into the data before every draw, so each call uses this Font's current
     * color.
     */
    public final void drawString(Graphics g, String text, int x, int y, int style) {
    	data.setColor(color);
        FontRenderer.drawText(this, g, text, x, y, style);
    }
    public final void drawStrings(Graphics g, String[] text, int x, int y, int width,int height,int style) {
		data.setColor(color);
    	FontRenderer.drawLines(this, g, text, x, y,width,height, style);
    }
    
}
