package com.garlevel.util;

import java.io.IOException;
import java.io.InputStream;

final class SoundResource
{
   //data
   String fileName;       //name of the sound file
   private byte[] data;   //sound data (can be of midi or wav)
   private boolean looping;  //true if sound is supposed to be continuously playing
   private boolean inMemory; //whether to load sound in memory
   private boolean enabled;  //whether this sound is enabled
   int priority = 1;

   /**
    * Starts enabled and not looping; priority stays at 1 until SoundManager sets it.
    */
   public SoundResource(SoundManager snd, String name, boolean inMem)
   {
      looping = false;
      inMemory = false;
      enabled = true;
      fileName = name;
   }

   public final void setLooping(boolean l)
   {
      looping = l;
   }

   public final void load() throws IOException
   {
      // The whole file is read only when both flags are set; available() gives the buffer size.
      if (inMemory && enabled)
      {
         InputStream in = "".getClass().getResourceAsStream("/"+fileName);
         data = new byte[in.available()];
         in.read(data);
         in.close();
      }
   }

   public final void setEnabled(boolean e)
   {
      enabled = e;
   }

   public final boolean isEnabled()
   {
      return enabled;
   }

   public final byte[] getData()
   {
      return data;
   }

   public final boolean isInMemory()
   {
      return inMemory;
   }

   /**
    * Static accessor that SoundManager uses to read the looping flag.
    */
   static boolean isLooping(SoundResource s)
   {
      return s.looping;
   }

}
