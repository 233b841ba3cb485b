package app.biometric.fingerprint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Command interface to a fingerprint module. Subclasses supply the transport
 * through {@link #transmit(byte[])}.
 */
public abstract class FingerprintDevice {

	public interface IdentityProgressListener {

		/**
		 * Progress.
		 * 
		 * @param total
		 *            total number of bytes
		 * @param received
		 *            number of bytes received so far
		 * @param data
		 *            byte array of only recently received data
		 */
		public void onProgress(int total, int received, byte[] data);
	}

	/**
	 * Slot and identity bytes from a reply of digits, one separator byte, then data.
	 */
	public static class StoredIdentity {
		public int slot;
		public byte[] data;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("Identity [slot=");
			sb.append(slot);
			sb.append(",identity=");
			sb.append(new String(data));
			sb.append("]");
			return sb.toString();
		}

		/**
		 * Leading decimal digits form slot and the first non-digit byte is skipped: "12,alice"
		 * gives slot 12 and data "alice". With no leading digit, slot stays 0 and the first byte
		 * is still dropped; with digits only, data is empty.
		 */
		public StoredIdentity(byte[] data) {
			int i;
			for (i = 0; i < data.length; i++) {
				int c = data[i] & 0xff;
				if (c < '0' || c > '9') {
					i++;
					break;
				}
				slot *= 10;
				slot += (c - '0');
			}
			this.data = new byte[data.length - i];
			System.arraycopy(data, i, this.data, 0, this.data.length);
		}
	}

	/**
	 * Specification should be ANSI INCITS 381-2004 Finger Image-Based Data
	 * Interchange Format Record.
	 */
	public static final int IMAGE_FORMAT_ANSI = 0;

	/**
	 * Specification should be ISO/IEC 19794-4-2005 Finger Image-Based Data
	 * Interchange Format Record.
	 */
	public static final int IMAGE_FORMAT_ISO = 1;

	/**
	 * No image compression.
	 */
	public static final int IMAGE_COMPRESSION_NONE = 0;

	/**
	 * Small image size.
	 */
	public static final int IMAGE_SIZE_SMALL = 0;

	/**
	 * Large image size.
	 */
	public static final int IMAGE_SIZE_LARGE = 1;

	/**
	 * Native template format.
	 */
	public static final int TEMPLATE_FORMAT_NATIVE = 0;

	/**
	 * ANSI minutiae template format.
	 */
	public static final int TEMPLATE_FORMAT_ANSI = 1;

	/**
	 * ISO FMR template format.
	 */
	public static final int TEMPLATE_FORMAT_ISO_FMR = 2;

	/**
	 * ISO FMC-N template format.
	 */
	public static final int TEMPLATE_FORMAT_ISO_FMC_N = 3;

	/**
	 * ISO FMC-C template format.
	 */
	public static final int TEMPLATE_FORMAT_ISO_FMC_C = 4;

	public abstract byte[] transmit(byte[] data) throws IOException;

	/**
	 * Wipe the identity.
	 * 
	 * @throws IOException
	 */
	public void wipeIdentity() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa8);
		parseResponse(transmit(baos.toByteArray()));
	}

	/**
	 * Reads the reported image length big-endian from the first four reply bytes: 00 00 10 00
	 * gives 4096. A shorter reply throws ArrayIndexOutOfBoundsException.
	 */
	private int getIdentity(int format, int imageFormat,
			int imageCompression) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa6);
		baos.write(format);
		baos.write(imageFormat);
		baos.write(imageCompression);
		byte[] response = parseResponse(transmit(baos.toByteArray()));
		int length = 0;
		length += ((response[0] & 0xff) << 24);
		length += ((response[1] & 0xff) << 16);
		length += ((response[2] & 0xff) << 8);
		length += ((response[3] & 0xff) << 0);
		return length;
	}

	/**
	 * Get a block of image data.
	 * 
	 * @param offset
	 * @param length
	 * @return byte[]
	 * @throws IOException
	 */
	private byte[] getImageData(int offset, int length) throws IOException {
		// offset and length go out as four big-endian bytes; write keeps only the low eight bits
		// of each shifted value, so no mask is needed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa7);
		baos.write(offset >> 24);
		baos.write(offset >> 16);
		baos.write(offset >> 8);
		baos.write(offset >> 0);
		baos.write(length >> 24);
		baos.write(length >> 16);
		baos.write(length >> 8);
		baos.write(length >> 0);
		return parseResponse(transmit(baos.toByteArray()));
	}

	/**
	 * Get the finger image identity as captured by the reader.
	 * 
	 * @param format
	 * @param imageFormat
	 * @param imageCompression
	 * @param progressListener
	 * @return FingerImageFormat
	 * @throws IOException
	 */
	public FingerImageFormat getIdentity(int format, int imageFormat,
			int imageCompression, IdentityProgressListener progressListener)
			throws IOException {
		int length = getIdentity(format, imageFormat, imageCompression);
		int offset = 0;
		byte[] data = new byte[length];
		if (progressListener != null) {
			progressListener.onProgress(length, 0, new byte[]{});
		}
		while (offset < length) {
			// Request at most 2044 bytes per block
			int chunk = Math.min(length - offset, 2044);
			byte[] imageData = getImageData(offset, chunk);
			System.arraycopy(imageData, 0, data, offset, imageData.length);
			// offset advances by the bytes actually returned, which may be fewer than chunk. When
			// each request is filled, 5000 bytes arrive as 2044, 2044 and 912.
			offset += imageData.length;
			if (progressListener != null) {
				progressListener.onProgress(length, offset, imageData);
			}
		}
		// Only IMAGE_FORMAT_ISO marks the record as ISO; every other value reads as ANSI.
		return new FingerImageFormat(data, imageFormat == IMAGE_FORMAT_ISO);
	}

	/**
	 * Check for finger image identity stored on the reader.
	 * 
	 * @return StoredIdentity
	 * @throws IOException
	 */
	public StoredIdentity checkIdentity() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa3);
		byte[] data = parseResponse(transmit(baos.toByteArray()));
		return new StoredIdentity(data);
	}

	/**
	 * Enrol the finger image identity with the specified identity bytes.
	 * 
	 * @param identity
	 *            bytes
	 * @return int
	 * @throws IOException
	 */
	public int enrolIdentity(String identity) throws IOException {
		return enrolIdentity(identity.getBytes());
	}

	/**
	 * Enrol the finger image identity with the specified identity bytes.
	 * 
	 * @param identity
	 *            bytes
	 * @return int
	 * @throws IOException
	 */
	public int enrolIdentity(byte[] identity) throws IOException {
		// The length is sent as one byte; more than 100 bytes is refused before anything is sent,
		// counting encoded bytes rather than characters.
		if (identity.length > 100)
			throw new IllegalArgumentException(
					"The parameter 'identity' contains too much data");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa1);
		baos.write(identity.length);
		baos.write(identity);
		// The payload must be the decimal slot number; other text throws NumberFormatException.
		String response = parseResponseAsString(transmit(baos.toByteArray()));
		return Integer.parseInt(response);
	}

	/**
	 * Delete a finger image identity.
	 * 
	 * @param slot
	 * @throws IOException
	 */
	public void deleteIdentity(int slot) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa2);
		// Only the low eight bits of slot are sent.
		baos.write(slot);
		parseResponse(transmit(baos.toByteArray()));
	}

	/**
	 * Get the library information.
	 * 
	 * @return String
	 * @throws IOException
	 */
	public String getLibraryInformation() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa9);
		byte[] data = parseResponse(transmit(baos.toByteArray()));
		return new String(data);
	}

	/**
	 * Set the template.
	 * 
	 * @param slot
	 * @param data
	 * @return int
	 * @throws IOException
	 */
	public int setTemplate(int slot, byte[] data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xac);
		baos.write(slot);
		baos.write(data.length >> 24);
		baos.write(data.length >> 16);
		baos.write(data.length >> 8);
		baos.write(data.length >> 0);
		baos.write(data);
		String response = parseResponseAsString(transmit(baos.toByteArray()));
		return Integer.parseInt(response);
	}

	/**
	 * Get the template in the given minutiae template format.
	 * 
	 * @param slot
	 * @param format
	 * @return byte[]
	 * @throws IOException
	 */
	public byte[] getTemplate(int slot, int format) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xab);
		// format is sent before slot, the reverse of the parameter order.
		baos.write(format);
		baos.write(slot);
		return parseResponse(transmit(baos.toByteArray()));
	}

	/**
	 * Get the template.
	 * 
	 * @param slot
	 * @return byte[]
	 * @throws IOException
	 */
	public byte[] getTemplate(int slot) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xaa);
		baos.write(slot);
		return parseResponse(transmit(baos.toByteArray()));
	}

	/**
	 * <p>
	 * List the identities slot numbers. The response is a comma separated list
	 * of slot numbers.
	 * </p>
	 * 
	 * @return int[]
	 * @throws IOException
	 */
	public int[] listSlots() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(0xa4);
		String response = parseResponseAsString(transmit(baos.toByteArray()));
		// An empty payload splits into one empty string, so parseInt throws NumberFormatException.
		String[] split = response.split(",");
		int[] slots = new int[split.length];
		for (int i = 0; i < split.length; i++) {
			slots[i] = Integer.parseInt(split[i]);
		}
		return slots;
	}

	/**
	 * Skips bytes before the first digit, reads a decimal status, drops the non-digit byte that
	 * ends it and returns the rest: "0,abc" gives "abc". A non-zero status throws DateFormatHelper
	 * with its negation, so 3 gives -3. A reply without digits counts as status 0 with an empty
	 * payload.
	 */
	private byte[] parseResponse(byte[] output) throws DateFormatHelper {
		int i;
		for (i = 0; i < output.length; i++) {
			int c = output[i] & 0xff;
			if (c >= '0' && c <= '9')
				break;
		}
		int status = 0;
		for (; i < output.length; i++) {
			int c = output[i] & 0xff;
			if (c < '0' || c > '9') {
				i++;
				break;
			}
			status *= 10;
			status += (c - '0');
		}
		if (status != 0) {
			throw new DateFormatHelper(-status);
		}
		byte[] data = new byte[output.length - i];
		System.arraycopy(output, i, data, 0, data.length);
		return data;
	}

	private String parseResponseAsString(byte[] output) throws DateFormatHelper {
		byte[] data = parseResponse(output);
		return new String(data);
	}
}
