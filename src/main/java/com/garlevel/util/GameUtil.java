/*
 * Static helpers shared by the game: bounded random numbers, inclusive point and rectangle hit
 * tests, nearest-neighbour image scaling, single-record persistence in RMS, integer percentage
 * changes and key tests. saveRecord and loadRecord work as a pair, with one store per name holding
 * one record.
 */
package com.garlevel.util;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameUtil {
	/** True while AcidCanvas draws the screen rotated. */
	public static boolean rotateScreen = false;
	
	private static Random random = new Random();
	
	
	
	/**
	 * Returns n1 plus an offset from 0 to |n2-n1|-1, so randomInt(3, 7) gives 3 to 6; equal bounds
	 * return 0, not n1. The outer abs keeps the offset non-negative even though Math.abs of
	 * Integer.MIN_VALUE stays negative.
	 */
	public static int randomInt(int n1, int n2)
	{
		if (n2 == n1) return 0;
		
		return n1 + Math.abs((Math.abs(random.nextInt()) % (n2-n1)));
	}
	
	/**
	 * Edges are inclusive: for a 10x10 rect at 0,0 the point 10,10 counts as inside.
	 */
	public static boolean pointInRect(int rx, int ry, int rw, int rh,
									  int x, int y)
	{
		if (x >= rx && x <= rx + rw)
		{
			if (y >= ry && y <= ry + rh) return true;
		}
		return false;
	}
	
	
	/**
	 * Tests only the four corners of rect2 against rect1, using the inclusive point test.
	 */
	public static boolean rectsIntersect(int rx1, int ry1, int rw1, int rh1,
										 int rx2, int ry2, int rw2, int rh2)
	{
		//first check if one of the points in rect2 is within rect1
		if (pointInRect(rx1, ry1, rw1, rh1, rx2, ry2) ||
		pointInRect(rx1, ry1, rw1, rh1, rx2+rw2, ry2) ||
		pointInRect(rx1, ry1, rw1, rh1, rx2, ry2+rh2) ||
		pointInRect(rx1, ry1, rw1, rh1, rx2+rw2, ry2+rh2)) return true;
		
		return false;
	}
	
	
	public static Image scaleImage(Image image, int width, int height)
	{
		//first get the image data in RGB
		int srcWidth = image.getWidth();
		int srcHeight = image.getHeight();
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		
		int[] dstRGB = new int[width*height];
		
		//do the image scaling
		for (int dy = 0; dy < height; dy++) {
			// Nearest-neighbour mapping: when shrinking 100 pixels to 50, dx 3 reads sx 6.
			int sy = (dy * srcHeight) / height;
			for (int dx = 0; dx < width; dx++) {
				int sx = (dx * srcWidth) / width;
				dstRGB[(dy * width) + dx] = rgb[(sy * srcWidth) + sx];
			}
		}
		
		return Image.createRGBImage(dstRGB, width, height, true);
	}
	
	
	public static void saveRecord(String recordName, byte[] data)
	{		
		try
		{
			// Deleting the old store first leaves the new one holding only this record, which
			// loadRecord then reads back.
			RecordStore.deleteRecordStore(recordName);
		}
		catch (Exception e)
		{
			//most probably the record was not found
		}
		
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(recordName, true);
			rs.addRecord(data, 0, data.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				rs.closeRecordStore();
			}
			catch (Exception e)
			{
				
			}
		}
	}
	
	
	/**
	 * Returns the first enumerated record. Returns null when the store is missing or empty, or on
	 * any error. An opened store is closed on every path.
	 */
	public static byte[] loadRecord(String recordName)
	{
		RecordStore rs = null;
		try
		{
			rs = RecordStore.openRecordStore(recordName, false);

			if (rs.getNumRecords() > 0)
			{
				RecordEnumeration e = rs.enumerateRecords(null, null, false);
				if (e.hasNextElement())
				{
					byte[] data = e.nextRecord();
					e.destroy();
					return data;
				}
			}
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			// As in saveRecord, close errors are ignored, including rs being null.
			try
			{
				rs.closeRecordStore();
			}
			catch (Exception e)
			{
			}
		}
		
		return null;
	}
	public static int  applyPercent(int initialVal, int percentToApply)
	{	
		// A negative percent always subtracts |initialVal|*p/100, so (200,-25) gives 150 and
		// (-200,-25) gives -250. A positive percent adds initialVal*p/100 with truncation, so
		// (15,10) gives 16.
		if(percentToApply<0){
			percentToApply=Math.abs(percentToApply);
			return initialVal- Math.abs(initialVal)*(percentToApply)/100;
		}
		return initialVal +(initialVal*(percentToApply))/100;
		
	}
	
	public static boolean isRightSoftKey(int code){
		if(code==com.garlevel.AcidEffect.GameCanvas.rightSoftKey){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isLeftSoftKey(int code){
		if(code==com.garlevel.AcidEffect.GameCanvas.leftSoftKey){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * These tests compare against the Canvas game-action constants, so callers must pass game
	 * actions rather than raw key codes.
	 */
	public static boolean isLeft(int code){
		if(code==Canvas.LEFT){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isRight(int code){
		if(code==Canvas.RIGHT){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isDown(int code){
		if(code==Canvas.DOWN){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isFire(int code){
		if(code==Canvas.FIRE){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isUp(int code){
		if(code==Canvas.UP){
			return true;
		}else{
			return false;
		}
	}
	
}
