package norribex.service;

/**
 * Reader models, found by the third character of the reader's 10-character serial number. Only the
 * models the SDK names are listed; the code letters are this build's own. The flags say which
 * set-up commands and frame layouts a model uses.
 */
public enum DeviceModel {
	UNKNOWN("", "Unknown", false, false, false, false, false, false),
	KDC450UHF("U", "KDC450UHF", false, false, false, false, false, true),
	KBMXP67("P", "KBMXP67", false, false, false, false, false, false);

	public final String code;
	public final String modelName;
	public final boolean alternateTable;
	public final boolean posDevice;
	public final boolean extendedFrames;
	public final boolean supportsGnmds;
	public final boolean supportsGrfs;
	public final boolean supportsUhf;

	DeviceModel(String code, String modelName, boolean alternateTable, boolean posDevice, boolean extendedFrames,
				boolean supportsGnmds, boolean supportsGrfs, boolean supportsUhf) {
		this.code = code;
		this.modelName = modelName;
		this.alternateTable = alternateTable;
		this.posDevice = posDevice;
		this.extendedFrames = extendedFrames;
		this.supportsGnmds = supportsGnmds;
		this.supportsGrfs = supportsGrfs;
		this.supportsUhf = supportsUhf;
	}
}
