/*
 * Builds five fixed dress-part sets and plays them one at a time. A set is a background image plus
 * an ordered list of frames, and a frame is a group of positioned sprites drawn over that
 * background. The manager keeps the index of the current set and its own frame counter.
 * drawAndAdvance copies that counter into the current set, draws the set, then moves the counter
 * on. buildSets must run before any method that reads a set, because the constructor leaves the
 * list empty and elementAt would throw.
 */
package app.dress;

import app.menus.ChallengeGrid;
import com.garlevel.AcidEffect.ScreenLayout;
import com.garlevel.util.ImageResource;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DressManager {

  /**
   * The order in which buildSets appends the sets fixes their indexes, 0 to 4, which setCurrentSet
   * selects.
   */
  private Vector sets;
  /**
   * Defaults to 0. It is only an index into sets, so it is valid only once buildSets has filled
   * the list.
   */
  private int currentSet;

  /**
   * This counter belongs to the manager and is separate from the frame index each DressPartSet
   * keeps. It reaches a set only through setFrameIndex in drawAndAdvance.
   */
  private int frameIndex;

  /**
   * For every set that buildSets creates this returns 4.
   */
  public final int getCurrentSetSize() {
    DressPartSet dressPartSet = (DressPartSet) sets.elementAt(currentSet);
    return dressPartSet.getFrameCount();
  }

  public final DressPartSet getCurrentSet() {
    return (DressPartSet) sets.elementAt(currentSet);
  }

  public final Vector getSets() {
    return sets;
  }

  public DressManager() {
    this.sets = new Vector();
  }

  /**
   * Every set gets four frames. The first frame holds all of the set's sprites, the middle two
   * hold fewer, and the last is empty. Stepping through the frames therefore removes parts until
   * only the background is left. Calling this twice appends five more sets after the first five.
   */
  public final void buildSets() {
    DressPartSet dressPartSet = new DressPartSet(new ImageResource("theparty_part1", (byte) 3));
    DressPartFrame  dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(85, 128, new ImageResource("theparty_part2", (byte) 3));
    dressPartFrame.addSprite(84, 128, new ImageResource("theparty_part3", (byte) 3));
    dressPartFrame.addSprite(96, 107, new ImageResource("theparty_part4", (byte) 3));
    dressPartSet.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(85, 128, new ImageResource("theparty_part2", (byte) 3));
    dressPartFrame.addSprite(84, 128, new ImageResource("theparty_part3", (byte) 3));
    dressPartSet.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(85, 128, new ImageResource("theparty_part2", (byte) 3));
    dressPartSet.addFrame(dressPartFrame);
   
    // The sprite-less last frame draws only the background. startAllExceptLast never loads it, and
    // with no sprites there is nothing in it to load.
    dressPartFrame = new DressPartFrame();
    dressPartSet.addFrame(dressPartFrame);

    DressPartSet dressPartSet2 = new DressPartSet(new ImageResource("theclass_part1", (byte) 3));
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(88, 85, new ImageResource("theclass_part3", (byte) 3));
    dressPartFrame.addSprite(48, 182, new ImageResource("theclass_part4", (byte) 3));
    dressPartFrame.addSprite(65, 85, new ImageResource("theclass_part2", (byte) 3));
    dressPartSet2.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(88, 85, new ImageResource("theclass_part3", (byte) 3));
    dressPartFrame.addSprite(48, 182, new ImageResource("theclass_part4", (byte) 3));
    dressPartSet2.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(48, 182, new ImageResource("theclass_part4", (byte) 3));
    dressPartSet2.addFrame(dressPartFrame);
   
    dressPartFrame = new DressPartFrame();
    dressPartSet2.addFrame(dressPartFrame);

    DressPartSet dressPartSet3 = new DressPartSet(new ImageResource("thebar_part1", (byte) 3));
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(48, 8, new ImageResource("thebar_part4", (byte) 3));
    dressPartFrame.addSprite(47, 142, new ImageResource("thebar_part3", (byte) 3));
    dressPartFrame.addSprite(113, 288, new ImageResource("thebar_part2", (byte) 3));
    dressPartSet3.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(47, 142, new ImageResource("thebar_part3", (byte) 3));
    dressPartFrame.addSprite(113, 288, new ImageResource("thebar_part2", (byte) 3));
    dressPartSet3.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(113, 288, new ImageResource("thebar_part2", (byte) 3));
    dressPartSet3.addFrame(dressPartFrame);
   
    dressPartFrame = new DressPartFrame();
    dressPartSet3.addFrame(dressPartFrame);

    DressPartSet dressPartSet4 = new DressPartSet(new ImageResource("theroom_part1", (byte) 3));
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(71, 148, new ImageResource("theroom_part3", (byte) 3));
    dressPartFrame.addSprite(89, 135, new ImageResource("theroom_part2", (byte) 3));
    dressPartFrame.addSprite(69, 325, new ImageResource("theroom_part4", (byte) 3));
    dressPartSet4.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(71, 148, new ImageResource("theroom_part3", (byte) 3));
    dressPartFrame.addSprite(89, 135, new ImageResource("theroom_part2", (byte) 3));
    dressPartSet4.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(71, 148, new ImageResource("theroom_part3", (byte) 3));
    dressPartSet4.addFrame(dressPartFrame);
   
    dressPartFrame = new DressPartFrame();
    dressPartSet4.addFrame(dressPartFrame);

    DressPartSet dressPartSet5 = new DressPartSet(new ImageResource("makeup_bg", (byte) 3));
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(33, 281, new ImageResource("makeup_part4", (byte) 3));
    dressPartFrame.addSprite(74, 140, new ImageResource("makeup_part5", (byte) 3));
   dressPartFrame.addSprite(0, 125, new ImageResource("makeup_part1", (byte) 3));
   dressPartFrame.addSprite(181, 37, new ImageResource("makeup_part2", (byte) 3));
   dressPartFrame.addSprite(49, 354, new ImageResource("makeup_part3", (byte) 3));
    dressPartSet5.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(33, 281, new ImageResource("makeup_part4", (byte) 3));
    dressPartFrame.addSprite(74, 140, new ImageResource("makeup_part5", (byte) 3));
    dressPartSet5.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartFrame.addSprite(33, 281, new ImageResource("makeup_part4", (byte) 3));
    dressPartSet5.addFrame(dressPartFrame);
    dressPartFrame = new DressPartFrame();
    dressPartSet5.addFrame(dressPartFrame);
    // Because of this order, the set built from the theparty images is index 0 and the makeup set
    // is index 4.
    sets.addElement(dressPartSet);
    sets.addElement(dressPartSet2);
    sets.addElement(dressPartSet3);
    sets.addElement(dressPartSet4);
    sets.addElement(dressPartSet5);

  }
  
  /**
   * Loads the current set's background and starts the sprites of whichever frame that set last
   * received through setFrameIndex. It does not look at the manager's own counter.
   */
  public final void playCurrent() {
      DressPartSet dressPartSet = (DressPartSet) sets.elementAt(currentSet);
      dressPartSet.playCurrent();
  }
  
  /**
   * The counter is zeroed first so that the next drawAndAdvance shows frame 0 of the newly loaded
   * images.
   */
  public final void restartCurrent() {
      this.frameIndex = 0;
      DressPartSet dressPartSet = (DressPartSet) sets.elementAt(currentSet);
      dressPartSet.startAllExceptLast();
  }
  
  /**
   * Unloads the backgrounds and sprites of every set.
   */
  public final void unloadAll() {
      // Every set is unloaded, not just the current one, so any set must be loaded again before it
      // is drawn.
      for(int i=0; i< sets.size(); i++) {
          DressPartSet dressPartSet = (DressPartSet) sets.elementAt(i); 
             dressPartSet.unloadAll();
      }
    
  }
  
  /**
   * Zeroes the manager's counter in the same way restartCurrent does, but loads no images.
   */
  public final void resetFrame(int frameInd) {
      this.frameIndex = 0;
  }

  /**
   * There is no range check here. An index outside 0 to sets.size()-1 makes the next elementAt
   * call throw ArrayIndexOutOfBoundsException.
   */
  public final void setCurrentSet(int currentSet) {
    this.currentSet = currentSet;
  }
  
  public final int  getCurrentRoom() {
      return currentSet;
  }

  /**
   * Draws using whatever frame index the set last received and leaves both counters unchanged.
   */
  public final void drawCurrent(Graphics g, int currentX, int currentY) {
      DressPartSet dressPartSet = (DressPartSet) sets.elementAt(currentSet);
      dressPartSet.draw(g, currentX, currentY);
  }

  /**
   * Each call draws exactly one frame and then steps the counter, so the first call after a
   * restart draws frame 0.
   */
  public final void drawAndAdvance(Graphics g, int currentX, int currentY) {

      DressPartSet dressPartSet = (DressPartSet) sets.elementAt(currentSet);
      // DressPartSet.draw reads the set's own frameIndex, so the manager's counter has to be
      // pushed in before drawing.
      dressPartSet.setFrameIndex(frameIndex);
      dressPartSet.draw(g, currentX, currentY);
      // For set indexes below ScreenLayout.unlockedRooms the cap is ChallengeGrid.unlockedCount - 1, not the
      // set's own frame count.
      if (currentSet <= ScreenLayout.unlockedRooms - 1) {
          if(frameIndex < ChallengeGrid.unlockedCount - 1)
              this.frameIndex++;
              
      } else {
          // With the four frames buildSets gives every set, the counter goes 0, 1, 2, 3 and then
          // stays at 3. Later calls keep drawing the empty last frame over the background.
          if (frameIndex < dressPartSet.getFrameCount() - 1) {
              this.frameIndex++;
          }
      }
      try
      {
          // Blocks the calling thread for 500 ms on every call, which paces the frame steps. Any
          // exception from the sleep, such as an interruption, is swallowed.
          Thread.sleep(500);
      }catch (Exception e) {
      }

  }

}
