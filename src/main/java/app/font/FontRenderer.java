package app.font;

import javax.microedition.lcdui.Graphics;

/**
 * A class to provide low level interfacing between a FontData, and a Font.
 * 
 */
final class FontRenderer {
  /**
   * One buffer shared by all drawLines calls, sized by Font.maxChars.
   */
  private static int[] lineWidths=new int[Font.maxChars];
  // ///////////////////////////////////////////////////////////////////
  // static methods
  // ///////////////////////////////////////////////////////////////////
  static int measureMax(Font fntData, String text) {
    int retValue = 0;
    for (int i = 0; i < text.length(); i++) {
      if (fntData.getGlyphWidth(text.charAt(i)) > retValue) {
        retValue = fntData.getGlyphWidth(text.charAt(i));
      }
    }
    return retValue;
  }

  /**
   * '^' has zero width and space uses spaceWidth. Characters not in chars, or at or past
   * counts[0], return -1.
   */
  static int glyphWidth(Font fntData, char c) {
    if (c == '^') {
      return 0;
    } else if (c == ' ') {
      return fntData.spaceWidth;
    }

    int index;

    // get character width
    index = fntData.chars.indexOf(c);
    if ((index >= 0) && (index < fntData.data.counts[0])) {
      int imapIndex = fntData.data.indexMap[0][index];
      return fntData.data.widths[imapIndex];
    }

    return -1;
  }

  /**
   * Same lookup as glyphWidth, but reads advances, and '\n' also gives 0.
   */
  static int charAdvance(Font fntData, char c) {
    if (c == '^') {
      return 0;
    } else if (c == ' ') {
      return fntData.spaceWidth;
    } else if (c == '\n') {
      return 0;
    }

    int index;

    // get character advance
    index = fntData.chars.indexOf(c);
    if ((index >= 0) && (index < fntData.data.counts[0])) {
      int imapIndex = fntData.data.indexMap[0][index];
      return fntData.data.advances[imapIndex];

    }

    return -1;
  }

  static void drawText(Font fntData, Graphics g, String text, int tx, int ty, int style) {
    
    int x = tx;
    int y = ty;

    if ((style & Graphics.VCENTER) != 0) {
      throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
    }

    // adjust position
    if ((style & Graphics.RIGHT) != 0) {
      // RIGHT shifts left by the full width and HCENTER by half, so width 40 moves x by 20. If
      // both flags are set, x moves by 60.
      x -= fntData.getStringWidth(text);
    }
    if ((style & Graphics.HCENTER) != 0) {
      x -= fntData.getStringWidth(text) >> 1;
    }
    // BASELINE treats y as the vertical middle: with lineHeight 14, y moves up 7.
    if ((style & Graphics.BASELINE) != 0) {
      y -= fntData.lineHeight >> 1;
    }
    if ((style & Graphics.BOTTOM) != 0) {
      y -= fntData.lineHeight;
    }
    

    // render all the characters
    for (int i = 0; i < text.length(); i++) {
      // Here '^' and '\n' get no special case, and characters not in the font are skipped without
      // advancing.
      if (text.charAt(i) == ' ') {
        x += fntData.spaceWidth;
        continue;
      }

      int index;

      // got the character in the lookup table ??
      int length = fntData.chars.length();
      index = fntData.chars.indexOf(text.charAt(i));
      if ((index >= 0) && (index < fntData.data.counts[0])) {

        // draw the character
        fntData.data.drawGlyph(g, 0, index, x, y, 0);
        x += fntData.getCharAdvance(text.charAt(i));
      }
    }

  }

  /**
   * Each array element is one line; nothing is wrapped here.
   */
  static void drawLines(Font fntData, Graphics g, String text[], int tx, int ty, int boxWidth, int boxHeight, int style) {

    int y = ty;

    // Thrown before the try, so the caller gets it.
    if ((style & Graphics.VCENTER) != 0) {
        throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
    }

    try {

        char[][] lineTable = new char[Font.maxChars][];
        int linesArrayIndex = 0;
       
        for (int i = 0; i < text.length; i++) {
            lineTable[linesArrayIndex] = text[i].toCharArray();
            lineWidths[(linesArrayIndex)++] = fntData.getStringWidth(text[i]);
        }
        // adjust vertical position
        if ((style & Graphics.BASELINE) != 0) {
            // BASELINE centres the block in the box. For a box of 100 and 3 lines of 20, y moves
            // down 20.
            y += (boxHeight - (linesArrayIndex * fntData.lineHeight)) >> 1;
        }
        if ((style & Graphics.BOTTOM) != 0) {
            y += (boxHeight - (linesArrayIndex * fntData.lineHeight));
        }
        for (int j = 0; j < linesArrayIndex; j++) {
            int x = tx;
            // adjust horizontal position
            if ((style & Graphics.RIGHT) != 0) {
                x += boxWidth - lineWidths[j];
            }
            if ((style & Graphics.HCENTER) != 0) {
                x += (boxWidth - lineWidths[j]) >> 1;
            }

            // render all the characters
                for (int i = 0; i < lineTable[j].length; i++) {
                        if (lineTable[j][i] == '\n') {
                        continue;
                    }
                    if (lineTable[j][i] == ' ') {
                        x += fntData.spaceWidth;
                        continue;
                    }

                    int index;

                    index = fntData.chars.indexOf(lineTable[j][i]);

                    // '^' draws nothing and advances 0. A character not in the font ends the whole
                    // method, so later lines are not drawn.
                    if ((index >= 0) && (index < fntData.data.counts[0]) || lineTable[j][i] == '^') {

                        // draw the character
                        if (lineTable[j][i] != '^') {
                            fntData.data.drawGlyph(g, 0, index, x, y, 0);
                        }
                        x += fntData.getCharAdvance(lineTable[j][i]);
                    } else {
                        // an unknown character stops all drawing
                        return;
                    }
                }

            y += fntData.lineHeight;
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

}

  
  
  /**
   * Returns the widest glyph width in text, the same value measureMax gives.
   */
  static int measureMaxAdvance(Font fntData, String text) {
    int retValue = 0;
    for(int i=0;i<text.length();i++){
      if(retValue<fntData.getGlyphWidth(text.charAt(i))){
        retValue = fntData.getGlyphWidth(text.charAt(i));
      }
    }
    return retValue;
  }
}
