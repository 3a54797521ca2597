package com.garlevel.util;

import javax.microedition.lcdui.Image;

//A utility class for loading and managing images, including resizing images.
public final class ImageResource
{
	private String name;
    private byte scaleMode;

    /**
    * Creates an ImageResource describing an image.
    * @param name The name of the image.
    * @param scaleMode The scale mode (0 to 3).
    */
    public ImageResource(String name, byte scaleMode)
    {
        this.name = name;
        this.scaleMode = scaleMode;
    }
    
    /**
    * Clears the cached image.
    */
    public final void unload() 
    { 
    	// Stores a null entry under this name, which makes isUnloaded true.
    	ImageCache.getInstance().put(name, null); 
    }
    
    /**
    * Returns true if the image is not in the cache.
    */
    public final boolean isUnloaded(){
    	return ImageCache.getInstance().get(name) == null;
    }
    
    /**
    * Returns the image.
    */
    public final Image getImage() 
    {
        // Throws when no image is cached, so load must have run first.
        if(ImageCache.getInstance().get(name) == null)
            throw new RuntimeException("Exception: Please load the image: " + name);
        
        return ImageCache.getInstance().get(name);
    }

    /**
    * Creates a scaled version of the image.
    */
    public final void load()
    {
        // Does nothing when an image is already cached under this name.
        if (!isUnloaded()){
            return;
        }
        // Mode 1 passes width 240, mode 2 height 400, mode 3 both; other dimensions pass -1. Any
        // other mode leaves the cache as it is.
        switch(scaleMode)
        {
            case 0: ImageCache.getInstance().put(name, ImageCache.loadImage(name, -1, -1)); break;
            case 1: ImageCache.getInstance().put(name, ImageCache.loadImage(name, 240, -1)); break;
            case 2: ImageCache.getInstance().put(name, ImageCache.loadImage(name, -1, 400)); break;
            case 3: ImageCache.getInstance().put(name, ImageCache.loadImage(name, 240, 400)); break;
        }
    }
}
