package com.mirivo.fiscalprinter;

import java.io.IOException;

public class FiscalPrinterException extends IOException {

	public static final long serialVersionUID = 1L;
	public byte[] statusBytes = null;

	/** Create a new instance of class that holds printer's status bytes. */
	public FiscalPrinterException(String message, byte[] status) {
		super(message);
		// Copies the status so later changes to the caller's array do not alter it. A null status
		// leaves statusBytes null.
		if (status != null) {
			statusBytes = new byte[status.length];
			System.arraycopy(status, 0, statusBytes, 0, status.length);
		}
	}
	
	/**
	 * Returns the stored array itself.
	 */
	public byte[] getStatusBytes() {
		return statusBytes;
	}

}
