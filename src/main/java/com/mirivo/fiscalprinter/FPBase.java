package com.mirivo.fiscalprinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Base of the fiscal printer drivers: one command and its answer per customCommand, over the
 * plain streams of a serial link (a Bluetooth RFCOMM socket in the app). The streams belong to
 * the caller, which closes its socket after close().
 *
 * Frame sent to the printer:   SOH SEQ CMD LEN DATA ETX CS
 * Frame of the printer answer: SOH SEQ CMD LEN DATA EOT STATUS(6) ETX CS
 * SEQ runs 0x20..0x7F and is echoed in the answer. CMD is the one-byte command code. LEN is the
 * byte count of DATA in two bytes, high byte first. DATA is text in the driver's Windows code
 * page. CS is the low byte of the sum of every byte after SOH up to and including ETX. A printer
 * that gets a frame it cannot read answers the single byte NAK, and the frame is sent again.
 */
public abstract class FPBase {

	public static final int SOH = 0x01;
	public static final int ETX = 0x03;
	public static final int EOT = 0x04;
	public static final int NAK = 0x15;

	/** Frames sent again after a NAK before giving up. */
	public static final int RETRIES = 3;

	/** Longest wait for the printer's next byte, in milliseconds. */
	public static final int READ_TIMEOUT = 5000;

	/** Status bytes of the last answer. */
	protected byte[] mSB = new byte[6];

	private final InputStream in;
	private final OutputStream out;
	private final Charset charset;
	private int seq = 0x1F;
	private boolean chkInputParams;
	private boolean autoCutInputParams;
	private int languageIndex;

	public FPBase(InputStream in, OutputStream out, int codePage) {
		this.in = in;
		this.out = out;
		this.charset = Charset.forName("windows-" + codePage);
	}

	/**
	 * Sends command cmd with its data, reads the answer and its status bytes into mSB, checks them
	 * through CHECK_STATUS and returns the answer's data.
	 */
	public String customCommand(int cmd, String data) throws IOException {
		seq = seq >= 0x7F ? 0x20 : seq + 1;
		byte[] frame = frame(seq, cmd, data.getBytes(charset), null);
		for (int attempt = 0; ; attempt++) {
			out.write(frame);
			out.flush();
			byte[] answer = readAnswer(seq, cmd);
			if (answer != null) {
				int len = ((answer[3] & 0xFF) << 8) | (answer[4] & 0xFF);
				System.arraycopy(answer, 5 + len + 1, mSB, 0, 6);
				String text = new String(answer, 5, len, charset);
				CHECK_STATUS();
				return text;
			}
			if (attempt == RETRIES) {
				throw new IOException("The printer rejected command 0x" + Integer.toHexString(cmd));
			}
		}
	}

	/**
	 * Builds a frame; status is null for a frame to the printer and the 6 status bytes for an answer.
	 */
	public static byte[] frame(int seq, int cmd, byte[] data, byte[] status) {
		int size = 7 + data.length + (status == null ? 0 : 7);
		byte[] f = new byte[size];
		int i = 0;
		f[i++] = SOH;
		f[i++] = (byte) seq;
		f[i++] = (byte) cmd;
		f[i++] = (byte) (data.length >> 8);
		f[i++] = (byte) data.length;
		System.arraycopy(data, 0, f, i, data.length);
		i += data.length;
		if (status != null) {
			f[i++] = EOT;
			System.arraycopy(status, 0, f, i, 6);
			i += 6;
		}
		f[i++] = ETX;
		f[i] = (byte) checksum(f, 1, i);
		return f;
	}

	/** Low byte of the sum of bytes from..to-1. */
	public static int checksum(byte[] b, int from, int to) {
		int sum = 0;
		for (int i = from; i < to; i++) {
			sum += b[i] & 0xFF;
		}
		return sum & 0xFF;
	}

	/**
	 * Reads the answer to the frame seq/cmd, skipping bytes before SOH and answers to earlier
	 * frames. Returns null when the printer answered NAK.
	 */
	private byte[] readAnswer(int seq, int cmd) throws IOException {
		while (true) {
			int b = readByte();
			if (b == NAK) {
				return null;
			}
			if (b != SOH) {
				continue;
			}
			byte[] head = new byte[5];
			head[0] = SOH;
			for (int i = 1; i < 5; i++) {
				head[i] = (byte) readByte();
			}
			int len = ((head[3] & 0xFF) << 8) | (head[4] & 0xFF);
			byte[] f = new byte[len + 14];
			System.arraycopy(head, 0, f, 0, 5);
			for (int i = 5; i < f.length; i++) {
				f[i] = (byte) readByte();
			}
			if (f[5 + len] != EOT || f[f.length - 2] != ETX) {
				throw new IOException("Bad answer frame from the printer");
			}
			if ((f[f.length - 1] & 0xFF) != checksum(f, 1, f.length - 1)) {
				throw new IOException("Bad checksum in the printer's answer");
			}
			if ((f[1] & 0xFF) == seq && (f[2] & 0xFF) == cmd) {
				return f;
			}
		}
	}

	private int readByte() throws IOException {
		long end = System.currentTimeMillis() + READ_TIMEOUT;
		while (in.available() == 0) {
			if (System.currentTimeMillis() > end) {
				throw new IOException("The printer does not answer");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IOException("Interrupted while waiting for the printer", e);
			}
		}
		int b = in.read();
		if (b < 0) {
			throw new IOException("The printer closed the link");
		}
		return b;
	}

	public void close() throws IOException {
		try {
			in.close();
		} finally {
			out.close();
		}
	}

	public boolean getChkInputParams() {
		return chkInputParams;
	}

	public void setChkInputParams(boolean chkInputParams) {
		this.chkInputParams = chkInputParams;
	}

	public boolean getAutoCutInputParams() {
		return autoCutInputParams;
	}

	public void setAutoCutInputParams(boolean autoCutInputParams) {
		this.autoCutInputParams = autoCutInputParams;
	}

	public void setLanguageIndex(int languageIndex) {
		this.languageIndex = languageIndex;
	}

	/** Bit bit (0 = lowest) of status byte statusByte of the last answer. */
	public boolean getStatusBitBol(int statusByte, int bit) {
		return (mSB[statusByte] & (1 << bit)) != 0;
	}

	public int toInt(String value) {
		return Integer.parseInt(value.trim());
	}

	public double toDouble(String value) {
		return Double.parseDouble(value.trim());
	}

	public boolean notInt(String value) {
		try {
			toInt(value);
			return false;
		} catch (RuntimeException e) {
			return true;
		}
	}

	public boolean notDbl(String value) {
		try {
			toDouble(value);
			return false;
		} catch (RuntimeException e) {
			return true;
		}
	}

	/**
	 * Splits text at every occurrence of any of the separators, keeping empty fields so fields
	 * keep their positions.
	 */
	public String[] split(String text, String[] separators) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		int i = 0;
		while (i < text.length()) {
			String found = null;
			for (String sep : separators) {
				if (sep.length() > 0 && text.startsWith(sep, i)) {
					found = sep;
					break;
				}
			}
			if (found == null) {
				i++;
			} else {
				parts.add(text.substring(start, i));
				i += found.length();
				start = i;
			}
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[0]);
	}

	/** The field at index, or "" where a short reply has none. */
	protected static String field(String[] parts, int index) {
		return index < parts.length ? parts[index] : "";
	}

	/** Throws FiscalPrinterException when the status bytes in mSB report an error. */
	public abstract void CHECK_STATUS() throws FiscalPrinterException;

	public abstract void INIT(boolean chkInputParams, boolean autoCutInputParams) throws IOException;
}
