/*
 * Holds an ordered list of positioned sprites that together make one frame of a dress set. drawAll
 * paints them in insertion order, so later sprites cover earlier ones where they overlap. startAll
 * and stopAll pass load and unload on to every sprite.
 */
package app.dress;

import com.garlevel.util.ImageResource;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DressPartFrame {

  private Vector spriteList = new Vector();

  /**
   * The same position and image may be added more than once, and each call adds a separate sprite.
   */
  public final void addSprite(int x, int y, ImageResource image) {

    DressPartSprite partSprite = new DressPartSprite(x, y, image);

    spriteList.addElement(partSprite);
  }

  public final void drawAll(Graphics g, int x, int y) {
    for (int i = 0; i < spriteList.size(); i++) {
      DressPartSprite partSprite = (DressPartSprite) spriteList
          .elementAt(i);
      partSprite.draw(g, x, y);
    }
  }

  public final void startAll() {
    for (int i = 0; i < spriteList.size(); i++) {
      DressPartSprite partSprite = (DressPartSprite) spriteList
          .elementAt(i);
      partSprite.start();
    }
  }

  public final void stopAll() {
    for (int i = 0; i < spriteList.size(); i++) {
      DressPartSprite partSprite = (DressPartSprite) spriteList
          .elementAt(i);
      partSprite.stop();
    }
  }

}
