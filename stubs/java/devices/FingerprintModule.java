/*
 * Stand-in for a fingerprint module and its link: the device behind FingerprintDevice.transmit. It
 * has a sensor (a finger lies on it, as a gray image) and slots holding an identity and the
 * template of the finger enrolled with it. Replies are an ASCII decimal status, ',' and the payload.
 * Status 0 is success; 1 unknown command, 3 finger not enrolled, 4 no free slot, 5 empty slot,
 * 6 unsupported parameter. Fingers can be laid on the sensor in turn, one for each enrolment or check.
 * It prints each enrolment and check, each line starting with "[fingerprint module]".
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.TreeMap;

import app.biometric.fingerprint.FingerprintDevice;

public class FingerprintModule extends FingerprintDevice {
    public static final int SLOTS = 10;
    public static final int IMAGE_SIZE = 64;

    private static class Slot {
        byte[] identity = new byte[0];
        byte[] template;
    }

    private final Map<Integer, Slot> slots = new TreeMap<>();
    private byte[] finger;
    private int fingerNumber;
    private final Deque<Integer> nextFingers = new ArrayDeque<>();
    private byte[] imageRecord;

    /**
     * The module with the first finger on its sensor (see placeFinger); each further finger takes its place
     * after an enrolment or check.
     */
    public FingerprintModule(int finger, int... next) {
        placeFinger(finger);
        for (int n : next) {
            nextFingers.add(n);
        }
    }

    /** Puts a finger on the sensor: each number stands for another finger's ridge pattern. */
    public synchronized void placeFinger(int finger) {
        fingerNumber = finger;
        byte[] image = new byte[IMAGE_SIZE * IMAGE_SIZE];
        int cx = 20 + finger * 7 % 24, cy = 24 + finger * 13 % 16, period = 4 + finger % 3;
        for (int y = 0; y < IMAGE_SIZE; y++) {
            for (int x = 0; x < IMAGE_SIZE; x++) {
                double r = Math.hypot(x - cx, (y - cy) * 0.8);
                image[y * IMAGE_SIZE + x] = (byte) (Math.sin(r * 2 * Math.PI / period) > 0 ? 40 : 220);
            }
        }
        this.finger = image;
    }

    @Override
    public synchronized byte[] transmit(byte[] command) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(command);
        int code = in.get() & 0xff;
        switch (code) {
            case 0xa1: { // enrol: length, identity
                byte[] identity = new byte[in.get() & 0xff];
                in.get(identity);
                int slot = freeSlot();
                if (slot < 0) return status(4);
                Slot s = new Slot();
                s.identity = identity;
                s.template = template(finger);
                slots.put(slot, s);
                System.out.println("[fingerprint module] enrolled finger " + fingerNumber + " as \""
                        + new String(identity, StandardCharsets.UTF_8) + "\" in slot " + slot);
                nextFinger();
                return reply(Integer.toString(slot));
            }
            case 0xa2: { // delete slot
                return slots.remove(in.get() & 0xff) == null ? status(5) : status(0);
            }
            case 0xa3: { // check the finger on the sensor
                byte[] template = template(finger);
                int checked = fingerNumber;
                nextFinger();
                for (Map.Entry<Integer, Slot> entry : slots.entrySet()) {
                    if (MessageDigest.isEqual(entry.getValue().template, template)) {
                        System.out.println("[fingerprint module] finger " + checked + " matches slot " + entry.getKey());
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        out.write((entry.getKey() + ",").getBytes(StandardCharsets.US_ASCII));
                        out.write(entry.getValue().identity);
                        return reply(out.toByteArray());
                    }
                }
                System.out.println("[fingerprint module] finger " + checked + " is not enrolled");
                return status(3);
            }
            case 0xa4: { // list the used slots
                StringBuilder list = new StringBuilder();
                for (Integer slot : slots.keySet()) {
                    list.append(list.length() == 0 ? "" : ",").append(slot);
                }
                return reply(list.toString());
            }
            case 0xa6: { // capture the image: format, image format, compression
                in.get();
                int imageFormat = in.get() & 0xff;
                int compression = in.get() & 0xff;
                if (imageFormat > IMAGE_FORMAT_ISO || compression != IMAGE_COMPRESSION_NONE) return status(6);
                imageRecord = imageRecord(imageFormat);
                return reply(ByteBuffer.allocate(4).putInt(imageRecord.length).array());
            }
            case 0xa7: { // a block of the captured image: offset, length
                int offset = in.getInt(), length = in.getInt();
                if (imageRecord == null || offset < 0 || offset > imageRecord.length) return status(6);
                int n = Math.min(length, imageRecord.length - offset);
                byte[] block = new byte[n];
                System.arraycopy(imageRecord, offset, block, 0, n);
                return reply(block);
            }
            case 0xa8: // wipe all slots
                slots.clear();
                return status(0);
            case 0xa9:
                return reply("Fingerprint module stand-in 1.0, " + SLOTS + " slots");
            case 0xaa: // native template
                return templateOf(in.get() & 0xff);
            case 0xab: { // template in a format
                int format = in.get() & 0xff;
                if (format != TEMPLATE_FORMAT_NATIVE) return status(6);
                return templateOf(in.get() & 0xff);
            }
            case 0xac: { // set the template of a slot
                int slot = in.get() & 0xff;
                byte[] template = new byte[in.getInt()];
                in.get(template);
                if (slot >= SLOTS) return status(6);
                Slot s = slots.containsKey(slot) ? slots.get(slot) : new Slot();
                s.template = template;
                slots.put(slot, s);
                return reply(Integer.toString(slot));
            }
            default:
                return status(1);
        }
    }

    private void nextFinger() {
        if (!nextFingers.isEmpty()) {
            placeFinger(nextFingers.poll());
        }
    }

    private byte[] templateOf(int slot) {
        Slot s = slots.get(slot);
        return s == null ? status(5) : reply(s.template);
    }

    private int freeSlot() {
        for (int slot = 0; slot < SLOTS; slot++) {
            if (!slots.containsKey(slot)) return slot;
        }
        return -1;
    }

    /** The finger's features: a digest of the ridge image. */
    private static byte[] template(byte[] image) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(image);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "FIR" record: header, standard (ANSI/ISO), size, then the 8-bit gray image. */
    private byte[] imageRecord(int imageFormat) {
        ByteBuffer record = ByteBuffer.allocate(16 + finger.length);
        record.put(new byte[]{'F', 'I', 'R', 0});
        record.put(imageFormat == IMAGE_FORMAT_ISO ? new byte[]{'0', '1', '0', 0} : new byte[]{'0', '0', '1', 0});
        record.putInt(record.capacity());
        record.putShort((short) IMAGE_SIZE);
        record.putShort((short) IMAGE_SIZE);
        record.put(finger);
        return record.array();
    }

    private static byte[] status(int status) {
        return Integer.toString(status).getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] reply(String payload) {
        return reply(payload.getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] reply(byte[] payload) {
        byte[] reply = new byte[payload.length + 2];
        reply[0] = '0';
        reply[1] = ',';
        System.arraycopy(payload, 0, reply, 2, payload.length);
        return reply;
    }
}
