/*
 * Stand-in for the line-print command builder base of a mobile printer vendor's SDK (printer.commands,
 * not on any registry): the document bytes built so far, the font settings, and the writing of
 * command text as bytes (each char one byte, so control characters pass unchanged).
 */
package printer.commands;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public abstract class PrintCommandBase {
    public enum PrintMode {
        General,
    }

    /** Ends each text written in line-print mode. */
    public static final byte[] TEXT_TERMINATOR = {'\r', '\n'};

    public int _fontLength;
    public String _fontName;
    public boolean Underline;
    public ByteArrayOutputStream output = new ByteArrayOutputStream();

    public void writeCommand(ByteArrayOutputStream stream, String command) {
        byte[] bytes = command.getBytes(StandardCharsets.ISO_8859_1);
        stream.write(bytes, 0, bytes.length);
    }
}
