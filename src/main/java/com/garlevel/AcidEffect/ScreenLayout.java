/*
 * Holds the game's layout and level data as statics: pixel positions and sizes for a 360 by 640
 * screen, where the scale is zero, plus room tables, menu strings and image resources.
 * rescaleForScreen turns the device size into percentages, rewrites the positions through
 * GameUtil.applyPercent and then recomputes the grid size. deviceWidth and deviceHeight must be
 * set first. Each call works on the current values, so a second call scales again. Other classes
 * read these fields directly, and Bug writes revealRadius.
 */
package com.garlevel.AcidEffect;

import com.garlevel.util.GameUtil;
import com.garlevel.util.ImageResource;

public final class ScreenLayout
{
	/**
	 * Levels progress, kept in records: the rooms opened, and the challenges opened in the newest
	 * of them. The layout values follow.
	 */
	public static int unlockedRooms = 1,unlockedChallenges = 0,

	starOffsetX = 9,
	starOffsetY =35,
	starGap =4,

	barWidth = 168,
	barHeight = 15,
	retryLimit = 3,

	barX = 22,
	barY = 7,
	hundredsX = 273,
	tensX = 294,
        unitsX = 315,
	digitsY = 8,
	frameDelay = 83,
	textX = 50,
	textY = 10,
	shotSpeed = 35,

	cellSize = 10,
	boardWidth = 310,
	boardHeight = 494,
	boardLeft = 24,
	boardTop = 66;

	/**
	 * Grid size in whole cells, with any partial cell dropped: 310 / 10 = 31 columns and 494 / 10
	 * = 49 rows with the defaults.
	 */
	public static int columns = boardWidth/ cellSize;
	public static int rows = boardHeight/ cellSize;
	/**
	 * Not set here. rescaleForScreen reads them, so they must be assigned before it runs.
	 */
	public static int deviceWidth, deviceHeight;
	
	public static final ImageResource playBackground = new ImageResource("bg_50%", (byte) 3 ); 
	public static final ImageResource arrowImage = new ImageResource("arrow", (byte) 0 );
    public static final ImageResource logoImage = new ImageResource("appon_logo", (byte) 3 );
	
	private static int hintBaseX = 154;
	/**
	 * hintX defaults to 24 + 154 = 178. It is fixed at load, so rescaling hintBaseX later does not
	 * change it. revealRadius is set at runtime by Bug.
	 */
	public static int hintX = boardLeft + hintBaseX,
	hintY = 596,
	revealRadius;
	
	/**
	 * The three tables below each have five rows, as many as roomNames, with four entries per row.
	 */
	public static final String[] roomNames = { "The Party", "Class Room", "Bar", "Bedroom", "Makeup Room" };
	public static final int[][] roomTargets ={{60,70,75,80},
		{ 60,70,75,80}, 
		{ 60,70,75,80},
		{ 60,70,80,85}, 
		{ 60,70,80,90}};
	public static final int[][] roomSeconds ={{ 60,75,100,109}, 
		{60, 75,100,109}, 
		{ 60,75,100,109}, 
		{ 60,75,109,120}, 
		{ 60,75,109,150}};
	/**
	 * Each triple rises and ends at the matching roomSeconds value; for example, room 4 entry 3 is
	 * {80,120,150} against 150.
	 */
	public static final int[][][] roomRewards = {{{ 30,45,60}, { 37,60,75}, { 50,80,100}, {60, 90,109}},
		{{ 30,45,60}, { 37,60,75}, { 50,80,100}, {60, 90,109}},
		{{ 30,45,60}, { 37,60,75}, { 40,75,100}, { 40,70,109}},
		{{ 30,45,60}, { 37,60,75}, {60, 90,109}, { 70,100,120}},
		{{ 30,45,60}, { 37,60,75}, {60, 90,109}, { 80,120,150}}};
	public static final ImageResource[] roomIcons = { new ImageResource( "icon_theparty", (byte) 3), new ImageResource( "icon_theclass", (byte) 3), new ImageResource( "icon_thebar", (byte) 3), new ImageResource( "icon_theroom", (byte) 3), new ImageResource( "icon_makeup", (byte) 3) };
	public static final ImageResource menuBackground = new ImageResource( "menu_bg", (byte) 3 );
	public static final ImageResource topBackground = new ImageResource( "bg_top", (byte) 3 );
	
	public static int
	 	titleX = 3,
		titleY = 603,
		messageX = 280,
		messageY = 603;
	
	/**
	 * The two-string Sound row is the toggle that OptionMenu flips together with the mute setting.
	 */
	public static final String[][] mainMenuItems = { { "Quick Play" }, { "Levels" }, { "Sound on", "Sound off" }, { "Help" }, { "Credit" }, { "Exit" } };
	public static int itemGap = 15,
	    stripeCount = 60,
	    lastRow = 3,
	    cellsPerRow = 3,
	    moveSpeed = 5,  
	    stripeGap = 4,
	    cellPitch;
	
	public static final ImageResource challengeStar = new ImageResource( "challenges_star", (byte) 3 );
	public static final ImageResource galleryIcon = new ImageResource( "gallery", (byte) 3 );
	public static final ImageResource openCellIcon = new ImageResource( "level_0", (byte) 3 );
	public static final ImageResource lockedCellIcon = new ImageResource( "level_1", (byte) 3 );
	public static final ImageResource selectedCellIcon = new ImageResource( "level_2", (byte) 3 );
	public static final ImageResource rightArrowIcon = new ImageResource( "arrow_01", (byte) 3 );
	public static final ImageResource leftArrowIcon = new ImageResource( "arrow_01_b", (byte) 3 );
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
	
	private static int popWidthA = 250,
			      popWidthB = 250 ,
			      popOffsetA = 60,
			      popOffsetB = 200;
	
	public static final ImageResource upArrowIcon = new ImageResource("up_arrow", (byte) 3 );
	public static final ImageResource downArrowIcon = new ImageResource("down_arrow", (byte) 3 );
	
	/**
	 * Position and size of the scrolling help box used by HelpScreen.
	 */
	public static int scrollX = 50,
			scrollY = 255, 
			helpWidth = 250, 
			helpHeight = 300;
	private static int helpOffset = 55;  
	public static int pictureScale=0;
	
	public static int hudSpacing = 10 , hudMarginX = 12 , hudMarginY = 12;
        /**
         * Set to the width percentage by rescaleForScreen.
         */
        public static int scalePercent=0;

	  public static final void rescaleForScreen()
	  {     
                // The fixed -37 is used for starOffsetX and starGap in place of a screen-derived
                // percentage.
                pictureScale = -37;
               // Integer percentages of the device size against the base, truncated toward zero.
               // 480 wide gives 100 * 120 / 360 = 33, 800 high gives 100 * 160 / 640 = 25, and 240
               // wide gives -33.
               int scaleX = (100 * (deviceWidth - 360) / 360);
                int scaleY = (100 * (deviceHeight - 640) / 640);
                
                scalePercent = scaleX;
                // Horizontal fields take scaleX and vertical ones take scaleY. frameDelay,
                // retryLimit, lastRow, cellsPerRow, stripeGap and the room tables are left
                // unchanged.
                hundredsX = GameUtil.applyPercent( hundredsX, scaleX );
                tensX = GameUtil.applyPercent( tensX, scaleX );
                unitsX = GameUtil.applyPercent( unitsX, scaleX );
				digitsY = GameUtil.applyPercent( digitsY, scaleY );
                messageY = GameUtil.applyPercent(messageY, scaleY);
                starOffsetX = GameUtil.applyPercent( starOffsetX, pictureScale );
                starOffsetY = GameUtil.applyPercent( starOffsetY, scaleY );
                starGap = GameUtil.applyPercent( starGap, pictureScale );
                barWidth = GameUtil.applyPercent( barWidth, scaleX );
                barHeight = GameUtil.applyPercent( barHeight, scaleY );
                hudSpacing = GameUtil.applyPercent( hudSpacing, scaleY );
                barX = GameUtil.applyPercent( barX, scaleX );
                barY = GameUtil.applyPercent(barY, scaleY );
                textX = GameUtil.applyPercent( textX, scaleX );
                textY = GameUtil.applyPercent( textY, scaleY );
                boardWidth = GameUtil.applyPercent( boardWidth, scaleX );
                boardHeight = GameUtil.applyPercent( boardHeight, scaleY );
                boardLeft = GameUtil.applyPercent( boardLeft, scaleX );
                boardTop = GameUtil.applyPercent( boardTop, scaleY );
                cellSize = GameUtil.applyPercent( cellSize, scaleX );
                // Must follow the board and cell updates, because both divide by the new cellSize.
                // cellSize has to stay above zero after scaling.
                columns =boardWidth/ cellSize;
                rows = boardHeight /cellSize ;
                hintBaseX=GameUtil.applyPercent( hintBaseX, scaleX );
                hintX = GameUtil.applyPercent( hintX, scaleX );
                hintY = GameUtil.applyPercent( hintY, scaleY );
                titleX = GameUtil.applyPercent( titleX, scaleX );
                titleY = GameUtil.applyPercent( titleY, scaleY );
                messageX = GameUtil.applyPercent( messageX, scaleX );
                // messageY ends up equal to the already rescaled titleY.
                messageY = titleY;
                hudMarginX=GameUtil.applyPercent( hudMarginX, scaleX );
                hudMarginY=GameUtil.applyPercent( hudMarginY, scaleY );
                // Small fixed nudges applied after scaling, so they are not scaled themselves.
                messageX -= 6;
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
				
				// moveSpeed drives Bug movement in every direction but follows scaleY.
				moveSpeed = GameUtil.applyPercent( moveSpeed, scaleY );
                shotSpeed = GameUtil.applyPercent(shotSpeed, scaleY );
                stripeCount = GameUtil.applyPercent(stripeCount, scaleY );
	  }
}
