package com.garlevel.AcidEffect;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: runs a MIDlet in headless MicroEmulator and drives it the way its window does,
 * keys through the device's buttons and taps through the display.
 */
public final class Emu {
	private static MIDlet midlet;

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Starts the MIDlet with records kept in memory; returns once it shows something. */
	public static void start(String midletClass) throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", midletClass });
		waitFor(new Condition() {
			public boolean holds() {
				return display() != null && display().getCurrent() != null;
			}
		});
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Once the MIDlet has ended and the emulator's launcher shows, starts the MIDlet suite again in
	 * the same emulator, as a user's next start.
	 */
	public static void restart() throws Exception {
		final MIDlet ended = midlet;
		softKey("Start");
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		waitFor(new Condition() {
			public boolean holds() {
				return MIDletBridge.getCurrentMIDlet() != ended && display() != null && display().getCurrent() != null;
			}
		});
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** True once the MIDlet has ended. */
	public static boolean ended() {
		return MIDletBridge.getMIDletContext(midlet) == null;
	}

	/** Presses and releases the device button with this key code: -6, -7 soft keys, -1..-4 arrows, -5 fire. */
	public static void key(int keyCode) throws Exception {
		Device device = DeviceFactory.getDevice();
		J2SEInputMethod input = (J2SEInputMethod) device.getInputMethod();
		for (int i = 0; i < device.getButtons().size(); i++) {
			J2SEButton button = (J2SEButton) device.getButtons().elementAt(i);
			if (button.getKeyCode() == keyCode) {
				input.buttonPressed(button, '\0');
				input.buttonReleased(button, '\0');
				sync();
				return;
			}
		}
		throw new IllegalArgumentException("no button " + keyCode);
	}

	/** Presses the soft key that shows the command with this label, once it shows. */
	public static void command(String label) throws Exception {
		key(softKey(label).equals("SOFT1") ? -6 : -7);
	}

	/** Waits until a soft key shows the command with this label, and gives that key's name. */
	static String softKey(final String label) throws Exception {
		final String[] soft = new String[1];
		waitFor(new Condition() {
			public boolean holds() {
				Vector buttons = DeviceFactory.getDevice().getSoftButtons();
				for (int i = 0; i < buttons.size(); i++) {
					Command command = ((SoftButton) buttons.elementAt(i)).getCommand();
					if (command != null && command.getLabel().equals(label)) {
						soft[0] = ((SoftButton) buttons.elementAt(i)).getName();
					}
				}
				return soft[0] != null;
			}
		});
		return soft[0];
	}

	public static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		sync();
	}

	/** Waits until the events sent so far have been handled, or the MIDlet has ended. */
	public static void sync() throws Exception {
		final boolean[] ran = new boolean[1];
		DisplayAccess access = display();
		if (access != null && access.getDisplay() != null) {
			access.getDisplay().callSerially(new Runnable() {
				public void run() {
					ran[0] = true;
				}
			});
		}
		waitFor(new Condition() {
			public boolean holds() {
				return ran[0] || ended();
			}
		});
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until GameCanvas shows this state. */
	public static void waitState(final int state) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return GameCanvas.getState() == state;
			}
		});
	}

	/** Reads a field of an object (or of a class, for a static one), private ones included. */
	public static Object get(Object owner, String name) throws Exception {
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}

	public static int getInt(Object owner, String name) throws Exception {
		return ((Integer) get(owner, name)).intValue();
	}
}
