/*
 * Shared test for the two log MIDlets: each subclass names the MIDlet class, its record store and
 * its form title. A first start with no store shows an empty form. Records added to the store
 * appear after Exit and restart, one StringItem each. Clear empties the form and deletes the
 * store, and Exit ends the MIDlet.
 */
package com.garlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.garlevel.AcidEffect.Emu;

/**
 * The jobs of a log MIDlet: an empty form for a missing store, each record listed at the next start,
 * Clear and Exit.
 */
abstract class LogMidletJobs {
	abstract String midlet();

	abstract String store();

	abstract String title();

	@Test
	public void listsTheRecordsClearsAndExits() throws Exception {
		Emu.start(midlet());
		Form missing = (Form) Emu.current();
		assertEquals(title(), missing.getTitle());
		assertEquals(0, missing.size());

		RecordStore store = RecordStore.openRecordStore(store(), true);
		store.addRecord("one".getBytes(), 0, 3);
		store.addRecord("two".getBytes(), 0, 3);
		store.closeRecordStore();

		Emu.command("Exit");
		Emu.waitFor(() -> Emu.ended());
		Emu.restart();
		Form form = (Form) Emu.current();
		// Compared as sets, so the order in which the records are listed is not checked.
		assertEquals(new HashSet(Arrays.asList("one", "two")), new HashSet(Arrays.asList(
				((StringItem) form.get(0)).getText(), ((StringItem) form.get(1)).getText())));
		assertEquals(2, form.size());

		Emu.command("Clear");
		Emu.waitFor(() -> form.size() == 0);
		String[] stores = RecordStore.listRecordStores();
		// listRecordStores returns null when no store exists, which also counts as deleted.
		assertFalse(stores != null && Arrays.asList(stores).contains(store()));

		Emu.command("Exit");
		Emu.waitFor(() -> Emu.ended());
	}
}
