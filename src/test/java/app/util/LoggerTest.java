/*
 * Checks Logger's encrypted log file. An error record is stored without its message in plain text,
 * and decryptFile restores it under the name XnappLogs.txt. Trace records obey RouteInfo.logLevel.
 * A line that is not a record is skipped when the file is decrypted. Each test starts at level 1,
 * with no current log file and a new temp folder for the decrypted output.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.model.RouteInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private File logs;
    private File out;

    @Before
    public void setUp() throws Exception {
        // logLevel is static and traceIsWrittenOnlyAtItsLevel raises it, so it is reset here to
        // keep one test's level out of the next.
        RouteInfo.logLevel = 1;
        logs = new File(AppConstants.appFolderPath, "Logs");
        // With the old file gone, each test reads only its own records; delete simply returns
        // false when no file exists.
        new File(logs, "XnappLogs_current.txt").delete();
        out = Files.createTempDirectory("decrypted").toFile();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The application's start hands Logger its context; a logged error is stored encrypted and read back. */
    @Test
    public void startLogsEncryptedLineThatDecryptFileRestores() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Nothing in the test sets Logger.context, so Robolectric's start of the application must
        // already have handed it over.
        assertEquals(app, Logger.context);

        Logger.logException("printInvoice", new IllegalStateException("printer offline"), "InvoicePrinter");

        String stored = read(new File(logs, "XnappLogs_current.txt"));
        // The message must not appear in plain text in the stored file.
        assertFalse(stored.contains("printer offline"));
        String name = Logger.decryptFile(logs.getPath(), "XnappLogs_current.txt", out.getPath());
        assertEquals("XnappLogs.txt", name);
        String text = read(new File(out, name));
        // A decrypted record reads: level, a tab, two spaces, a colon, two spaces, the source tag,
        // a tab, and then the message.
        assertTrue(text, text.contains("ERROR\t  :  InvoicePrinter\tException in printInvoice:printer offline,lineNo:0"));
    }

    /** Records above RouteInfo.logLevel are dropped; raising the level lets them through. */
    @Test
    public void traceIsWrittenOnlyAtItsLevel() throws Exception {
        // Level 4 is above the level 1 set in setUp, so the record is dropped and the file is not
        // even created.
        Logger.logTrace("load sheet opened", "LoadSheet", 4);
        assertFalse(new File(logs, "XnappLogs_current.txt").exists());

        RouteInfo.logLevel = 4;
        Logger.logTrace("load sheet opened", "LoadSheet", 4);
        Logger.decryptFile(logs.getPath(), "XnappLogs_current.txt", out.getPath());
        assertTrue(read(new File(out, "XnappLogs.txt")).contains("TRACE\t  :  LoadSheet\tload sheet opened"));
    }

    /** A damaged record is skipped and the records after it are still restored. */
    @Test
    public void damagedLineIsSkipped() throws Exception {
        Logger.traceMessage("first");
        // With append set to true, a raw line is added after the first encrypted record, ending in
        // CRLF like the records themselves.
        try (FileWriter writer = new FileWriter(new File(logs, "XnappLogs_current.txt"), true)) {
            writer.write("not a record\r\n");
        }
        Logger.traceMessage("second");

        Logger.decryptFile(logs.getPath(), "XnappLogs_current.txt", out.getPath());
        // Two lines mean the bad line was dropped rather than decoded into junk; each restored
        // record ends with " ; ".
        String[] lines = read(new File(out, "XnappLogs.txt")).split("\r\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].endsWith("first ; "));
        assertTrue(lines[1].endsWith("second ; "));
    }
}
