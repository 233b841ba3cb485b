/*
 * Keeps mode flags in a list used as a set, guarded by the object's monitor.
 */
package norribex.service;

import java.util.ArrayList;

public class FlagSet {
	public enum Flag {
		ACTIVATED,
		AUTO_CONNECTION_MODE,
		AUTO_USB_RECONNECTION,
		REINITIALIZATION_PROCESS
	}

	public ArrayList<Flag> flags = new ArrayList<FlagSet.Flag>();

	public void add(Flag flag) {
		// A flag already present is not added again, so remove takes it out completely.
		if (!contains(flag)) {
			synchronized (this) {
				flags.add(flag);
			}
		}
	}

	public synchronized boolean contains(Flag flag) {
		return flags.contains(flag);
	}

	public synchronized void remove(Flag flag) {
		flags.remove(flag);
	}
}
