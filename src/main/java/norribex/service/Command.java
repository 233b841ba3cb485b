/*
 * Holds one reader command and turns it into bytes: data as given if set; otherwise name plus
 * value and the separator, or name plus value and the first extraLength bytes of extra.
 */
package norribex.service;

public class Command {
	public byte[] data = null;

	public String name = null;
	public String value = null;

	public byte[] extra = null;
	public int extraLength = 0;

	public int options = 0;

	public String separator = "#";

	/**
	 * Reply timeout in milliseconds; 0 keeps KdcReader's default.
	 */
	public long timeout = 0;

	public Command(String cmd) {
		this.name = cmd;
	}

	public Command(String cmd, int val) {
		this.name = cmd;
		// Lowercase hex without padding, so 26 becomes "1a".
		this.value = Integer.toHexString(val);
	}

	public Command(String cmd, boolean val) {
		this.name = cmd;
		this.value = val ? "1" : "0";
	}

	public byte[] toBytes() {
		byte[] result;

		if (data != null) {
			// has user command data, no processing!!
			result = data;
		}
		else {
			if (extra == null) {
				// For example, name "AB" with value "1" gives "AB1#"; with no value only "AB" is
				// sent, without a separator.
				result = (name + ((value == null) ? "" : (value + separator))).getBytes();
			}
			else {
				// With extra, no separator is added; extraLength must not exceed extra.length, or
				// the copy throws.
				byte[] temp = ((value != null) ? (name + value) : name).getBytes();
				byte[] temp2 = new byte[temp.length + extraLength];

				System.arraycopy(temp, 0, temp2, 0, temp.length);
				System.arraycopy(extra, 0, temp2, temp.length, extraLength);

				result = temp2;
			}
		}

		return result;
	}
}
