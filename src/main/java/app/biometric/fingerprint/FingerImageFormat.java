/*
 * Holds whether a finger image record uses the ISO or ANSI layout, and toString names the matching
 * standard's record.
 */
package app.biometric.fingerprint;

public class FingerImageFormat {
	
	/**
	 * Format is ISO.
	 */	
	public boolean iso;

	public FingerImageFormat(byte[] data, boolean iso) {
		this.iso = iso;
	}

	@Override
	public String toString() {
		if (iso)
			return "ISO/IEC 19794-4-2005 Finger Image-Based Data Interchange Format Record";
		else
			return "ANSI INCITS 381-2004 Finger Image-Based Data Interchange Format Record";
	}
}
