/*
 * Provides the static measuring and drawing routines that Font delegates to. A character is looked
 * up by its position in the font's chars string, and that position is mapped through
 * data.indexMap[0] to a glyph whose widths or advances entry gives its size. Some characters are
 * handled without a lookup: '^' measures 0, a space measures spaceWidth, and '\n' advances 0.
 * Characters that are not found measure -1. Drawing is done one glyph at a time through
 * data.drawGlyph, moving x by each character's advance.
 */
package app.font;

import javax.microedition.lcdui.Graphics;

/**
 * A class to provide low level interfacing between a FontData, and a Font.
 * 
 */
final class FontRenderer {
  /**
   * Stores the width of each line for the current drawLines call and is reused by every call. More
   * than Font.maxChars lines would overflow it, and that exception is caught and printed inside
   * drawLines.
   */
  private static int[] lineWidths=new int[Font.maxChars];
  // ///////////////////////////////////////////////////////////////////
  // static methods
  // ///////////////////////////////////////////////////////////////////
  static int measureMax(Font textFont, String text) {
    int widestGlyph = 0;
    for (int i = 0; i < text.length(); i++) {
      if (textFont.getGlyphWidth(text.charAt(i)) > widestGlyph) {
        widestGlyph = textFont.getGlyphWidth(text.charAt(i));
      }
    }
    return widestGlyph;
  }

  static int glyphWidth(Font textFont, char c) {
    if (c == '^') {
      return 0;
    } else if (c == ' ') {
      return textFont.spaceWidth;
    }

    int index;

    // get character width
    index = textFont.chars.indexOf(c);
    // Only positions below counts[0] are mapped to a glyph. A character found past that point
    // counts as unknown, just like one that is missing from chars.
    if ((index >= 0) && (index < textFont.data.counts[0])) {
      int frameId = textFont.data.indexMap[0][index];
      return textFont.data.widths[frameId];
    }

    return -1;
  }

  static int charAdvance(Font textFont, char c) {
    if (c == '^') {
      return 0;
    } else if (c == ' ') {
      return textFont.spaceWidth;
    } else if (c == '\n') {
      return 0;
    }

    int index;

    // get character advance
    index = textFont.chars.indexOf(c);
    if ((index >= 0) && (index < textFont.data.counts[0])) {
      int frameId = textFont.data.indexMap[0][index];
      return textFont.data.advances[frameId];

    }

    return -1;
  }

  /**
   * The anchor bits move the start point before drawing. For example, a string 40 wide drawn with
   * HCENTER at x=100 starts at 80. BASELINE raises y by half a line height, and BOTTOM raises it
   * by a full line.
   */
  static void drawText(Font textFont, Graphics g, String text, int tx, int ty, int style) {
    
    int x = tx;
    int y = ty;

    if ((style & Graphics.VCENTER) != 0) {
      throw new RuntimeException("Please use 'BASELINE' instead of 'VCENTER'");
    }

    // adjust position
    if ((style & Graphics.RIGHT) != 0) {
      x -= textFont.getStringWidth(text);
    }
    if ((style & Graphics.HCENTER) != 0) {
      x -= textFont.getStringWidth(text) >> 1;
    }
    if ((style & Graphics.BASELINE) != 0) {
      y -= textFont.lineHeight >> 1;
    }
    if ((style & Graphics.BOTTOM) != 0) {
      y -= textFont.lineHeight;
    }
    

    // render all the characters
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == ' ') {
        x += textFont.spaceWidth;
        continue;
      }

      int index;

      // got the character in the lookup table ??
      index = textFont.chars.indexOf(text.charAt(i));
      // An unknown character is skipped without moving x, so the glyphs on either side are drawn
      // next to each other.
      if ((index >= 0) && (index < textFont.data.counts[0])) {

        // draw the character
        textFont.data.drawGlyph(g, 0, index, x, y, 0);
        x += textFont.getCharAdvance(text.charAt(i));
      }
    }

  }

  /**
   * Lays out an array of lines inside a box. The vertical offset comes from the total height of
   * all the lines, and the horizontal offset is worked out line by line from lineWidths.
   */
  static void drawLines(Font textFont, Graphics g, String text[], int tx, int ty, int boxWidth, int boxHeight, int style) {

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
            lineWidths[(linesArrayIndex)++] = textFont.getStringWidth(text[i]);
        }
        // adjust vertical position
        if ((style & Graphics.BASELINE) != 0) {
            // For example, with boxHeight 100 and 3 lines of height 20, the block begins 20 pixels
            // below ty.
            y += (boxHeight - (linesArrayIndex * textFont.lineHeight)) >> 1;
        }
        if ((style & Graphics.BOTTOM) != 0) {
            y += (boxHeight - (linesArrayIndex * textFont.lineHeight));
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
                        // An embedded newline is neither drawn nor advanced past, because the
                        // lines are already split.
                        if (lineTable[j][i] == '\n') {
                        continue;
                    }
                    if (lineTable[j][i] == ' ') {
                        x += textFont.spaceWidth;
                        continue;
                    }

                    int index;

                    index = textFont.chars.indexOf(lineTable[j][i]);

                    // '^' passes this test even when it is not in chars. It is never drawn and
                    // advances by 0.
                    if ((index >= 0) && (index < textFont.data.counts[0]) || lineTable[j][i] == '^') {

                        // draw the character
                        if (lineTable[j][i] != '^') {
                            textFont.data.drawGlyph(g, 0, index, x, y, 0);
                        }
                        x += textFont.getCharAdvance(lineTable[j][i]);
                    } else {
                        // an unknown character stops all drawing
                        return;
                    }
                }

            y += textFont.lineHeight;
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

}

  
  
  /**
   * This compares getGlyphWidth values just as measureMax does, so it returns the same result.
   */
  static int measureMaxAdvance(Font textFont, String text) {
    int widestGlyph = 0;
    for(int i=0;i<text.length();i++){
      if(widestGlyph<textFont.getGlyphWidth(text.charAt(i))){
        widestGlyph = textFont.getGlyphWidth(text.charAt(i));
      }
    }
    return widestGlyph;
  }
}
