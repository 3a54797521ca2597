package com.garlevel.AcidEffect;

import com.garlevel.util.GameUtil;
import com.garlevel.util.ImageResource;

/**
 * Layout values are authored for 360x640 and overwritten in place by rescaleForScreen.
 */
public final class ScreenLayout
{
	/**
	 * Each value is n*cellScale + zeroOffset, so with 1 and 0 it equals n.
	 */
	public static int cellScale = 1,zeroOffset = 0,

	boardPadding = (9*cellScale + zeroOffset),
	topMargin =(35*cellScale + zeroOffset),
	gridGap =(4*cellScale + zeroOffset),

	panelWidth = (168*cellScale + zeroOffset),
	panelHeight = (15*cellScale + zeroOffset),
	panelGap = (3*cellScale + zeroOffset),

	buttonWidth = (22*cellScale + zeroOffset),
	buttonHeight = (7*cellScale + zeroOffset),
	menuX = (273*cellScale + zeroOffset),
	menuY = (294*cellScale + zeroOffset),
        menuGap = (315*cellScale + zeroOffset),
	menuPadding = (8*cellScale + zeroOffset),
	menuWidth = (83*cellScale + zeroOffset),
	textX = (50*cellScale + zeroOffset),
	textY = (10*cellScale + zeroOffset),
	lineHeight = (35*cellScale + zeroOffset),

	cellSize = (10*cellScale + zeroOffset),
	boardWidth = (310*cellScale + zeroOffset),
	boardHeight = (494*cellScale + zeroOffset),
	boardLeft = (24*cellScale + zeroOffset),
	boardTop = (66*cellScale + zeroOffset);

	/**
	 * Statics initialise in text order, so these must follow the board fields: 310/10 = 31 columns
	 * and 494/10 = 49 rows.
	 */
	public static int columns = boardWidth/ cellSize;
	public static int rows = boardHeight/ cellSize;
	public static int deviceWidth, deviceHeight;
	
	public static final ImageResource bgImage50 = new ImageResource("bg_50%", (byte) 3 ); 
	public static final ImageResource arrowImage = new ImageResource("arrow", (byte) 0 );
    public static final ImageResource logoImage = new ImageResource("appon_logo", (byte) 3 );
	
	private static int hintBaseX = 154;
	/**
	 * hintX defaults to 24 + 154 = 178. It is fixed at load, so rescaling hintBaseX later does not
	 * change it. hintRadius is set at runtime by Bug.
	 */
	public static int hintX = boardLeft + hintBaseX*cellScale,
	hintY = 596*cellScale + zeroOffset,
	hintRadius;
	
	public static final String[] roomNames = { "The Party", "Class Room", "Bar", "Bedroom", "Makeup Room" };
	/**
	 * Each of these tables needs one row per roomNames entry (5). They hold 4 values per room, and
	 * rewards hold 3 per value.
	 */
	public static final int[][] roomTimes ={{60*cellScale + zeroOffset,70*cellScale + zeroOffset,75*cellScale + zeroOffset,80*cellScale + zeroOffset},
		{ 60*cellScale + zeroOffset,70*cellScale + zeroOffset,75*cellScale + zeroOffset,80*cellScale + zeroOffset}, 
		{ 60*cellScale + zeroOffset,70*cellScale + zeroOffset,75*cellScale + zeroOffset,80*cellScale + zeroOffset},
		{ 60*cellScale + zeroOffset,70*cellScale + zeroOffset,80*cellScale + zeroOffset,85*cellScale + zeroOffset}, 
		{ 60*cellScale + zeroOffset,70*cellScale + zeroOffset,80*cellScale + zeroOffset,90*cellScale + zeroOffset}};
	public static final int[][] roomScores ={{ 60*cellScale + zeroOffset,75*cellScale + zeroOffset,100*cellScale + zeroOffset,109*cellScale + zeroOffset}, 
		{60*cellScale + zeroOffset, 75*cellScale + zeroOffset,100*cellScale + zeroOffset,109*cellScale + zeroOffset}, 
		{ 60*cellScale + zeroOffset,75*cellScale + zeroOffset,100*cellScale + zeroOffset,109*cellScale + zeroOffset}, 
		{ 60*cellScale + zeroOffset,75*cellScale + zeroOffset,109*cellScale + zeroOffset,120*cellScale + zeroOffset}, 
		{ 60*cellScale + zeroOffset,75*cellScale + zeroOffset,109*cellScale + zeroOffset,150*cellScale + zeroOffset}};
	public static final int[][][] roomRewards = {{{ 30*cellScale + zeroOffset,45*cellScale + zeroOffset,60*cellScale + zeroOffset}, { 37*cellScale + zeroOffset,60*cellScale + zeroOffset,75*cellScale + zeroOffset}, { 50*cellScale + zeroOffset,80*cellScale + zeroOffset,100*cellScale + zeroOffset}, {60*cellScale + zeroOffset, 90*cellScale + zeroOffset,109*cellScale + zeroOffset}},
		{{ 30*cellScale + zeroOffset,45*cellScale + zeroOffset,60*cellScale + zeroOffset}, { 37*cellScale + zeroOffset,60*cellScale + zeroOffset,75*cellScale + zeroOffset}, { 50*cellScale + zeroOffset,80*cellScale + zeroOffset,100*cellScale + zeroOffset}, {60*cellScale + zeroOffset, 90*cellScale + zeroOffset,109*cellScale + zeroOffset}},
		{{ 30*cellScale + zeroOffset,45*cellScale + zeroOffset,60*cellScale + zeroOffset}, { 37*cellScale + zeroOffset,60*cellScale + zeroOffset,75*cellScale + zeroOffset}, { 40*cellScale + zeroOffset,75*cellScale + zeroOffset,100*cellScale + zeroOffset}, { 40*cellScale + zeroOffset,70*cellScale + zeroOffset,109*cellScale + zeroOffset}},
		{{ 30*cellScale + zeroOffset,45*cellScale + zeroOffset,60*cellScale + zeroOffset}, { 37*cellScale + zeroOffset,60*cellScale + zeroOffset,75*cellScale + zeroOffset}, {60*cellScale + zeroOffset, 90*cellScale + zeroOffset,109*cellScale + zeroOffset}, { 70*cellScale + zeroOffset,100*cellScale + zeroOffset,120*cellScale + zeroOffset}},
		{{ 30*cellScale + zeroOffset,45*cellScale + zeroOffset,60*cellScale + zeroOffset}, { 37*cellScale + zeroOffset,60*cellScale + zeroOffset,75*cellScale + zeroOffset}, {60*cellScale + zeroOffset, 90*cellScale + zeroOffset,109*cellScale + zeroOffset}, { 80*cellScale + zeroOffset,120*cellScale + zeroOffset,150*cellScale + zeroOffset}}};
	public static final ImageResource[] roomIcons = { new ImageResource( "icon_theparty", (byte) 3), new ImageResource( "icon_theclass", (byte) 3), new ImageResource( "icon_thebar", (byte) 3), new ImageResource( "icon_theroom", (byte) 3), new ImageResource( "icon_makeup", (byte) 3) };
	public static final ImageResource menuBackground = new ImageResource( "menu_bg", (byte) 3 );
	public static final ImageResource topBackground = new ImageResource( "bg_top", (byte) 3 );
	
	public static int
	 	titleGap = (3*cellScale + zeroOffset),
		bottomY = (603*cellScale + zeroOffset),
		pointerX = (280*cellScale + zeroOffset),
		pointerY = (603*cellScale + zeroOffset);
	
	public static final String[][] mainMenuItems = { { "Quick Play" }, { "Levels" }, { "Sound on", "Sound off" }, { "Help" }, { "Credit" }, { "Exit" } };
	/**
	 * spawnLimit is the only plain value in this list; it skips the cellScale formula.
	 */
	public static int itemGap = (15*cellScale + zeroOffset),
	    itemHeight = (60*cellScale + zeroOffset),
	    iconGapX = (3*cellScale + zeroOffset),
	    iconGapY = (3*cellScale + zeroOffset),
	    moveSpeed = (5*cellScale + zeroOffset),  
	    spawnLimit = 4,
	    levelIndex;
	
	public static final ImageResource challengeStar = new ImageResource( "challenges_star", (byte) 3 );
	public static final ImageResource galleryIcon = new ImageResource( "gallery", (byte) 3 );
	public static final ImageResource level0Icon = new ImageResource( "level_0", (byte) 3 );
	public static final ImageResource level1Icon = new ImageResource( "level_1", (byte) 3 );
	public static final ImageResource level2Icon = new ImageResource( "level_2", (byte) 3 );
	public static final ImageResource arrowIcon = new ImageResource( "arrow_01", (byte) 3 );
	public static final ImageResource arrowIconB = new ImageResource( "arrow_01_b", (byte) 3 );
	public static final ImageResource lockIcon = new ImageResource( "lock", (byte) 3 );
	
	public static final String[][] pauseMenuItems = { { "Resume" }, { "Sound on", "Sound Off" }, { "Home" } };
	
	public static final ImageResource popLeftTop = new ImageResource("pop_left_top", (byte) 3 );
	public static final ImageResource popRightTop = new ImageResource("pop_right_top", (byte) 3 );
	public static final ImageResource popLeftDown = new ImageResource("pop_left_down", (byte) 3 );
	public static final ImageResource popRightDown = new ImageResource("pop_right_down", (byte) 3 );
	public static final ImageResource popTopLine = new ImageResource("pop_topline", (byte) 3 );
	public static final ImageResource popLeftMid = new ImageResource("pop_left_mid", (byte) 3 );
	public static final ImageResource popRightMid = new ImageResource("pop_right_mid", (byte) 3 );
	public static final ImageResource popDownLine = new ImageResource("pop_downline", (byte) 3 );
	
	private static int popWidthA = (250*cellScale + zeroOffset),
			      popWidthB = (250*cellScale + zeroOffset) ,
			      popOffsetA = (60*cellScale + zeroOffset),
			      popOffsetB = (200*cellScale + zeroOffset);
	
	public static final ImageResource upArrowIcon = new ImageResource("up_arrow", (byte) 3 );
	public static final ImageResource downArrowIcon = new ImageResource("down_arrow", (byte) 3 );
	
	public static int scrollX = (50*cellScale + zeroOffset),
			scrollY = (255*cellScale + zeroOffset), 
			helpWidth = (250*cellScale + zeroOffset), 
			helpHeight = (300*cellScale + zeroOffset);
	private static int helpOffset = (55*cellScale + zeroOffset);  
	public static int scaleOffset=0;
	
	public static int hudSpacing = (10*cellScale + zeroOffset) , hudMarginX = (12*cellScale + zeroOffset) , hudMarginY = (12*cellScale + zeroOffset);
        public static int scalePercent=0;

	  /**
	   * Percent deltas from 360x640, with truncating integer division, e.g. a 480x800 device gives
	   * scaleX 33 and scaleY 25. deviceWidth and deviceHeight must be set first. Each call
	   * rescales the current values again.
	   */
	  public static final void rescaleForScreen()
	  {     
                // The fixed -37 is used for boardPadding and gridGap in place of a screen-derived
                // percentage.
                scaleOffset = -37;
               int scaleX = (100 * (deviceWidth - 360) / 360);
                int scaleY = (100 * (deviceHeight - 640) / 640);
                
                scalePercent = scaleX;
                menuX = GameUtil.applyPercent( menuX, scaleX );
                menuY = GameUtil.applyPercent( menuY, scaleX );
                menuGap = GameUtil.applyPercent( menuGap, scaleX );
				menuPadding = GameUtil.applyPercent( menuPadding, scaleY );
                pointerY = GameUtil.applyPercent(pointerY, scaleY);
                boardPadding = GameUtil.applyPercent( boardPadding, scaleOffset );
                topMargin = GameUtil.applyPercent( topMargin, scaleY );
                gridGap = GameUtil.applyPercent( gridGap, scaleOffset );
                panelWidth = GameUtil.applyPercent( panelWidth, scaleX );
                panelHeight = GameUtil.applyPercent( panelHeight, scaleY );
                hudSpacing = GameUtil.applyPercent( hudSpacing, scaleY );
                buttonWidth = GameUtil.applyPercent( buttonWidth, scaleX );
                buttonHeight = GameUtil.applyPercent(buttonHeight, scaleY );
                textX = GameUtil.applyPercent( textX, scaleX );
                textY = GameUtil.applyPercent( textY, scaleY );
                boardWidth = GameUtil.applyPercent( boardWidth, scaleX );
                boardHeight = GameUtil.applyPercent( boardHeight, scaleY );
                boardLeft = GameUtil.applyPercent( boardLeft, scaleX );
                boardTop = GameUtil.applyPercent( boardTop, scaleY );
                cellSize = GameUtil.applyPercent( cellSize, scaleX );
                // Must come after boardWidth, boardHeight and cellSize are rescaled, or the grid
                // size uses stale values.
                columns =boardWidth/ cellSize;
                rows = boardHeight /cellSize ;
                hintBaseX=GameUtil.applyPercent( hintBaseX, scaleX );
                hintX = GameUtil.applyPercent( hintX, scaleX );
                hintY = GameUtil.applyPercent( hintY, scaleY );
                titleGap = GameUtil.applyPercent( titleGap, scaleX );
                bottomY = GameUtil.applyPercent( bottomY, scaleY );
                pointerX = GameUtil.applyPercent( pointerX, scaleX );
                // pointerY ends up equal to the already rescaled bottomY.
                pointerY = bottomY;
                hudMarginX=GameUtil.applyPercent( hudMarginX, scaleX );
                hudMarginY=GameUtil.applyPercent( hudMarginY, scaleY );
                // Fixed pixel nudges are applied after scaling.
                pointerX -= 6;
                hudMarginX--;
                hudMarginY++;
                itemGap = GameUtil.applyPercent( itemGap, scaleY );
                
                popWidthA = GameUtil.applyPercent( popWidthA, scaleX );
			    popWidthB = GameUtil.applyPercent( popWidthB, scaleY );
			    popOffsetA = GameUtil.applyPercent( popOffsetA, scaleX );
			    popOffsetB = GameUtil.applyPercent( popOffsetB, scaleY );
				
				scrollX = GameUtil.applyPercent( scrollX, scaleX );
				scrollY = GameUtil.applyPercent( scrollY, scaleY );
				helpWidth = GameUtil.applyPercent( helpWidth, scaleX );
				helpHeight = GameUtil.applyPercent( helpHeight, scaleY );
				helpOffset = GameUtil.applyPercent( helpOffset, scaleX );
				
				// Bug speed in pixels per tick follows the height scale.
				moveSpeed = GameUtil.applyPercent( moveSpeed, scaleY );
                lineHeight = GameUtil.applyPercent(lineHeight, scaleY );
                itemHeight = GameUtil.applyPercent(itemHeight, scaleY );
	  }
}
