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
import javax.microedition.rms.RecordStore;

/**
 * MIDlet that lists each record of the "LogReader" record store in a form, with commands to delete
 * the store or exit.
 */
public class LogReader extends MIDlet implements CommandListener
{
private RecordStore store; // object to handle writing to/reading from the
// recordstore
private Form form; // object to display the contents of the log
private Command clearCommand; // Command to clear the log
private Command exitCommand; // Command to exit the Midlet
 static Hashtable vservConfigHashTable;

public LogReader() // Constructor
{

clearCommand = new Command("Clear", Command.BACK, 1);
exitCommand = new Command("Exit", Command.ITEM, 1);
// opening record store
try
{
// True creates the store when absent. A failure is only printed and leaves store null, so
// readRecords throws and that is caught below.
store = RecordStore.openRecordStore("LogReader", true);
}
catch (Exception e)
{
System.out.println("Error opening the recordstore " + e);
}
form = new Form("Log");
form.addCommand(clearCommand);
form.addCommand(exitCommand);
form.setCommandListener(this);
try
{
readRecords();
}
catch (Exception exception)
{
System.out.println("Error while reading the records");
}
}

public void startApp()
{
Display.getDisplay(this).setCurrent(form);
}

public void destroyApp(boolean unconditional)
{
}

public void pauseApp()
{
}

private void readRecords() throws Exception
{
int number; // total number of records in the recordstore
String block; // hold the converted string record
byte[] data;
number = store.getNumRecords();
for (int i = 0; i < number; i++)
{
// Record IDs start at 1, so loop index i reads record i + 1.
data = store.getRecord(i + 1);
block = new String(data);
form.append(block);
}
// The store is closed once read; later commands do not touch it.
store.closeRecordStore();
}

public void commandAction(final Command command,
final Displayable displayable)
{
if (command == clearCommand)
{
try
{
// to clear the contents of the log (total deletion of
// recordstore)
RecordStore.deleteRecordStore("LogReader");
// The whole store is deleted, so the form is emptied to match it.
this.store = null;
this.form.deleteAll();
}
catch (Exception e)
{
System.out.println("Exception in clearrecords " + e);
}
}
else if (command == exitCommand)
{
try
{
// Exit shows two end-of-app agents, each built from its own config table; any exception here is
// swallowed.
destroyApp(true);
vservConfigHashTable = new Hashtable();
vservConfigHashTable.put("analyticsName", "DIAMOND_PICK");
vservConfigHashTable.put("propId", "YOUR_PROP_ID");  
VservAgent agent = new VservAgent(this,vservConfigHashTable);	
agent.showAtEnd();

vservConfigHashTable = new Hashtable();
vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
vservConfigHashTable.put("showAt", "both");
vservConfigHashTable.put("cancelLabel", "Continue");
vservConfigHashTable.put("viewMandatory_end", "true");
VSERV_BCI_CLASS_000 endAgent = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
endAgent.showAtEnd();

}
catch (Exception ex){}

}
}
}
