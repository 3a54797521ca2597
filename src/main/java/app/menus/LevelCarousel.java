/*
 * Shows one room image at a time, with its name, a lock over it when locked, and left and right
 * arrows when a neighbour exists. Keys and taps move index, and opening an unlocked room passes
 * the room's set size to the challenge grid and switches to state 5. advanceLevel moves the
 * challenge grid's selection forward and records star ratings through saveProgress. For the newest
 * opened room it also raises unlockedChallenges or unlockedRooms, and it returns 0, 1 or 2 to tell
 * the caller whether play stays in the room, moves to the next room or has run out of rooms.
 * Progress lives in static fields of ScreenLayout and GameCanvas, which ChallengeGrid reads as
 * well.
 */
package app.menus;

import com.garlevel.AcidEffect.BaseScreen;
import com.garlevel.AcidEffect.CommandHandler;
import com.garlevel.AcidEffect.CountdownTimer;
import com.garlevel.AcidEffect.GameCanvas;
import com.garlevel.AcidEffect.ScreenLayout;
import com.garlevel.util.GameUtil;
import com.garlevel.util.ObjectSerializer;
import com.garlevel.util.SoundManager;

import app.dress.DressPartSet;
import app.font.Font;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Shows one room at a time. Rooms at index unlockedRooms or higher are drawn locked and cannot be
 * entered.
 */
public final class LevelCarousel extends BaseScreen implements CommandHandler {
	/**
	 * Room shown in the carousel, from 0 to roomIcons.length - 1. advanceLevel also advances it.
	 */
	private int index;

	private Font font;

	public LevelCarousel(Font font) {
		super(font, "Back", "Select");
		this.font = font;
		setHandler(this);
	}

	protected final void paintContent(Graphics g) {
		// Because + binds tighter than >>, maxX is (deviceWidth + iconWidth) / 2, the right edge
		// of the centred icon. For example, 240 and 100 give 170, and minX gives 70.
		int maxX = ScreenLayout.deviceWidth
				+ ScreenLayout.roomIcons[index].getImage().getWidth() >> 1;
		int minX = ScreenLayout.deviceWidth
				- ScreenLayout.roomIcons[index].getImage().getWidth() >> 1;
		int midY = ScreenLayout.deviceHeight
				- ScreenLayout.rightArrowIcon.getImage().getHeight() >> 1;

		g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0, 0);
		g
				.drawImage(
						ScreenLayout.roomIcons[index].getImage(),
						ScreenLayout.deviceWidth
								- ScreenLayout.roomIcons[index].getImage()
										.getWidth() >> 1,
						ScreenLayout.deviceHeight
								- ScreenLayout.roomIcons[index].getImage()
										.getHeight() >> 1,
						0);

		font.drawString(g, ScreenLayout.roomNames[index],
				ScreenLayout.deviceWidth >> 1,
				(ScreenLayout.deviceHeight
						+ ScreenLayout.roomIcons[index].getImage().getHeight()
						>> 1) + 3, Graphics.TOP | Graphics.HCENTER);
		if (index >= ScreenLayout.unlockedRooms) {
			g
					.drawImage(
							ScreenLayout.lockIcon.getImage(),
							ScreenLayout.deviceWidth
									- ScreenLayout.lockIcon.getImage()
											.getWidth() >> 1,
							ScreenLayout.deviceHeight
									- ScreenLayout.lockIcon.getImage()
											.getHeight() >> 1,
							0);
		}
		// Centres the left arrow in the gap left of the icon: with minX 70 and an arrow 20 wide, x
		// is 25.
		if (index > 0) {
			g.drawImage(ScreenLayout.leftArrowIcon.getImage(),
					minX - ScreenLayout.leftArrowIcon.getImage().getWidth() >> 1,
					midY, 0);
		}
		// Places the right arrow at maxX plus half of the remaining gap, sized by the left arrow's
		// width. With the numbers above this gives 170 + 25 = 195.
		if (index < ScreenLayout.roomIcons.length - 1) {
			g
					.drawImage(
							ScreenLayout.rightArrowIcon.getImage(),
							maxX
									+ (ScreenLayout.deviceWidth
											- maxX - ScreenLayout.leftArrowIcon
											.getImage().getWidth() >> 1),
							midY, 0);
		}

	}

	/**
	 * Fire is checked in the else branch, so it only opens the room when no right move happened in
	 * the same call.
	 */
	protected final void onGameAction(int opt) {
		if (index > 0 && GameUtil.isLeft(opt)) {
			index--;
		}
		if (index < ScreenLayout.roomIcons.length - 1
				&& GameUtil.isRight(opt)) {
			index++;
		} else if (GameUtil.isFire(opt)) {
			onAction(1);
		}
	}

	public final void onContentPress(int x,int y) {
		int maxX = ScreenLayout.deviceWidth
				+ ScreenLayout.roomIcons[index].getImage().getWidth() >> 1;
		int minX = ScreenLayout.deviceWidth
				- ScreenLayout.roomIcons[index].getImage().getWidth() >> 1;

		// A tap on the room icon opens the room. A tap in the strip right of the icon or left of
		// it steps one room, and the return stops a single tap from moving both ways.
		if (GameUtil
				.pointInRect(
						minX,
						ScreenLayout.deviceHeight
								- ScreenLayout.roomIcons[index].getImage()
										.getHeight() >> 1,
						ScreenLayout.roomIcons[index].getImage().getWidth(),
						ScreenLayout.roomIcons[index].getImage().getHeight(),
						x, y)) {
			onAction(1);
		} else {
			if (index < ScreenLayout.roomIcons.length - 1
					&& GameUtil.pointInRect(maxX, 0, ScreenLayout.deviceWidth,
							ScreenLayout.boardHeight - ScreenLayout.boardTop, x, y)) {
				index++;
				return;
			}
			if (index > 0
					&& GameUtil.pointInRect(0, 0, minX,
							ScreenLayout.boardHeight - ScreenLayout.boardTop, x, y)) {
				index--;
			}
		}
	}

	public final void onEnter(int state) {
	}

	/**
	 * Action 0 goes back and clears challengeMode. Action 1 opens an unlocked room, hands its
	 * level count to the challenge grid and sets challengeMode.
	 */
	public final void onAction(int index) {
		if (index == 0) {
		    GameCanvas.challengeMode=false;
			GameCanvas.setState(1);
		} else if (index == 1) {
			// A locked room plays sound 4 and leaves every state as it is.
			if (this.index < ScreenLayout.unlockedRooms) {
			    GameCanvas.challengeMode=true;
				// The set must be switched before getCurrentSetSize is read, otherwise the grid
				// would get the previous room's level count.
				GameCanvas.getInstance().dressManager.setCurrentSet(
						this.index);
				GameCanvas.getInstance().challengeGrid.setCount(
						GameCanvas.getInstance().dressManager.getCurrentSetSize());
				GameCanvas.setState(5);
			} else{
			  SoundManager.getInstance().playSound(4);
			}
		}
	}

	public final void onNavigate(int index) {
	}

	/**
	 * Returns 0 when a level of this room follows, 1 after moving to the next room, and 2 when the
	 * last room has been passed.
	 */
	public final int advanceLevel() {
        int levelTotal = GameCanvas.getInstance().dressManager.getCurrentSetSize();

        if (GameCanvas.getInstance().challengeGrid.selected < levelTotal - 1) {
            GameCanvas.getInstance().challengeGrid.selected = GameCanvas
                    .getInstance().challengeGrid.selected + 1;
    
            // Only the newest opened room raises unlockedChallenges, and only when the level just played
            // is the one at unlockedChallenges.
            if (GameCanvas.getInstance().dressManager.getCurrentRoom() == ScreenLayout.unlockedRooms - 1) {
               // The set's frame index is the challenge that ChallengeGrid.onNavigate opened, so
               // this compares that challenge with the unlock frontier.
               DressPartSet part=(DressPartSet) GameCanvas.getInstance().dressManager
               .getSets().elementAt(GameCanvas.getInstance().dressManager.getCurrentRoom());
               // Saved twice: first to record the stars, then again to store the raised
               // unlockedChallenges.
               saveProgress();
               if (GameCanvas.challengeMode&&part.getFrameIndex() == ScreenLayout.unlockedChallenges) {
                    ScreenLayout.unlockedChallenges ++;
                }
               saveProgress();
                // Puts the selection on the newest unlocked challenge, replacing the plain +1
                // above.
                GameCanvas.getInstance().challengeGrid.selected = ScreenLayout.unlockedChallenges;
            } else {
                // An older room's stars are recorded too; its unlocks stay as they are.
                saveProgress();
            }
    
            return 0;
        } else if (index < ScreenLayout.roomIcons.length) {
            if (GameCanvas.getInstance().dressManager.getCurrentRoom() == ScreenLayout.unlockedRooms - 1) {           	
            	index++;
                GameCanvas.getInstance().challengeGrid.selected = 0;
                ScreenLayout.unlockedRooms++;
    
                // Past the last room, unlockedRooms and index are clamped back to the final room.
                if (ScreenLayout.unlockedRooms > ScreenLayout.roomIcons.length) {
                    // With 5 rooms and unlockedRooms going from 5 to 6, the counters are pulled
                    // back to room index 4 with unlockedChallenges 4, and 2 is returned.
                    ScreenLayout.unlockedChallenges=4;
                    ScreenLayout.unlockedRooms = ScreenLayout.roomIcons.length;
                    index = ScreenLayout.roomIcons.length - 1;
                   saveProgress();
                    return 2;
                }
                // A newly opened room starts with only its first challenge open.
                ScreenLayout.unlockedChallenges = 0;
            }
            saveProgress();
            return 1;
        } else {
            return 2;
        }
    }

   
	/**
	 * Writes the star rating for the current room's current frame index, then saves
	 * unlockedChallenges, unlockedRooms and the whole levelData table.
	 */
	private void saveProgress() {
		DressPartSet part = (DressPartSet) GameCanvas
		.getInstance().dressManager.getSets().elementAt(
				GameCanvas.getInstance().dressManager.getCurrentRoom());
	    // currScore is roomSeconds minus timeLeft. With thresholds {60, 90}, a 70 earns 2 stars.
	    // The new rating replaces any earlier one, higher or lower.
	    int levelScore=(ScreenLayout.roomSeconds[GameCanvas
						.getInstance().dressManager.getCurrentRoom()][part
						.getFrameIndex()]);
	    int currScore=levelScore-CountdownTimer.timeLeft;
		// Three, two or one stars depending on the reward thresholds
		if (currScore<=ScreenLayout.roomRewards[GameCanvas
						.getInstance().dressManager.getCurrentRoom()][part
						.getFrameIndex()][0] ) {
			// A score exactly on the first threshold still earns 3 stars; one on the second
			// threshold earns 2.
			GameCanvas.levelData[GameCanvas
					.getInstance().dressManager.getCurrentRoom()][part
					.getFrameIndex()] = 3;
		} 
		if (currScore> ScreenLayout.roomRewards[GameCanvas.getInstance().dressManager.getCurrentRoom()][part
										.getFrameIndex()][0]
				&& currScore<= ScreenLayout.roomRewards[GameCanvas
										.getInstance().dressManager.getCurrentRoom()][part
										.getFrameIndex()][1]) {
			GameCanvas.levelData[GameCanvas
					.getInstance().dressManager.getCurrentRoom()][part
					.getFrameIndex()] = 2;
		}
		if (currScore > ScreenLayout.roomRewards[GameCanvas
				.getInstance().dressManager.getCurrentRoom()][part
				.getFrameIndex()][1]) {
			GameCanvas.levelData[GameCanvas
					.getInstance().dressManager.getCurrentRoom()][part
					.getFrameIndex()] = 1;
		}
		GameUtil.saveRecord("chalddfg",
				(ScreenLayout.unlockedChallenges + "").getBytes());
		GameUtil.saveRecord("gallhfsdf", (ScreenLayout.unlockedRooms + "")
				.getBytes());

		// levelData is serialized into memory first. If that throws, the error is printed and the
		// stars are not saved, but the two counters above are already written.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ObjectSerializer.serialize(GameCanvas.levelData, out);
			GameUtil.saveRecord("starsdfsh", out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

}
