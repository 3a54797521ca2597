/*
 * Moves one enemy across the board grid. update() steers it between random target cells on a
 * LinearMover, turns its direction frame one step per finished walk animation, and on reaching an
 * occupied cell plays a 16-frame loop before freeing the cells. The Glyph callbacks only record
 * events or draw the blast circle, and update() consumes the recorded end event on the next tick.
 * Squash and hit endings take the bug out of the PlayScreen enemy list, and may spawn new bugs or
 * stun nearby ones. CellGrid, ScreenLayout and PlayScreen statics are shared throughout, and
 * paint() and currentSprite() choose the glyph by state.
 */
package com.garlevel.AcidEffect;

import app.font.Glyph;
import app.font.GlyphListener;
import app.font.GlyphTable;
import com.garlevel.util.GameUtil;
import javax.microedition.lcdui.Graphics;

/**
 * Walks from cell centre to cell centre on a LinearMover. Glyph callbacks only raise animationEnded,
 * and the next update() acts on it. State 0 faces the target, 1 turns frame by frame, 2 shows the
 * squash or hit sprite, and 3 loops animSet. In states 2 and 3 the bug does not move.
 */
public final class Bug
  implements GlyphListener
{
  /**
   * Cell the current leg starts from. The constructor sets it off the board (row -3 or rows + 3,
   * column -3, 0 or columns), and each reached target replaces it.
   */
  private int startCol;
  private int startRow;
  /**
   * Stays -1 until pickNewTarget runs in the constructor. After that it is a cell from randomCell
   * that differs from the start cell.
   */
  private int targetRow = -1;
  private int targetCol = -1;
  LinearMover position;
  /**
   * 0 walking, 1 turning, 2 squash or hit, 3 looping animSet. setState lets other code switch
   * straight to any of these.
   */
  private int state;
  /**
   * Direction frame 0..15. paint() rewrites it in state 0 from the heading of the current leg, so
   * a turn begins from the frame last drawn.
   */
  private int frame;
  /**
   * Frame a state 1 turn stops at. It is also the frame that ends the state 3 loop.
   */
  private int targetFrame;
  private Glyph walkSprite;
  private Glyph squashSprite;
  private Glyph idleSprite;
  private Glyph hitSprite;
  private GlyphTable spriteSet;
  /**
   * True when the turn runs down through the frames, which update() chooses as the shorter way
   * round.
   */
  private boolean reversing = false;
  /**
   * Unbounded step counter; only its value modulo 16 becomes frame.
   */
  private int turnCounter;
  /**
   * Number of arrivals at a target. State 3 can start only on an even count, and the count is the
   * seed passed to CellGrid.pickFreeCell.
   */
  private int arrivalCount =0;
  /**
   * Marks the shiny bug made when a squash ends with an enemy count that is a multiple of 3. It
   * never enters state 3 and is drawn with idleSprite or hitSprite.
   */
  boolean spawned = false;

  /**
   * Set when a neighbour's hit catches this bug. A stunned bug spawns no new bugs when its squash
   * ends.
   */
  private boolean stunned = false;
   private PlayScreen game;
  private GlyphTable animSet;
  private int animFrame;

  /**
   * Frame state 3 started on. Reaching it again sets loopCount so that the loop can finish.
   */
  private int loopStartFrame;
  private int loopCount;
  /**
   * Set by onAnimationEnd and cleared by update(). If two animations end within one tick, only the
   * latest endedGlyph is handled.
   */
  private boolean animationEnded = false;
  private Glyph endedGlyph;

  public Bug(PlayScreen playScreen)
  {
	PlayScreen.bugsMade++;
    this.game = playScreen;

      // The raised count picks the entry corner. Count mod 4 of 1 gives row -3 at column columns,
      // 2 gives row rows + 3 at columns, 3 gives row rows + 3 at column 0, and 0 gives row -3,
      // column -3.
      if(PlayScreen.bugsMade!=0){
        if(PlayScreen.bugsMade%4==1){
        	startRow = -3;
        	startCol = ScreenLayout.columns ;
        }else if(PlayScreen.bugsMade%4==2){
        	startRow = ScreenLayout.rows +3;
        	startCol = ScreenLayout.columns ;
        }else if(PlayScreen.bugsMade%4==3){
        	startRow = ScreenLayout.rows +3;
        	startCol = 0;
        }else{
        	startRow = -3;
        	startCol = -3;
        }
      }else{
    	  startRow = -3;
    	  startCol = -3;
      }
      // The target must exist before setPath, which runs from the start cell's centre to the
      // target's centre.
      pickNewTarget();
      this.position = new LinearMover();

      this.position.setPath(cellToX(this.startCol), cellToY(this.startRow), cellToX(this.targetCol), cellToY(this.targetRow));

    // animSet holds the 16 direction frames of bugSprites. It reports its events here, as do the
    // idle, hit and squash sprites.
    this.animSet = new GlyphTable(PlayScreen.bugSprites);

    spriteSet = new GlyphTable(PlayScreen.bombSprites);

    idleSprite = spriteSet.getGlyph(0);
    hitSprite = spriteSet.getGlyph(1);
    idleSprite.setListener(this);
    hitSprite.setListener(this);
    squashSprite = new Glyph(PlayScreen.blastSprites, 1);
    squashSprite.setListener(this);
    squashSprite.setListener(this);
    this.animSet.addListener(this);
    this.state = 0;
  }

  private void pickNewTarget() {
	Point newTarget = randomCell();

	// Draws again while the pick equals the start cell, so a leg is never zero length.
	for (Point point = new Point(startCol, startRow); newTarget.equals(point);)
	{
	  newTarget = randomCell();
	}
	// In the Point that randomCell builds, y holds the column and x the row.
	this.targetCol = newTarget.y;
	this.targetRow = newTarget.x;
  }

  public final void setState(int nextState)
  {
    this.state = nextState;
  }

  public final void update()
  {
    // Each onAnimationEnd event is handled once and then cleared.
    if (this.animationEnded) {
      this.animationEnded = false;
      // Squash ending. This is skipped while GameCanvas is in state 7 or 3, because onAnimationEnd
      // has already removed the bug in those states.
      if ((this.endedGlyph == this.squashSprite) && (this.state == 2)
        && (GameCanvas.getState() != 7 && GameCanvas.getState() != 3))
      {
        // With the enemy count a multiple of 3 and no stun, a shiny bug is added through addEnemy.
        // The cell marking and removal below belong only to the else branch.
        if ((this.game.enemies.size() % 3 == 0) && (!this.stunned))
        {
          Bug shinyBug = new Bug(this.game);
          shinyBug.spawned = true;
          this.game.addEnemy(shinyBug);
        }
        else
        {
          if ((!this.stunned) && (this.game.enemies.size() < 8))
          {
            // randomInt is called again for the bound on every pass. New bugs go straight into the
            // vector rather than through addEnemy.
            for (int i = 0; i < GameUtil.randomInt(1, 3); i++)
            {
              this.game.enemies.addElement(new Bug(this.game));
            }
          }

          // Claims the grid cells within revealRadius of the bug, in board-relative pixels.
          CellGrid.markOccupied(this.position.x - ScreenLayout.boardLeft, this.position.y - ScreenLayout.boardTop, ScreenLayout.revealRadius);

          this.game.enemies.removeElement(this);
        }
      }else if ((this.endedGlyph == this.hitSprite) && (this.state == 2))
      {
        // Hit ending. The rectangle of bombSprites frame 9, placed at this bug's position, becomes
        // the stun area. Each enemy whose current sprite collides with it is stunned and put in
        // state 2.
        int[] stunArea = new int[4];
        PlayScreen.bombSprites.getFrameRectAt(9, this.position.x, this.position.y, stunArea);
        for (int i = 0; i < this.game.enemies.size(); i++)
        {
          Bug nearBug = (Bug)this.game.enemies.elementAt(i);
          // currentSprite() is null in state 2, so bugs already in that state, this one included,
          // are passed over.
          if (nearBug.currentSprite() != null) {
            if (nearBug.currentSprite().collides(nearBug.position.x, nearBug.position.y, stunArea))
            {
              nearBug.stunned = true;
              nearBug.state = 2;
            }
          }
        }
        this.game.enemies.removeElement(this);
      }
      else if (this.state == 3)
      {
        // Loops the 16 animSet frames. loopCount becomes 1 when animFrame returns to
        // loopStartFrame, so at least one full loop runs before the circle is cleared and the cells
        // freed.
        this.animSet.getGlyph(this.animFrame).play();
        this.animFrame += 1;
        this.animFrame %= 16;
        if ((this.loopCount > 0) && (this.animFrame == this.targetFrame)) {
          this.loopCount = 0;
          CircleDrawer.drawCircle(this.game.pixelBuffer, ScreenLayout.boardWidth , ScreenLayout.boardHeight , this.position.x - ScreenLayout.boardLeft, this.position.y - ScreenLayout.boardTop, ScreenLayout.revealRadius, false);
          CellGrid.markFree(this.position.x - ScreenLayout.boardLeft, this.position.y - ScreenLayout.boardTop, ScreenLayout.revealRadius);
          this.state = 0;
        } else if ((this.loopCount == 0) && (this.animFrame == this.loopStartFrame)) {
          this.loopCount += 1;
        }
      }
      else if ((this.state == 1) && (endedGlyph == this.walkSprite))
      {
        // Only the end of the current walkSprite advances the turn. Each step builds and listens
        // to a fresh Glyph for the next frame until frame reaches targetFrame.
        if (!this.reversing){
          this.turnCounter += 1;
        }else {
          this.turnCounter -= 1;
        }

        // Java % keeps the sign, so 16 is added to wrap negatives, e.g. turnCounter -3 gives
        // frame 13.
        this.frame = (this.turnCounter % 16 + 16) % 16;

        if (this.frame == this.targetFrame) {
          this.state = 0;
        } else {
          this.walkSprite = new Glyph(PlayScreen.bugSprites, this.frame);
          this.walkSprite.setListener(this);
        }
      }
    }

    // States 2 and 3 stop here. Otherwise, arrival means the position lies in the cellSize square
    // centred on the target cell, for example within 5 pixels either way when cellSize is 10.
    if ((this.state == 2) || (this.state == 3)) {
      return;
    }if (GameUtil.pointInRect(cellToX(this.targetCol) - (ScreenLayout.cellSize >> 1),
      cellToY(this.targetRow) - (ScreenLayout.cellSize >> 1), ScreenLayout.cellSize, ScreenLayout.cellSize, this.position.x, this.position.y)) {
      // Row-major CellGrid index, e.g. row 2, column 5 with 31 columns gives 67.
      int i = this.targetRow * ScreenLayout.columns + this.targetCol;
      this.arrivalCount += 1;
      // An occupied target on an even arrival starts state 3, facing the heading of the leg just
      // walked. The bug stays on the cell, so the first update after state 3 arrives again with an
      // odd count and takes the else branch to a new target.
      if ((CellGrid.isOccupied(i)) && (this.arrivalCount % 2 == 0) && (!this.spawned)) {
        this.loopStartFrame = (this.animFrame = shiftFrame(GameCanvas.getDirection(this.position.startX, this.position.startY, this.position.endX, this.position.endY)));

        this.animSet.getGlyph(this.animFrame).play();
        this.loopCount = 0;
        this.state = 3;
      } else {
        // The reached target becomes the new start. The new path begins at the actual position
        // rather than the cell centre, so the bug does not jump.
        this.startCol = this.targetCol;
        this.startRow = this.targetRow;
        pickNewTarget();
        // The turn counts from the frame last drawn.
        this.turnCounter = this.frame;
        this.targetFrame = findFrame(cellToX(this.startCol), cellToY(this.startRow), cellToX(this.targetCol), cellToY(this.targetRow));

        this.position.setPath(this.position.x, this.position.y, cellToX(this.targetCol), cellToY(this.targetRow));

        // Equal frames skip the turn. Otherwise, e.g. frame 3 to 14 gives (3 - 14 + 16) % 16 = 5,
        // so the turn counts down 2, 1, 0, 15, 14 in five steps instead of eleven upward.
        if (this.targetFrame == this.frame) {
          this.state = 0;
        } else {
          this.walkSprite = new Glyph(PlayScreen.bugSprites, this.frame);
          this.walkSprite.setListener(this);

          // A target fewer than 8 of the 16 frames below the current one sets reversing, which
          // makes turnCounter count down.
          if ((this.frame - this.targetFrame + 16) % 16 < 8)
            this.reversing = true;
          else {
            this.reversing = false;
          }
          this.state = 1;
        }
      }
    }

    // Checked again because the arrival branch may have switched to state 3. Movement also runs in
    // state 1, so the bug turns while it walks.
    if ((this.state != 2) && (this.state != 3))
      this.position.advance(ScreenLayout.moveSpeed);
  }

  /**
   * Maps a GameCanvas direction to a sprite frame by adding 4 modulo 16: heading 0 gives 4, 11
   * gives 15, and 12 wraps to 0. Heading 15, and any value outside 0..14, gives 3.
   */
  private static int shiftFrame(int heading)
  {
    if (heading == 0) {
      return 4;
    }
    if (heading == 1) {
        return 5;
    }
    if (heading == 2) {
        return 6;
    }
    if (heading == 3) {
        return 7;
    }
    if (heading == 4) {
        return 8;
    }
    if (heading == 5) {
        return 9;
    }
    if (heading == 6) {
        return 10;
    }
    if (heading == 7) {
        return 11;
    }
    if (heading == 8) {
        return 12;
    }
    if (heading == 9) {
        return 13;
    }
    if (heading == 10) {
        return 14;
    }
    if (heading == 11) {
        return 15;
    }
    if (heading == 12) {
        return 0;
    }
    if (heading == 13) {
        return 1;
    }
    if (heading == 14) {
        return 2;
    }
    return 3;
  }

  /**
   * Frame for the heading from the first point to the second. It is used for turn targets and for
   * state 0 drawing.
   */
  private int findFrame(int fromX, int fromY, int toX, int toY) {
    return shiftFrame(GameCanvas.getDirection(fromX, fromY, toX, toY));
  }

  /**
   * Draws the glyph for the current state at the bug's position. In state 0 it also writes the
   * drawn frame into frame, where update() starts the next turn. A shiny bug keeps idleSprite in
   * states 0 and 1.
   */
  public final void paint(Graphics graphics) {
    switch (this.state)
    {
    case 0:
      int j = findFrame(cellToX(this.startCol), cellToY(this.startRow), cellToX(this.targetCol), cellToY(this.targetRow));

      if(spawned)
    	  idleSprite.paint(graphics, this.position.x, this.position.y, 0, true);
      else{
    	  this.animSet.getGlyph(j).paint(graphics, this.position.x, this.position.y, 0, true);

    	  frame = j;
      }
      break;
    case 1:
    	if(spawned)
      	  idleSprite.paint(graphics, this.position.x, this.position.y, 0, true);
    	else this.walkSprite.paint(graphics, this.position.x, this.position.y, 0, false);

      break;
    case 2:
      if(spawned)
    	  hitSprite.paint(graphics, this.position.x, this.position.y, 0, false);
      else
    	  this.squashSprite.paint(graphics, this.position.x, this.position.y, 0, false);

      break;
    case 3:
      this.animSet.getGlyph(this.animFrame).paint(graphics, this.position.x, this.position.y, 0, false);
    }
  }

  /**
   * Pixel centre of a column. With the defaults, column 0 is 24 + 0 + 5 = 29, and the off-board
   * column -3 is 24 - 30 + 5 = -1.
   */
  private static int cellToX(int cellIndex) { return ScreenLayout.boardLeft + cellIndex * ScreenLayout.cellSize + (ScreenLayout.cellSize >> 1); }

  /**
   * Same for rows from boardTop, so row -3 gives 66 - 30 + 5 = 41.
   */
  private static int cellToY(int cellIndex) {
    return ScreenLayout.boardTop + cellIndex * ScreenLayout.cellSize + (ScreenLayout.cellSize >> 1);
  }

  private Point randomCell() {
	// arrivalCount seeds the pick. For example, 67 with 31 columns gives row 2, col 5, returned as
	// Point(y=col, x=row), since Point takes y first.
	int j = CellGrid.pickFreeCell(this.arrivalCount);
    int i = j / ScreenLayout.columns;
    int k = j % ScreenLayout.columns;

    return new Point(k, i);
  }

  /**
   * Records the event for update(). A GameCanvas state of 7 with any ending, or of 3 with a squash
   * or hit ending, removes the bug at once from the PlayScreen instance's list. If that empties
   * the list, pixelBuffer is zeroed and all projectiles are dropped.
   */
  public final void onAnimationEnd(Glyph glyph)
  {
		this.animationEnded = true;
		this.endedGlyph = glyph;

		if ((GameCanvas.getState() == 7)
				|| ((GameCanvas.getState() == 3)
				&& ((glyph == squashSprite) || (glyph == hitSprite))))
			{
				PlayScreen.getInstance().enemies.removeElement(this);
				if (PlayScreen.getInstance().enemies.isEmpty()){
					for (int j = 0; j < PlayScreen.getInstance().pixelBuffer.length; j++) {
						PlayScreen.getInstance().pixelBuffer[j] = 0;
					}
					PlayScreen.getInstance().projectiles.removeAllElements();
				}
		}
  }

  /**
   * Makes the same choice as paint() but does not write frame. State 2 and unknown states give
   * null, which the stun scan treats as not hittable.
   */
  public final Glyph currentSprite()
  {
    Glyph currentGlyph;
    switch (this.state)
    {
    case 0:
      int j = findFrame(cellToX(this.startCol), cellToY(this.startRow), cellToX(this.targetCol), cellToY(this.targetRow));

      if(spawned)
    	  return idleSprite;
      else
    	  currentGlyph = this.animSet.getGlyph(j);

      break;
    case 1:
      if(spawned)
    	  return idleSprite;
      else
    	  currentGlyph = this.walkSprite;
      break;
    case 2:
      currentGlyph = null;
      break;
    case 3:
      currentGlyph = this.animSet.getGlyph(this.animFrame);
      break;
    default:
      currentGlyph = null;
    }
    return currentGlyph;
    }

  /**
   * At squash frame 9, revealRadius becomes half the height of blastSprites frame 9. That shared
   * static is also the radius used to mark and free cells.
   */
  public final void onFrameChange(Glyph glyph)
  {
    if ((glyph == this.squashSprite) && (this.squashSprite.getFrame() == 9))
    {
      int[] blastRect = new int[4];
      PlayScreen.blastSprites.getFrameRect(9, blastRect);
      ScreenLayout.revealRadius = (blastRect[3] / 2);
      // The circle is centred on the bug in board-relative pixels. The state 3 loop later draws
      // the same radius with false.
      CircleDrawer.drawCircle(this.game.pixelBuffer, ScreenLayout.boardWidth , ScreenLayout.boardHeight , this.position.x - ScreenLayout.boardLeft, this.position.y - ScreenLayout.boardTop, ScreenLayout.revealRadius, true);
    }
  }
}
