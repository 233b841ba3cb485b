package app.biometric.fingerprint;

import java.io.IOException;

/**
 * Error status reported by the fingerprint module. FingerprintDevice passes the negated status, so
 * a module status 3 gives code -3.
 */
public class DateFormatHelper extends IOException {

	public final int code;

	public DateFormatHelper(int code) {
		super("Fingerprint module error " + code);
		this.code = code;
	}
}
