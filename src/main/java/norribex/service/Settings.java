package norribex.service;

/**
 * Defaults: output disabled, automatic reconnect on, semicolon separator and CRnLF line ending.
 */
public class Settings {
	public Delimiter separator = Delimiter.SEMICOLON;
	public LineTerminator lineEnding = LineTerminator.CRnLF;

	public boolean enabled = false;
	public boolean hexOutput = false;
	public boolean verbose = false;
	public boolean autoReconnect = true;
	public boolean echo = false;

	/**
	 * Fields KdcReader.formatOutput adds to a record besides the data, all off by default.
	 */
	public boolean outputName = false;
	public boolean outputType = false;
	public boolean outputGps = false;
	public boolean outputTimestamp = false;
	public boolean outputQuantity = false;
}
