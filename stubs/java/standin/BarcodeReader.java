/*
 * Stand-in for a handheld barcode and magnetic-card reader paired over Bluetooth SPP, the device
 * that norribex.service.KdcReader talks to. It reads what the host writes and answers each
 * command with its reply text and '@' (or '!' for a command it does not know) in one chunk. Once
 * the host has switched packet mode on and gone quiet, it sends the scans queued with scan() and
 * swipe() as data frames, one a moment, and after the last one it drops the link if asked to.
 * Dropping the link ends its thread without closing the streams, which the host's reads see as
 * a broken pipe. It prints what it receives and sends, each line starting with "reader:".
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarcodeReader implements Runnable {
	public static final String NAME = "KDC450UHF";
	public static final String ADDRESS = "00:19:01:45:00:01";
	/**
	 * The third character is the model code the SDK looks up.
	 */
	public static final String SERIAL = "KDU4500123";
	public static final String HARDWARE_VERSION = "4.5.2";
	public static final String BLUETOOTH_VERSION = "BT 2.1.7";

	/** Frame types: barcode types are the symbology number; card data has its own type. */
	public static final int MSR = 0x7E;

	static final String[] PLAIN_COMMANDS = { "W", "M", "V", "bTV", "GRUQ" };
	static final String[] VALUE_COMMANDS = { "w", "GnMDS", "GRFS" };
	static final Pattern VALUE_COMMAND = Pattern.compile("(" + String.join("|", VALUE_COMMANDS) + ")([0-9a-f]*)(#?)");
	static final long QUIET_MILLIS = 1000;
	static final long SCAN_GAP_MILLIS = 300;

	private final InputStream fromHost;
	private final OutputStream toHost;
	private final Deque<byte[]> scans = new ArrayDeque<>();
	private final StringBuilder command = new StringBuilder();
	private final Map<String, String> settings = new LinkedHashMap<>();
	private boolean dropLink;

	public BarcodeReader(InputStream fromHost, OutputStream toHost) {
		this.fromHost = fromHost;
		this.toHost = toHost;
	}

	public synchronized BarcodeReader scan(int symbology, String code) {
		scans.add(frame(symbology, code.getBytes(StandardCharsets.US_ASCII), new Date()));
		return this;
	}

	public synchronized BarcodeReader swipe(String tracks) {
		scans.add(frame(MSR, tracks.getBytes(StandardCharsets.US_ASCII), new Date()));
		return this;
	}

	public synchronized BarcodeReader dropLinkAfterScans() {
		dropLink = true;
		return this;
	}

	public Thread start() {
		Thread thread = new Thread(this, "BarcodeReader");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@Override
	public void run() {
		long lastActivity = System.currentTimeMillis();
		boolean scanned = false;
		try {
			while (true) {
				if (fromHost.available() > 0) {
					onByte(fromHost.read());
					lastActivity = System.currentTimeMillis();
					continue;
				}

				long quiet = System.currentTimeMillis() - lastActivity;
				byte[] next = null;
				synchronized (this) {
					if ("1".equals(settings.get("w")) && quiet >= (scanned ? SCAN_GAP_MILLIS : QUIET_MILLIS)) {
						next = scans.poll();
					}
					if (next == null && scanned && scans.isEmpty() && dropLink && quiet >= QUIET_MILLIS) {
						System.out.println("reader: link dropped");
						return;
					}
				}
				if (next != null) {
					System.out.println("reader: sends frame " + hex(next));
					toHost.write(next);
					toHost.flush();
					scanned = true;
					lastActivity = System.currentTimeMillis();
				}
				Thread.sleep(20);
			}
		} catch (IOException | InterruptedException e) {
			System.out.println("reader: link closed (" + e.getMessage() + ")");
		}
	}

	/**
	 * NUL bytes only wake the reader. Other bytes collect into a command until it is complete,
	 * or until they can no longer begin a known command.
	 */
	void onByte(int b) throws IOException {
		if (b == 0) {
			return;
		}
		command.append((char) b);
		String text = command.toString();

		String reply = null;
		boolean pending = false;
		Matcher value = VALUE_COMMAND.matcher(text);
		if (value.matches()) {
			if (value.group(3).isEmpty()) {
				pending = true;
			} else {
				synchronized (this) {
					settings.put(value.group(1), value.group(2));
				}
				reply = "";
			}
		} else {
			for (String plain : PLAIN_COMMANDS) {
				if (plain.equals(text)) {
					reply = plainReply(plain);
				} else if (plain.startsWith(text)) {
					pending = true;
				}
			}
			for (String name : VALUE_COMMANDS) {
				pending |= name.startsWith(text);
			}
		}
		if (reply == null && pending) {
			return;
		}

		command.setLength(0);
		byte[] answer = ((reply != null) ? reply + "@" : "!").getBytes(StandardCharsets.US_ASCII);
		System.out.println("reader: got \"" + text + "\", answers \"" + new String(answer, StandardCharsets.US_ASCII) + "\"");
		toHost.write(answer);
		toHost.flush();
	}

	String plainReply(String plain) {
		switch (plain) {
			case "M":
				return SERIAL;
			case "V":
				return HARDWARE_VERSION;
			case "bTV":
				return BLUETOOTH_VERSION;
			default:
				// W (wake-up) and the GRUQ query have an empty reply.
				return "";
		}
	}

	/**
	 * A data frame: 0x03, the count of the bytes that follow it (3 bytes, high first), the count of
	 * type, data and time (1 byte), the type, the data, the packed time, then one end byte that is
	 * not counted.
	 */
	public static byte[] frame(int type, byte[] data, Date when) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int following = data.length + 9;
		out.write(0x03);
		out.write(following >> 16);
		out.write(following >> 8);
		out.write(following);
		out.write(data.length + 5);
		out.write(type);
		out.write(data, 0, data.length);
		int time = packTime(when);
		out.write(time >>> 24);
		out.write(time >>> 16);
		out.write(time >>> 8);
		out.write(time);
		out.write(0x00);
		return out.toByteArray();
	}

	/**
	 * The reader's clock as 32 bits, from the top: year - 2000 (6), month (4), day (5), hour (5),
	 * minute (6), second (6).
	 */
	public static int packTime(Date when) {
		Calendar c = Calendar.getInstance();
		c.setTime(when);
		return ((c.get(Calendar.YEAR) - 2000) << 26) | ((c.get(Calendar.MONTH) + 1) << 22)
				| (c.get(Calendar.DAY_OF_MONTH) << 17) | (c.get(Calendar.HOUR_OF_DAY) << 12)
				| (c.get(Calendar.MINUTE) << 6) | c.get(Calendar.SECOND);
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X ", b & 0xff));
		}
		return sb.toString().trim();
	}
}
