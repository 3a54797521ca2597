/*
 * MIDlet that lists every record of the Logger store as text on a form. Clear deletes the whole
 * store and empties the form. Any other command runs destroyApp, which shows two end-of-session
 * agents built from config tables.
 */
package com.garlevel.util;

import com.garlevel.AcidEffect.VSERV_BCI_CLASS_000;
import com.garlevel.AcidEffect.VservAgent;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LoggerMidlet extends MIDlet implements CommandListener 
{
	  private Form form;  
 
	private static RecordStore recordStore = null;
  private Command exitCommand = new Command("Exit", Command.EXIT, 0);
  private Command clearCommand = new Command("Clear", Command.BACK, 0);
   static Hashtable vservConfigHashTable;
  
  public LoggerMidlet() 
  {     
    form = new Form("Logger");
  }
   

  public void startApp() 
  {
    // startApp runs again after a pause, so the form is refilled rather than appended to.
    form.deleteAll();
    // Any failure here is ignored and leaves the form empty; the commands below are still attached
    // because they come after the try.
    try
    {
    	RecordStore store = RecordStore.openRecordStore("Logger", true );
   
      RecordEnumeration re = store.enumerateRecords(null, null, true);
      while (re.hasNextElement()) 
      {
        // Each record is decoded with the platform default charset and becomes one form item.
        String r = (new String(re.nextRecord()));
      form.append(r);
    }
      re.destroy();
      store.closeRecordStore();
    } 
    catch (Exception e) 
    {
      
     
    }
    // Adding a command that is already on the form has no effect, so repeated startApp calls do
    // not duplicate the commands.
    form.addCommand(exitCommand);
    form.addCommand(clearCommand);
    form.setCommandListener(this); 
    Display.getDisplay(this).setCurrent(form); 
  }

  public void pauseApp() {}

  public void destroyApp(boolean unconditional) 
  {
	  try
	  {
	  vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put("analyticsName", "DIAMOND_PICK");
		vservConfigHashTable.put("propId", "YOUR_PROP_ID");  
		VservAgent agent = new VservAgent(this,vservConfigHashTable);	
		agent.showAtEnd();

		// A fresh table keeps the first agent's keys out of the second agent's configuration.
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
		vservConfigHashTable.put("showAt", "both");
		vservConfigHashTable.put("cancelLabel", "Continue");
		vservConfigHashTable.put("viewMandatory_end", "true");
		VSERV_BCI_CLASS_000 endAgent = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
		endAgent.showAtEnd();
	  }
	  catch (Exception e) {
	}
   
  }

  public void commandAction(Command command, Displayable d) 
  {
    if (command.equals(clearCommand)) 
    {
    try {
      RecordStore.deleteRecordStore("Logger");
          }
      catch (Exception e) {}
      form.deleteAll();
    } 
    else 
    {
      // The form carries only two commands, so this branch handles Exit.
      destroyApp(true);
    }
  }
}
