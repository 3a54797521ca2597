package com.garlevel.util;

import com.garlevel.AcidEffect.GameCanvas;
import com.garlevel.AcidEffect.OptionMenu;
import app.menus.ToggleMenu;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Singleton that plays one sound at a time on a worker thread. playSound picks an index and wakes
 * the thread; a sound of higher priority cuts off the current one.
 */
public final class SoundManager implements Runnable, PlayerListener
{
   private int currentIndex;   //index of sound resource that needs to be played currently
   private Vector sounds;         //store sounds
   private boolean muted;         //whether sound is muted or not
   private Player player = null;  //player which will play the sounds
   private boolean playing = false;
   private boolean threadStarted = false;
   private static Object lock = new Object();
   private static SoundManager instance;
   private static long lastPlayTime;
   
   private SoundManager()
   {
      // The instance is set here as well, so getInstance then gets the same object.
      instance = this;
      sounds = new Vector();
      muted = false;
   }
   
   
   
   public final void toggleMute()
   {
      muted = !muted;
      
      OptionMenu  mainMenu = GameCanvas.getInstance().mainMenu;

		if(!muted)//on
		{
		   // optionValues[2], the main menu's sound row, is 0 for sound on and 1 for off; the pause
		   // menu's toggle shows on when not muted.
		   mainMenu.optionValues[2] = 0;
		}
		else
		{
		   mainMenu.optionValues[2] = 1;
		}
		
		 ToggleMenu pauseMenu = GameCanvas.getInstance().pauseMenu;
		 pauseMenu.setToggle(!muted);
		    
	    if(muted)
         stopPlayer();
   }
   
   
   
   //creates and loads all the sounds
   public final void loadSounds()
   {
      try
      {
         // Callers play sounds by these positions 0 to 5, so keep the order. Index 0 loops.
         sounds.addElement(new SoundResource(this, "AcidEffectBGM.mid",false));
         sounds.addElement(new SoundResource(this, "Shoot.mid",false));
         sounds.addElement(new SoundResource(this, "Explosion.mid",false));
         sounds.addElement(new SoundResource(this, "SpecialExplosion.mid",false));
         sounds.addElement(new SoundResource(this, "Locked.mid",false));
         sounds.addElement(new SoundResource(this, "LevelUp.mid",false));
         
         ((SoundResource)sounds.elementAt(0)).setLooping(true);
         
         //set the playing priorities for the sound resources
         setPriority(1, 2);
         setPriority(2, 4);
         setPriority(3, 3);
         setPriority(4, 9);
         setPriority(0, 7);
         setPriority(5, 8);
         
         // load reads data only when inMemory and enabled are both set. An exception skips the
         // remaining loads silently.
         for (int i=0; i < sounds.size(); i++)
         {
               ((SoundResource)sounds.elementAt(i)).load();
         }
      }
      catch (Exception ex){}
  }
   
   
   private void setPriority(int i, int priority)
   {
      ((SoundResource)sounds.elementAt(i)).priority = priority;
   }
   
   private int getPriority(int i)
   {
      return ((SoundResource)sounds.elementAt(i)).priority;
   }
   
   
   //enables or disables the sound at the given index
   public final void enableSound(int soundIndex, boolean enable)
   {
      ((SoundResource)sounds.elementAt(soundIndex)).setEnabled(enable);
   }
   
   public final void run()
   {
      synchronized(lock)
      {
         // The lock is held while a sound starts. wait() releases it so playSound can change
         // currentIndex and notify. Each wake plays sounds[currentIndex] once.
         while(true)
         {
				if(sounds.size()!=0)
				{
					SoundResource s = (SoundResource)sounds.elementAt(currentIndex);
	
					if(s.isEnabled())
					{
						InputStream is = null;
						try
						{
							//stop the current playing midi and release its player
							stopPlayer();
							if (player != null)
								player.close();
							
							if (s.isInMemory())
							{
								is = new ByteArrayInputStream(s.getData());
							}
							else
							{
								is = this.getClass().getResourceAsStream("/" + s.fileName);
							}
							
							// Names not ending in "wav" are played as MIDI.
							if(s.fileName.endsWith("wav"))
							player = Manager.createPlayer(is, "audio/x-wav");
							else
							player = Manager.createPlayer(is, "audio/x-midi");
							
							player.addPlayerListener(this);
							//if sound wave is looping then set its loop count to -1
							if (SoundResource.isLooping(s))
							{
								// A loop count of -1 repeats until stopped.
								player.setLoopCount(-1);
							}
							player.prefetch();
							player.start();
						}
						catch (Exception ex)
						{
							try {player.deallocate();}catch (Exception ex1){}
						}
						catch (Error err)
						{
							// On an Error such as running out of memory, the player is released
							// and GC is requested so the next sound can allocate.
							try {player.deallocate();}catch (Exception ex1){}
							System.gc();
						}
						finally
						{
							try{is.close();}catch (Exception ex1){}
						}
					}
				}
				try
				{
					lock.wait();
				}
				catch (Exception ex)
				{}
			}
		}
   }
   
   public synchronized static SoundManager getInstance()
   {
	   if(instance == null)
	   {
		   instance = new SoundManager();
		   // -1 makes the first throttle check pass.
		   lastPlayTime = -1;
	   }
	   
	   return instance;
   }
   
   public final boolean isMuted() {
	      return muted;
	   }

   public final void stopPlayer()
   {
      if (player != null && player.getState()!=Player.CLOSED)
      {
         try
         {
            player.stop();
         }
         catch (Exception ex){}
         finally
         {
	         playing = false;
         }
      }
   }
   
   //plays a sound wave
   public final void playSound(int index)
   {
	   // Within 600 ms of the last accepted request, only a strictly higher priority gets through:
	   // a second Shoot 300 ms after the first is dropped. The time is recorded before the mute
	   // check.
	   if((System.currentTimeMillis() - lastPlayTime < 600) && (getPriority(currentIndex) >= getPriority(index)))
	   {
		   return;
	   }
	   lastPlayTime = System.currentTimeMillis();
	   
	   synchronized(lock)
	   {
	      if (muted)
	         return;
	         
	      //if a sound is already playing and a greater priority sound comes to play 
	      if(playing)
	      {
	        // While a sound plays, requests of equal or lower priority are ignored.
	        if(getPriority(currentIndex) >= getPriority(index))
	        {
	           return;
	        }
	      }
	      currentIndex = index;
	      lock.notifyAll();
		  
	      // The worker starts on the first accepted request and plays it on its first pass, so the
	      // notify before the start is not lost.
	      if(!threadStarted)
	      {
	         threadStarted = true;
	         new Thread(instance).start();
	      }
	   }
   }
   
   public final void playerUpdate(Player p, String event, Object eventData)
   {
      // playing is true from STARTED until STOPPED, END_OF_MEDIA or ERROR; priority preemption
      // relies on it.
      if(event == PlayerListener.STARTED)
         playing = true;
      if(event==PlayerListener.STOPPED || event==PlayerListener.END_OF_MEDIA || event == PlayerListener.ERROR) 
         playing = false;
   }
}//end of SoundManager class
