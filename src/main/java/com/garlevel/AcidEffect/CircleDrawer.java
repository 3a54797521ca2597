/*
 * Draws a filled circle into an int pixel buffer with the midpoint circle algorithm, either
 * clearing pixels to 0 or painting them one fixed opaque colour. drawCircle stores the buffer size
 * and mode in static fields that setPixel then reads, so one call must finish before another
 * starts. Each step of the loop fills horizontal spans for the octants and sets the edge pixels.
 */
package com.garlevel.AcidEffect;

/**
This class draws circle
 **/

public final class CircleDrawer {
   private static int width;
   private static int height;
   private static boolean revealing;


   /**
    * Covers columns x to x+w inclusive on rows y and y+1, so every span is two pixels tall; e.g. x
    * 5, w 4 sets columns 5 to 9.
    */
   private static void drawRow(int x, int y, int w, int step, int[] buff) {
      for (int i = x; i <= x + w; i++) {
         for (int j = y; j <= y + 1; j++)setPixel(i, j, buff);
      }
   }

   /**
    * fill true writes 0 into each covered pixel, fill false writes the grey colour.
    */
   public static void drawCircle(int[] buff, int buffWidth, int buffHeight, int centerX, int centerY, int r, boolean fill) {
      CircleDrawer.revealing = fill;
      width = buffWidth;
      height = buffHeight;
      int x = 0;
      int y = r;
      drawRow(centerX - y, centerY, y << 1, 1, buff);
      setPixel(centerX, centerY + y, buff);
      setPixel(centerX, centerY + y, buff);
      setPixel(centerX, centerY - y, buff);
      setPixel(centerX, centerY - y, buff);
      setPixel(centerX + y, centerY, buff);
      setPixel(centerX - y, centerY, buff);
      setPixel(centerX + y, centerY, buff);
      setPixel(centerX - y, centerY, buff);
      // p is the midpoint decision value. For r 5 it starts at -4: x goes to 1, then 2 with p at
      // 4, then y drops to 4 as x reaches 3, and the loop stops because x is no longer below y -
      // 1.
      int p = 1 - r;
      while (x < y - 1) {
         int d = y;
         if (p < 0) {
            ++x;
         } else {
            y--;
            ++x;
         }
         if (p < 0) {
            p += (x << 1) + 1;
         } else {
            p += ((x - y) << 1) + 1;
         }
         // When y has just dropped, the spans at rows plus and minus y, 2x wide, are drawn; x < y
         // keeps them from repeating the spans drawn at rows plus and minus x.
         if (y < d && x < y) {
            drawRow(centerX - x, centerY + y, x << 1, 1, buff);
            drawRow(centerX - x, centerY - y, x << 1, 1, buff);
            setPixel(centerX + x, centerY + y, buff);
            setPixel(centerX - x, centerY + y, buff);
            setPixel(centerX + x, centerY - y, buff);
            setPixel(centerX - x, centerY - y, buff);
         }
         drawRow(centerX - y, centerY + x, y << 1, 1, buff);
         drawRow(centerX - y, centerY - x, y << 1, 1, buff);
         setPixel(centerX + y, centerY + x, buff);
         setPixel(centerX - y, centerY + x, buff);
         setPixel(centerX + y, centerY - x, buff);
         setPixel(centerX - y, centerY - x, buff);
      }
   }

   /**
    * Pixels off the buffer are dropped; the index is row-major, x + y * width.
    */
   private static void setPixel(int x, int y, int[] buff) {
      if (x < width && y < height && x >= 0 && y >= 0) {
         if (revealing) {
            buff[x + y * width] = 0;
         } else {
            buff[x + y * width] = 0xff454948;
         }
      }
   }
}
