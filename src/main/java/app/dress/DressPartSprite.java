package app.dress;

import com.garlevel.AcidEffect.ScreenLayout;
import com.garlevel.util.GameUtil;
import com.garlevel.util.ImageResource;

import javax.microedition.lcdui.Graphics;

public final class DressPartSprite {

  private int offsetY, offsetX;

  private ImageResource image;

  /**
   * Offsets are computed once here, so a later change to the ScreenLayout scales does not move a
   * sprite that already exists.
   */
  public DressPartSprite(int x, int y, ImageResource image) {
    this.offsetY = GameUtil.applyPercent(y, ScreenLayout.pictureScale);
    
    // Start x at half the gap between 310 scaled by scalePercent and 310 scaled by pictureScale,
    // then add x scaled like y.
    this.offsetX =(GameUtil.applyPercent(310, ScreenLayout.scalePercent) 
                - GameUtil.applyPercent(310, ScreenLayout.pictureScale))>>1;
    this.offsetX += GameUtil.applyPercent(x, ScreenLayout.pictureScale);
    this.image = image;
  }

  public final void draw(Graphics g, int x, int y) {
    g.drawImage(image.getImage(), x + offsetX, y + offsetY, 0);
  }

  /**
   * start() loads the scaled image and stop() unloads it.
   */
  public final void start() {
    image.load();
  }

  public final void stop() {
    image.unload();
  } 

}
