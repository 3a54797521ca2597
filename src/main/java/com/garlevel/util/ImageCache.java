package com.garlevel.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import com.garlevel.AcidEffect.ScreenLayout;

/**
 * Images by name. loadImage reads /name.png and scales each side given from the authored screen
 * size to the device's.
 */
public final class ImageCache {
	private static ImageCache instance;
	private Hashtable images = new Hashtable();

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public final Image get(String name) {
		return (Image) images.get(name);
	}

	/**
	 * A null image empties the entry.
	 */
	public final void put(String name, Image image) {
		if (image == null) {
			images.remove(name);
		} else {
			images.put(name, image);
		}
	}

	/**
	 * authoredWidth and authoredHeight are the screen size the art was drawn for; -1 keeps that
	 * side as drawn. For example a 120 px wide image drawn for 240 becomes 180 px on a 360 px wide
	 * device.
	 */
	public static Image loadImage(String name, int authoredWidth, int authoredHeight) {
		Image image;
		try {
			image = Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			throw new RuntimeException("Cannot load image " + name + ": " + e);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		if (authoredWidth > 0) {
			width = width * ScreenLayout.deviceWidth / authoredWidth;
		}
		if (authoredHeight > 0) {
			height = height * ScreenLayout.deviceHeight / authoredHeight;
		}
		if (width == image.getWidth() && height == image.getHeight()) {
			return image;
		}
		return GameUtil.scaleImage(image, Math.max(1, width), Math.max(1, height));
	}
}
