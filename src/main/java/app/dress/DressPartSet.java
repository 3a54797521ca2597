/*
 * Pairs one background image with an ordered list of frames and a current frame index. draw paints
 * the background and then that frame's sprites at the same origin. The load and unload methods
 * manage the background image together with the frames' sprite images.
 */
package app.dress;

import com.garlevel.util.ImageResource;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DressPartSet {
	
	private Vector frames;
	
	private ImageResource image;
	
	/**
	 * Defaults to 0 and changes only through setFrameIndex. It is not checked against
	 * frames.size().
	 */
	private int frameIndex;
	
	public DressPartSet(ImageResource image){
		this.frames = new Vector();
		this.image = image;
	}
	
	public final void addFrame(DressPartFrame dressPartFrame){
		this.frames.addElement(dressPartFrame);
	}
	
	public final int getFrameCount() {
		return this.frames.size();
	}
	
	public final int getFrameIndex() {
		return this.frameIndex;
	}
	
	/**
	 * The background is drawn before the frame's sprites so the sprites appear over it. An anchor
	 * of 0 means TOP|LEFT in MIDP.
	 */
	public final void draw(Graphics g, int x, int y){
		g.drawImage(image.getImage(), x, y, 0);
		DressPartFrame dressPartFrame = (DressPartFrame) this.frames.elementAt(this.frameIndex);
		dressPartFrame.drawAll(g, x, y);
	}
	
	public final void playCurrent(){
		
		image.load();
		 // A bad frameIndex is caught and printed here, but by then the background has already
		 // been loaded.
		 try{
		    DressPartFrame dressPartFrame = (DressPartFrame) this.frames.elementAt(this.frameIndex);
		    dressPartFrame.startAll();
		 }catch(Exception e)
		 {
			 System.out.println(" exception in loading cloth part");
		 }
	}
	

	public final void setFrameIndex(int dressPartFrameIndex) {
		this.frameIndex = dressPartFrameIndex;
	}
	
	public final void unloadAll() {
		image.unload();
		for(int i=0; i< frames.size(); i++) {
			DressPartFrame dressPartFrame = (DressPartFrame) this.frames.elementAt(i);
			dressPartFrame.stopAll();
		}
		
	}
	public final void startAllExceptLast() {

		image.load();
		// The limit size()-1 skips the final frame. For a set with no frames the loop does not
		// run, and only the background is loaded.
		for(int i=0; i< frames.size()-1; i++) {
			DressPartFrame dressPartFrame = (DressPartFrame) this.frames.elementAt(i);
			dressPartFrame.startAll();
		}
		
	}

}
