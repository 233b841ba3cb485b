/*
 * Holds reply bytes and a completion flag; getText decodes the bytes with the default charset, or
 * returns null.
 */
package norribex.service;

public class CommandResult {
	public byte[] payload = null;

	public boolean complete = false;

	public CommandResult(Command command) {
	}

	public String getText() {
		String result = null;

		if (payload != null) {
			result = new String(payload);
		}

		return result;
	}
}
