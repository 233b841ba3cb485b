/*
 * Stand-in for a mobile ESC/POS receipt printer with a built-in smart card reader, reached over TCP on
 * this machine (127.0.0.1, a free port). It keeps what it prints: text lines and raster images, decoded
 * from the ESC/POS it receives, and prints them to the console as "printer| ...". Its card module
 * answers the card-info request of the printer SDK with the card that is inserted: a frame
 * STX, length (2 bytes), 4 header bytes, response code, 4 separator bytes, card number, '=', due date
 * (YYMM), ETX; with no card it answers NAK. The reset that follows is answered "OK".
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.bluetooth.BluetoothLink;

public class MobilePrinterDevice implements BluetoothLink.Device {

    /** One raster image as printed: dots[y][x] true = black. */
    public static class Image {
        public final int width;
        public final int height;
        public final boolean[][] dots;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
            this.dots = new boolean[height][width];
        }

        public int blackDots() {
            int n = 0;
            for (boolean[] row : dots) {
                for (boolean dot : row) {
                    if (dot) n++;
                }
            }
            return n;
        }
    }

    private final ServerSocket server;
    private final List<String> lines = new ArrayList<>();
    private final List<Image> images = new ArrayList<>();
    private final StringBuilder line = new StringBuilder();
    private final List<String> cardRequests = new ArrayList<>();
    private String cardNumber;
    private String cardDueDate;
    private byte[] pending = new byte[0];
    private Image sliceImage;

    private MobilePrinterDevice() throws IOException {
        server = BluetoothLink.listen(this, "MobilePrinterDevice");
    }

    /** Starts a printer listening on a free loopback port. */
    public static MobilePrinterDevice start() throws IOException {
        return new MobilePrinterDevice();
    }

    /** "127.0.0.1:port", the address the printer settings take. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public synchronized void insertCard(String number, String dueDate) {
        cardNumber = number;
        cardDueDate = dueDate;
    }

    public synchronized List<String> lines() {
        return new ArrayList<>(lines);
    }

    public synchronized List<Image> images() {
        return new ArrayList<>(images);
    }

    /** The card module commands received, as "read" / "reset start" / "reset end". */
    public synchronized List<String> cardRequests() {
        return new ArrayList<>(cardRequests);
    }

    public void stop() throws IOException {
        server.close();
    }

    /**
     * Prints what the host sends on {@code in} and answers on {@code out} until the host closes;
     * also for links other than TCP (a Bluetooth socket's streams).
     */
    public void serve(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            byte[] chunk = new byte[n];
            System.arraycopy(buffer, 0, chunk, 0, n);
            receive(chunk, out);
        }
    }

    private synchronized void receive(byte[] chunk, OutputStream out) throws IOException {
        byte[] data = new byte[pending.length + chunk.length];
        System.arraycopy(pending, 0, data, 0, pending.length);
        System.arraycopy(chunk, 0, data, pending.length, chunk.length);
        int i = 0;
        while (i < data.length) {
            int used = command(data, i, out);
            if (used == 0) {
                break; // incomplete command: wait for more bytes
            }
            i += used;
        }
        pending = new byte[data.length - i];
        System.arraycopy(data, i, pending, 0, pending.length);
    }

    /** Handles the command at data[i]; returns the bytes it took, 0 when it is not complete yet. */
    private int command(byte[] data, int i, OutputStream out) throws IOException {
        int b = data[i] & 0xff;
        int left = data.length - i;
        if (b == 0x1b) {
            if (left < 2) return 0;
            int c = data[i + 1] & 0xff;
            switch (c) {
                case '@':
                    return 2;
                case '*': {
                    if (left < 5) return 0;
                    int m = data[i + 2] & 0xff;
                    int width = (data[i + 3] & 0xff) + (data[i + 4] & 0xff) * 256;
                    int rows = (m == 32 || m == 33) ? 24 : 8;
                    int size = 5 + width * rows / 8;
                    if (left < size) return 0;
                    addSlice(data, i + 5, width, rows);
                    return size;
                }
                default:
                    // ESC J / d / ! / E / - / a / M / others with one parameter byte
                    if (left < 3) return 0;
                    return 3;
            }
        }
        if (b == 0x1d) {
            if (left < 2) return 0;
            int c = data[i + 1] & 0xff;
            if (c == 'v') {
                if (left < 8) return 0;
                int widthBytes = (data[i + 4] & 0xff) + (data[i + 5] & 0xff) * 256;
                int height = (data[i + 6] & 0xff) + (data[i + 7] & 0xff) * 256;
                int size = 8 + widthBytes * height;
                if (left < size) return 0;
                addRaster(data, i + 8, widthBytes, height);
                return size;
            }
            if (c == '(') {
                if (left < 5) return 0;
                int size = 5 + (data[i + 3] & 0xff) + (data[i + 4] & 0xff) * 256;
                if (left < size) return 0;
                endLine();
                addLine("[stored graphics, " + (size - 5) + " bytes]");
                return size;
            }
            if (left < 3) return 0;
            return 3;
        }
        if (b == 0x1f && left >= 2 && (data[i + 1] & 0xff) == 0x54) {
            return cardModule(data, i, out);
        }
        if (b == 0x1f && left < 2) {
            return 0;
        }
        flushSlices();
        if (b == 0x0a) {
            addLine(line.toString());
            line.setLength(0);
        } else if (b >= 0x20) {
            line.append((char) b);
        }
        return 1;
    }

    private int cardModule(byte[] data, int i, OutputStream out) throws IOException {
        int left = data.length - i;
        if (left < 3) return 0;
        int sub = data[i + 2] & 0xff;
        if (sub == 0x00) {
            if (left < 5) return 0;
            int size = 5 + (data[i + 3] & 0xff) + (data[i + 4] & 0xff) * 256;
            if (left < size) return 0;
            cardRequests.add("read");
            out.write(cardNumber == null ? new byte[]{0x15} : cardFrame());
            out.flush();
            return size;
        }
        if (left < 6) return 0;
        if ((data[i + 5] & 0xff) == 0x00) {
            cardRequests.add("reset start");
            out.write(new byte[]{'O', 'K'});
            out.flush();
        } else {
            cardRequests.add("reset end");
        }
        return 6;
    }

    private byte[] cardFrame() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x00); // response code: read
        body.write(new byte[]{0x00, 0x00, 0x00, 0x00}, 0, 4); // separator
        byte[] number = cardNumber.getBytes(StandardCharsets.US_ASCII);
        body.write(number, 0, number.length);
        body.write('=');
        byte[] due = cardDueDate.getBytes(StandardCharsets.US_ASCII);
        body.write(due, 0, due.length);
        byte[] payload = body.toByteArray();
        int length = payload.length + 6;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x02);
        frame.write(length >> 8);
        frame.write(length & 0xff);
        frame.write(new byte[]{(byte) 0xff, (byte) 0xfb, 0x11, 0x21}, 0, 4);
        frame.write(payload, 0, payload.length);
        frame.write(0x03);
        return frame.toByteArray();
    }

    private void addRaster(byte[] data, int offset, int widthBytes, int height) {
        endLine();
        Image image = new Image(widthBytes * 8, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < widthBytes * 8; x++) {
                image.dots[y][x] = (data[offset + y * widthBytes + x / 8] & (0x80 >> (x % 8))) != 0;
            }
        }
        addImage(image);
    }

    private void addSlice(byte[] data, int offset, int width, int rows) {
        endLine();
        Image previous = sliceImage;
        int top = previous == null ? 0 : previous.height;
        Image image = new Image(Math.max(width, previous == null ? 0 : previous.width), top + rows);
        if (previous != null) {
            for (int y = 0; y < previous.height; y++) {
                System.arraycopy(previous.dots[y], 0, image.dots[y], 0, previous.width);
            }
        }
        int bytesPerColumn = rows / 8;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < rows; y++) {
                int value = data[offset + x * bytesPerColumn + y / 8] & 0xff;
                image.dots[top + y][x] = (value & (0x80 >> (y % 8))) != 0;
            }
        }
        sliceImage = image;
    }

    private void flushSlices() {
        if (sliceImage != null) {
            Image image = sliceImage;
            sliceImage = null;
            addImage(image);
        }
    }

    private void addImage(Image image) {
        images.add(image);
        addLine("[image " + image.width + "x" + image.height + " dots, " + image.blackDots() + " black]");
    }

    private void addLine(String text) {
        lines.add(text);
        System.out.println("printer| " + text);
    }

    private void endLine() {
        flushSlices();
        if (line.length() > 0) {
            addLine(line.toString());
            line.setLength(0);
        }
    }
}
